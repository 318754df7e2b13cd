/*
 * Stack step like FragmentAttachBlock, but for an already built WebViewFragment: it hands over the
 * optional AttachedValue, links the host dialog's page, keyboard and indicator callbacks, then
 * queues the add-view and create-record actions in that order.
 */
package com.navercorp.nng.android.sdk

import app.base.AddViewAction
import app.base.CreateRecordAction
import app.base.PopupDialog
import app.base.StackState
import com.navercorp.nng.android.sdk.ui.WebViewFragment

internal class WebViewAttachBlock(
    private val fragment: WebViewFragment,
    private val value: AttachedValue?,
    private val host: PopupDialog
) : (StackState) -> Unit {

    override fun invoke(state: StackState) {
        value?.let {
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

        state.records.add(AddViewAction(fragment, host.contentView, state))
        state.records.add(CreateRecordAction(state, fragment.getTagName()))
    }
}
