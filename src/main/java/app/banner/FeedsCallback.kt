package app.banner

import android.app.Activity
import com.navercorp.nng.android.sdk.api.ApiCallbackForUiThreadWithProgress
import com.navercorp.nng.android.sdk.api.entity.community.Feeds
import com.navercorp.nng.android.sdk.api.entity.community.SimpleFeed

/**
 * With refresh set, the new items replace the list instead of being appended.
 */
class FeedsCallback(private val viewModel: FeedListFragment, private val refresh: Boolean, activity: Activity?)
    : ApiCallbackForUiThreadWithProgress<Feeds>(activity) {
    override fun onSuccess(result: Feeds) {
        super.onSuccess(result)
        viewModel.swipeRefreshLayout.isRefreshing = false
        val newDataList = result.feeds?.data
        if (newDataList != null) {
            if (refresh) {
                viewModel.adapter.feeds.clear()
            }
            viewModel.adapter.feeds.addAll(newDataList)
            viewModel.adapter.notifyDataSetChanged()
        } else {
            // A null list still clears on refresh, so the adapter ends empty instead of keeping
            // stale items.
            val dummyList = ArrayList<SimpleFeed>()
            if (refresh) {
                viewModel.adapter.feeds.clear()
            }
            viewModel.adapter.feeds.addAll(dummyList)
            viewModel.adapter.notifyDataSetChanged()
        }
        // Paging stops when the page is missing or marked as the last one; otherwise the next page
        // is recorded.
        val page = result.feeds?.page
        if (page != null) {
            if (!page.isEndNextPage) {
                viewModel.nextPage = page
            } else {
                viewModel.pagingFinished = true
            }
        } else {
            viewModel.pagingFinished = true
        }
    }
}
