/*
 * Pairs one banner item with the layout it is shown in.
 */
package app.banner

import com.navercorp.nng.android.sdk.api.entity.banner.BannerItem

class BannerEntry(val type: ListLayout, val item: BannerItem)
