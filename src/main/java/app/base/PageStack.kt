package app.base

import android.content.DialogInterface
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.dialog.DialogHelper
import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.ConditionalDismissAction
import com.navercorp.nng.android.sdk.runOnUiThread
import com.navercorp.nng.android.sdk.api.util.progress.ProgressDialogHelper
import com.navercorp.nng.android.sdk.ui.WebViewFragment
import com.navercorp.nng.android.sdk.ui.custom.IndicatorView
import oblerex.ObleRexFragment
import java.util.Stack

/**
 * 화면 스택 매니저
 *
 * 커스텀 View 스택으로 화면을 관리한다.
 * - push : 새 화면 추가 (아래 화면 유지)
 * - replace: 현재 화면 교체
 * - onBackPressed: 뒤로 가기 처리
 */
class PageStack(lifecycle: LifecycleRegistry) : LifecycleCallbacks, BackHandler {

    /**
     * Queued work is run by RunPendingAction and dropped by clear().
     */
    val lifecycle: Lifecycle = lifecycle
    val fragmentViews = HashMap<String, BaseStackView>()            // 태그 → 뷰
    val recordStack: Stack<BackStackEntry> = Stack()                // 스택 레코드
    val pendingTasks: Stack<Runnable> = Stack()                     // 대기 중인 작업
    val observers = ArrayList<BackStackListener>()                  // 스택 변경 리스너

    /** 스택 최상단 레코드 반환 */
    val topRecord: BackStackEntry?
        get() = if (recordStack.isEmpty()) null else recordStack.peek()

