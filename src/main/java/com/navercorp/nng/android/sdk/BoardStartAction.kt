/*
 * Each run shows the feed list page for the same activity and board id.
 */
package com.navercorp.nng.android.sdk

import android.app.Activity

/**
 * Opens the board feed list in the popup; the board id goes to the list as pending data.
 */
internal class BoardStartAction(private val activity: Activity, private val boardId: Int) : () -> Unit {
    override fun invoke() {
        showPopupPage(activity, boardId, FeedListPageFactory(activity))
    }
}
