package app.banner

import com.navercorp.nng.android.sdk.api.ApiCallbackForUiThread
import com.navercorp.nng.android.sdk.api.entity.community.Boards

class BoardsLoadCallback(private val viewModel: FeedListFragment, private val page: Int, private val clearExisting: Boolean)
    : ApiCallbackForUiThread<Boards>() {

    override fun onSuccess(result: Boards) {
        super.onSuccess(result)
        // Boards are stored first so the page is then selected against the newly loaded list.
        viewModel.boards = result
        viewModel.selectBoard(page, clearExisting)
    }
}