    /**
     * replace 모드: 현재 최상단 화면을 새 화면으로 교체
     * 라이프사이클이 STARTED 이상이면 즉시 실행, 아니면 큐에 대기
     */
    fun replace(build: (StackState) -> Unit) {
        val task = Runnable { doReplace(build) }
        // Before STARTED the replace is only queued, so the stack stays unchanged until someone
        // runs pendingTasks.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            task.run()
        } else {
            pendingTasks.push(task)
        }
    }

    /**
     * push 모드: 새 화면을 스택에 추가
     * 현재 화면은 GONE + deactivated 처리됨
     */
    fun push(build: (StackState) -> Unit) {
        val task = Runnable { doPush(build) }
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            task.run()
            return
        }
        pendingTasks.push(task)
    }

    /** 스택 변경 리스너 등록 */
    fun addObserver(listener: BackStackListener) {
        observers.add(listener)
    }

    override fun onCreate2(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
        // This reactivates only the top page. Pages below it stay deactivated.
        topRecord?.content?.onActivated()
    }

    /**
     * This detaches every tracked view and empties the queue, the records and the tag map, so
     * topRecord is null afterwards.
     */
    fun clear() {
        // 모든 스택 뷰에서 부모 ViewGroup 제거
        val views = ArrayList<BaseStackView>()
        for (key in fragmentViews.keys) {
            fragmentViews[key]?.let { views.add(it) }
        }
        for (item in views) {
            item.parentView?.removeView(item)
        }
        views.clear()

        // 대기 중인 작업 비우기
        pendingTasks.clear()

        // 스택 초기화
        recordStack.clear()
        fragmentViews.clear()
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
        topRecord?.content?.onDeactivated()
    }

    override fun onStop(owner: LifecycleOwner) {
        topRecord?.content?.onStopped()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        runOnUiThread(RunPendingAction(this))
    }

    /**
     * 작성 중인 게시글이 있으면 확인 다이얼로그를 표시한다.
     *
     * @return 다이얼로그를 표시했으면 true, 아니면 false
     */
    fun onCloseRequested(): Boolean {
        val content = topRecord?.content
        if (content != null) {
            if (content is ObleRexFragment && content.hasWriteContent()) {
                // This returns true even when there is no current activity and no dialog appears.
                CurrentActivityHolder.activity?.let { ctx ->
                    DialogHelper.showConfirmDialog(ctx, "글작성을 취소하시겠습니까?") { dialog, which -> onCloseConfirmed(dialog, which) }
                }
                return true
            }
        }
        return false
    }

    /**
     * 뒤로 가기 처리
     *
     * @return 뒤로 가기 이벤트를 PageStack이 소비했으면 true, 없으면 false
     */
    override fun onBackPressed(): Boolean {
        // 진행 다이얼로그가 표시 중이면 닫기
        if (ProgressDialogHelper.isShowing) {
            // An open progress dialog takes priority over any page navigation.
            ProgressDialogHelper.dismiss()
            return true
        }

        val record = topRecord
        if (record?.content != null) {
            // WebView 내부 히스토리 뒤로 가기 우선 처리
            val frag = record.content as? WebViewFragment
            // WebView history is consumed before the page itself. The webView is touched only once
            // isInitialized is true.
            if (frag != null && frag.isInitialized && frag.webView?.canGoBack() == true) {
                if (frag.isInitialized) frag.webView?.goBack()
                return true
            }

            // 작성 중인 게시글(ObleRex) — 확인 다이얼로그 표시
            val guard = record.content as? ObleRexFragment
            // Unsaved writing blocks the back action; popping or closing waits for the dialog's
            // confirm.
            if (guard != null && guard.hasWriteContent()) {
                CurrentActivityHolder.activity?.let { ctx ->
                    DialogHelper.showConfirmDialog(ctx, "글작성을 취소하시겠습니까?") { dialog, which -> onBackConfirmed(dialog, which) }
                }
                return true
            }

            // 스택에 2개 이상 있으면 최상단 팝 처리
            if (recordStack.size > 1) {
                if (recordStack.size == 0) return true
                runOnUiThread(PopStackAction(this))
                return true
            }
        }
        return false
    }

    /** 글 작성 취소 확정 → 닫기 처리 */
    private fun onCloseConfirmed(dialog: DialogInterface, which: Int) {
        runOnUiThread(ConditionalDismissAction(true))
    }

    /** 뒤로 가기 확정 → 스택에 2개 이상 있으면 최상단 팝, 아니면 닫기 처리 */
    private fun onBackConfirmed(dialog: DialogInterface, which: Int) {
        // With a single record, confirming closes instead of popping.
        if (recordStack.size > 1) {
            if (recordStack.size == 0) return
            runOnUiThread(PopStackAction(this))
        } else {
            runOnUiThread(ConditionalDismissAction(true))
        }
    }

    // ──────────────────────────────────────────────
    // Private helpers
    // ──────────────────────────────────────────────

    /** push 실행 */
    private fun doPush(build: (StackState) -> Unit) {
        val state = StackState(this)
        build(state)

        // 화면 전환 없이 먼저 실행할 작업들 처리
        for (transition in state.records) {
            transition.invoke()
        }
        state.records.clear()

        val targetEntry = state.currentPage
        // A page with an empty tagName is neither shown nor registered.
        if (targetEntry != null && targetEntry.getTagName().isNotEmpty()) {
            // 현재 화면이 있으면 새 화면 VISIBLE + activated
            if (topRecord != null) {
                targetEntry.setVisibility(View.VISIBLE)
                targetEntry.onActivated()
                targetEntry.viewPagerCallback?.let { vp ->
                    val indicator = vp as IndicatorView
                    if (indicator.maxIndicator <= 0) {
                        indicator.setVisibility(View.GONE)
                    } else {
                        indicator.setVisibility(View.VISIBLE)
                    }
                }
            }
            // A later page with the same tag replaces the earlier map entry.
            fragmentViews[targetEntry.getTagName()] = targetEntry
        }

        val newRecord = state.topRecord
        if (newRecord != null) {
            // 현재 화면 GONE + deactivated
            topRecord?.let { rec ->
                rec.content?.let { frag ->
                    frag.setVisibility(View.GONE)
                    frag.onDeactivated()
                    frag.viewPagerCallback?.let { vp -> (vp as IndicatorView).setVisibility(View.GONE) }
                    frag.setVisibility(View.GONE)
                }
            }
            recordStack.push(newRecord)
            val size = recordStack.size
            // Observers get the size after the push, e.g. 2 when pushing onto one record.
            observers.forEach { it.onBackStackPushed(newRecord, size) }
        }

        state.currentPage = null
    }

    /** replace 실행 */
    private fun doReplace(build: (StackState) -> Unit) {
        val state = StackState(this)
        build(state)

        // 화면 전환 없이 먼저 실행할 작업들 처리
        for (transition in state.records) {
            transition.invoke()
        }
        state.records.clear()

        val targetEntry = state.currentPage
        if (targetEntry != null && targetEntry.getTagName().isNotEmpty()) {
            // 현재 화면이 있으면 새 화면 VISIBLE + activated
            if (topRecord != null) {
                targetEntry.setVisibility(View.VISIBLE)
                targetEntry.onActivated()
                targetEntry.viewPagerCallback?.let { vp ->
                    val indicator = vp as IndicatorView
                    if (indicator.maxIndicator <= 0) {
                        indicator.setVisibility(View.GONE)
                    } else {
                        indicator.setVisibility(View.VISIBLE)
                    }
                }
            }
            fragmentViews[targetEntry.getTagName()] = targetEntry
        }

        val newRecord = state.topRecord
        if (newRecord != null) {
            // 기존 화면 pop + deactivated
            topRecord?.content?.let { frag ->
                val old = recordStack.pop()
                frag.setVisibility(View.GONE)
                frag.onDeactivated()
                frag.viewPagerCallback?.let { vp -> (vp as IndicatorView).setVisibility(View.GONE) }
                fragmentViews.remove(old.toString())
                val size = recordStack.size
                // Observers see the size after the pop, e.g. 0, and then 1 after the push below.
                observers.forEach { it.onBackStackPopped(old, size) }
            }
            // 새 화면 push
            recordStack.push(newRecord)
            val size = recordStack.size
            observers.forEach { it.onBackStackPushed(newRecord, size) }
        }

        state.currentPage = null
    }
}
