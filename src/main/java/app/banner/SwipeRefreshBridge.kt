package app.banner

import android.webkit.JavascriptInterface
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * 웹뷰의 특정 영역 제스처를 감지하기 위한 브릿지
 */
internal class SwipeRefreshBridge(val swipeRefreshLayout: SwipeRefreshLayout) {

    /**
     * Called from the page's JavaScript to turn pull-to-refresh on or off for the hosting layout.
     */
    @JavascriptInterface
    fun enableSwipeRefresh(enabled: Boolean) {
        // JavascriptInterface methods run off the main thread, so the change is posted to the layout.
        swipeRefreshLayout.post {
            swipeRefreshLayout.isEnabled = enabled
        }
    }
}
