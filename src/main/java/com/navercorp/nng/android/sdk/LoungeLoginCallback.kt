/*
 * A failed fetch drops the lounge silently. The callback always gets the lounge passed at
 * construction, not one from the fetch.
 */
package com.navercorp.nng.android.sdk

import com.navercorp.nng.android.sdk.api.entity.community.SimpleLounge

/**
 * Once the lounge user is fetched after a join, hands the joined lounge to callback.
 */
internal class LoungeLoginCallback(
    private val callback: (SimpleLounge) -> Unit,
    private val lounge: SimpleLounge
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) callback(lounge)
    }
}
