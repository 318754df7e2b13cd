/*
 * Page factory that BoardStartAction hands to showPopupPage; every fragment is built on the
 * activity given at construction.
 */
package com.navercorp.nng.android.sdk

import android.app.Activity
import android.app.Dialog
import app.banner.FeedListFragment

internal class FeedListPageFactory(private val activity: Activity) : Function1<Dialog, FeedListFragment> {
    /**
     * The dialog argument is ignored; every call builds a fresh fragment.
     */
    override fun invoke(dialog: Dialog): FeedListFragment {
        return FeedListFragment(activity)
    }
}
