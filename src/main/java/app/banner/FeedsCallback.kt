/*
 * Applies one page of feeds to the owner fragment. It stops the pull-to-refresh spinner, then
 * replaces or appends the adapter's feed list, and records the next page or marks paging as
 * finished.
 */
package app.banner

import android.app.Activity
import com.navercorp.nng.android.sdk.api.ApiCallbackForUiThreadWithProgress
import com.navercorp.nng.android.sdk.api.entity.community.Feeds

class FeedsCallback(private val owner: FeedListFragment, private val refresh: Boolean, activity: Activity?)
    : ApiCallbackForUiThreadWithProgress<Feeds>(activity) {
    override fun onSuccess(result: Feeds) {
        super.onSuccess(result)
        owner.swipeRefreshLayout.isRefreshing = false
        val newDataList = result.feeds?.data
        if (newDataList != null) {
            // On a refresh the list is emptied first, so the new page replaces old items;
            // otherwise items are appended.
            if (refresh) {
                owner.adapter.feeds.clear()
            }
            owner.adapter.feeds.addAll(newDataList)
            owner.adapter.notifyDataSetChanged()
        } else {
            if (refresh) {
                owner.adapter.feeds.clear()
            }
            owner.adapter.notifyDataSetChanged()
        }
        // A missing page is treated like a page marked as the end: paging stops and nextPage keeps
        // its old value.
        val page = result.feeds?.page
        if (page != null) {
            if (!page.isEndNextPage) {
                owner.nextPage = page
            } else {
                owner.pagingFinished = true
            }
        } else {
            owner.pagingFinished = true
        }
    }
}
