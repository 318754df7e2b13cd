/*
 * Stack step pushed onto a popup dialog's dispatcher: it builds a view with factory, wires it to
 * the host dialog's callbacks, and queues the records that add that view to the stack.
 */
package com.navercorp.nng.android.sdk

import app.base.AddViewAction
import app.base.BaseStackView
import app.base.CreateRecordAction
import app.base.PopupDialog
import app.base.StackState
import com.navercorp.nng.android.sdk.ui.WebViewFragment

internal class FragmentAttachBlock(
    private val factory: (PopupDialog) -> BaseStackView,
    private val host: PopupDialog,
    private val value: Any?
) : (StackState) -> Unit {

    override fun invoke(state: StackState) {
        val fragment = factory(host)

        // A view that is already attached gets the value at once; otherwise the value is stored as
        // pendingData for later.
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
