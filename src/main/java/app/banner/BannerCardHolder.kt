/*
 * Binds a banner entry to a rounded image whose click logs the tap and then opens the banner. The
 * click event, with the item's index and uppercased template type, is sent only while the adapter
 * holds a response; the click itself is always handled.
 */
package app.banner

import app.image.ImageLoader
import app.widget.RoundedImageView
import com.navercorp.nng.android.sdk.CurrentActivityHolder
import java.util.Locale

internal class BannerCardHolder(val adapter: BannerAdapter, itemView: RoundedImageView) :
        BannerViewHolder(itemView) {
    override fun bind(entry: BannerEntry) {
        itemView.setOnClickListener {
            // With no response on the adapter, logging is skipped, but handleBannerClick below
            // still runs.
            adapter.bannerResponse?.let { response ->
                val index =
                        BannerUtils.findItemIndex(
                                response,
                                entry.item
                        )
                val jackPotStr = response.templateType.jackpotStr.uppercase(Locale.getDefault())
                BannerUtils.sendBannerClickEvent(entry.item, index, jackPotStr)
            }
            BannerUtils.handleBannerClick(entry.item)
        }
        // The cast always holds because the constructor only accepts a RoundedImageView, while
        // itemView is typed as View.
        ImageLoader.loadImage(
                CurrentActivityHolder.activity,
                entry.item.imageUrl,
                itemView as RoundedImageView,
                true
        )
    }
}
