/*
 * Wraps one page of simple feeds; the page itself may be null.
 */
package com.navercorp.nng.android.sdk.api.entity.community

import com.navercorp.nng.android.sdk.api.entity.paging.Pageable

data class Feeds(val feeds: Pageable<SimpleFeed>?)
