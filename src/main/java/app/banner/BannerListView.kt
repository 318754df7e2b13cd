package app.banner

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.navercorp.nng.android.sdk.R
import com.navercorp.nng.android.sdk.api.entity.banner.BannerResponse

// 리스트 스타일의 뷰
@SuppressLint("ViewConstructor")
internal class BannerListView(context: Context) : FrameLayout(context) {
    /**
     * The adapter can be filled before attachment. The RecyclerView that shows it is created only
     * on the first attach.
     */
    var listAdapter = BannerAdapter(PageKind.BANNER)

    /**
     * The RecyclerView bound to the adapter is added on the first attach and kept after that.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (childCount > 0) return
        val horizontalSpacing = context.resources.getDimensionPixelSize(R.dimen.nng_spacing)
        val listView =
                RecyclerView(context).apply {
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                    adapter = listAdapter
                    addItemDecoration(SpacingDecoration(horizontalSpacing))
                }
        addView(listView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setFullResponseData(response: BannerResponse) {
        // The adapter holds the full response so holders can find a clicked item's index in it.
        listAdapter.bannerResponse = response
    }
}
