/*
 * Wraps a numeric feed id; ObleRexDataObserver reads it on success.
 */
package com.navercorp.nng.android.sdk.api.entity.community

data class FeedId(val feedId: Long)
