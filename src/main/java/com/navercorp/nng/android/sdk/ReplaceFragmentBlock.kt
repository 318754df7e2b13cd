package com.navercorp.nng.android.sdk

import app.base.AddViewAction
import app.base.BaseStackView
import app.base.CreateRecordAction
import app.base.PopupDialog
import app.base.StackState
import com.navercorp.nng.android.sdk.ui.WebViewFragment

/**
 * Stack step that replaces the whole stack with one new view built by factory, passing pendingData
 * to it.
 */
internal class ReplaceFragmentBlock(
    private val factory: (PopupDialog) -> BaseStackView,
    private val host: PopupDialog,
    private val pendingData: String?
) : (StackState) -> Unit {

    override fun invoke(state: StackState) {
        val fragment = factory(host)

        // An attached view receives the data now; otherwise it is kept as pendingData.
        pendingData?.let {
            when {
                fragment.attached -> fragment.onPendingData(it)
                else -> fragment.pendingData = it
            }
        }

        if (fragment is WebViewFragment) {
            fragment.pageFinishedListener = host
        }

        fragment.keyboardDetector = host.keyboardDetector
        fragment.viewPagerCallback = host.indicator

        // Replacing drops the current stack before the new view is added.
        host.dispatcher.clear()

        // Queued in order: add the view to the content view, then create its record under
        // fragment.getTagName().
        state.records.add(AddViewAction(fragment, host.contentView, state))
        state.records.add(CreateRecordAction(state, fragment.getTagName()))
    }
}
