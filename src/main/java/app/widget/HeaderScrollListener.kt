/*
 * Slides the header along with list scrolling by subtracting each vertical delta from its
 * translationY, clamped so it stays between fully hidden above and its resting place.
 */
package app.widget

import androidx.recyclerview.widget.RecyclerView
import com.navercorp.nng.android.sdk.ui.custom.QuickHeaderView

/**
 * 스크롤에 따라 헤더 뷰를 위로 밀어 숨기는 리스너
 */
class HeaderScrollListener(val header: QuickHeaderView) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        var eachTranslateY = header.translationY
        eachTranslateY -= dy
        // Example: height 100, offset -90 and dy 30 give -120, which is clamped to -100.
        if (eachTranslateY < -header.height) {
            eachTranslateY = -header.height.toFloat()
        }
        if (eachTranslateY > 0) {
            eachTranslateY = 0f
        }
        header.translationY = eachTranslateY
    }
}
