/*
 * Shows a pull-to-refresh, paged list of articles for one board of a lounge, with a header to
 * switch boards and a button to write. createView inflates and binds the views, and
 * setupKeyboardDetector then builds the adapter, the refresh listener and the uploader from them,
 * so it must run after createView. onPendingData takes either a board id, which starts
 * BoardsLoader (after fetching the lounge user when logged in), or an AttachedValue whose action
 * it runs. selectBoard and loadArticles share the mutable fields boardId, nextPage, pagingFinished
 * and boards with the callback classes that receive this view.
 */
package app.banner

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseStackView
import app.constants.AppGlobals
import app.dialog.DialogHelper
import app.dialog.DialogOption
import app.dialog.ListDialogBuilder
import app.feed.FeedListAdapter
import app.login.NaverLoginHelper
import app.login.LoginStatus
import app.permission.ToastHelper
import app.tracking.SdkEvent
import app.tracking.SdkGroupEvent
import app.upload2.FileUploader
import com.navercorp.nng.android.core.jackpot.JackpotEvent
import com.navercorp.nng.android.core.jackpot.JackpotSendType
import com.navercorp.nng.android.sdk.AttachedValue
import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.R
import com.navercorp.nng.android.sdk.api.controller.ArticleServiceViewModel
import com.navercorp.nng.android.sdk.api.entity.community.ALL_BOARD
import com.navercorp.nng.android.sdk.api.entity.community.ALL_BOARD_INFO
import com.navercorp.nng.android.sdk.api.entity.community.BoardInfo
import com.navercorp.nng.android.sdk.api.entity.community.Boards
import com.navercorp.nng.android.sdk.api.entity.paging.Page
import com.navercorp.nng.android.sdk.getCurrentActivity
import com.navercorp.nng.android.sdk.requireLogin
import com.navercorp.nng.android.sdk.ui.custom.CommonApiErrorLayout
import com.navercorp.nng.android.sdk.ui.custom.QuickHeaderView
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

/**
 * Stack screen built on the given Activity; its lateinit view fields are valid only after
 * createView has run.
 */
class FeedListFragment(context: Activity) : BaseStackView(context) {

    lateinit var root: View
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerView
    lateinit var headerView: QuickHeaderView
    lateinit var writeButton: View
    lateinit var titleView: TextView
    lateinit var titleButton: View
    lateinit var errorContainer: CommonApiErrorLayout
    lateinit var adapter: FeedListAdapter
    /**
     * Stays null until assigned from outside this class; while null, showBoardSelector returns at
     * once and selectBoard finds no board, so any positive id falls back to all boards.
     */
    var boards: Boards? = null
    var sendSceneEnter = false

    /**
     * Paging cursor: a refresh resets it to the first page and clears pagingFinished.
     */
    var nextPage: Page = Page.FIRST_PAGE
    var pagingFinished = false
    var openPage = false
    /**
     * A value of 0 or below means the all-boards list.
     */
    var boardId = 0
    var currentBoardInfo: BoardInfo? = null
    /**
     * Set to true when a board id arrives through onPendingData, and back to false when
     * selectBoard falls back from an unknown id.
     */
    var onBoardLoading = AtomicBoolean(false)
    lateinit var webViewFileUploader: FileUploader

    override fun createView(inflater: LayoutInflater): View {
        root = inflater.inflate(R.layout.nng_frag_feed_list, this, true)

        swipeRefreshLayout = root.findViewById(R.id.nng_swipe_refresh_layout)!!
        headerView = root.findViewById(R.id.nng_list_header)!!
        recyclerView = root.findViewById(R.id.nng_recycler_view)!!
        recyclerView.addOnScrollListener(headerView.onScrollListener)

        writeButton = root.findViewById(R.id.write_btn)!!
        writeButton.setOnClickListener {

            // Captures the board shown at click time so the tracking event carries it.
            val curBoardId = boardId

            val attrMap = HashMap<String, Any>()
            attrMap["lounge_id"] = AppGlobals.platformConfigs.nngConfig.platformId
            attrMap["board_id"] = curBoardId
            val event = JackpotEvent()
            event.params["action_id"] = "click"
            event.params["scene_id"] = SdkEvent.ARTICLE_LIST_WRITE.sceneId
            event.params["classifier"] = "sdk_article_list_write"
            event.extras.putAll(attrMap)
            event.send(JackpotSendType.DIRECT)

            // The click event is sent before the login check, so it is recorded even when login
            // does not complete.
            requireLogin(context, WriteArticleAction(this))
        }

        // Safe call: without a header_button in the layout there is no board selector. The lambda
        // reads titleView only when clicked, after it is assigned below.
        root.findViewById<View>(R.id.header_button)?.setOnClickListener {
            // The current title is passed on as the label the dialog marks as selected.
            val curBoardName = titleView.text.toString()
            val attrMap = HashMap<String, Any>()
            val event = JackpotEvent()
            event.params["action_id"] = "click"
            event.params["scene_id"] = SdkEvent.ARTICLE_LIST_SELECT_BOARD.sceneId
            event.params["classifier"] = "sdk_article_list_select_board"
            event.extras.putAll(attrMap)
            event.send(JackpotSendType.DIRECT)
            showBoardSelector(curBoardName)
        }

        titleView = root.findViewById(R.id.header_title)!!
        errorContainer = root.findViewById(R.id.error_layout)!!

        // Set progress spinner offset (15dp converted to pixels)
        val start = swipeRefreshLayout.progressViewStartOffset
        val end = swipeRefreshLayout.progressViewEndOffset
        // Converts 15dp to pixels, rounding to nearest; at density 2.75, 41.25 + 0.5 gives 41.
        val dps = (root.context.resources.displayMetrics.density * 15f + 0.5f).toInt()
        // Only the start offset moves down; the end offset is kept.
        swipeRefreshLayout.setProgressViewOffset(false, start + dps, end)

        root.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER
        }

        return root
    }

    override fun onLoadState(bundle: Bundle?) {
    }

    override fun setupKeyboardDetector(view: View, bundle: Bundle?) {
        super.setupKeyboardDetector(view, bundle)

        adapter = FeedListAdapter()
        // The adapter calls back into this view through ServiceHolder for paging.
        adapter.pagingController = ServiceHolder(this)

        swipeRefreshLayout.setOnRefreshListener {
            // Pull-to-refresh reloads the current board from the first page.
            loadArticles(boardId, true)
        }

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // Throws if no current activity is held at this point.
        webViewFileUploader = FileUploader(CurrentActivityHolder.activity!!)
    }

    override fun onPendingData(data: Any?) {
        if (data is Int) {
            val boardId = data
            // The service is held in a Ref so BoardsLoader can read it later.
            val api = Ref.ObjectRef<ArticleServiceViewModel>()
            api.element = ArticleServiceViewModel.instance

            onBoardLoading.set(true)
            writeButton.visibility = View.VISIBLE

            val action = BoardsLoader(api, this, boardId)
            // When logged in, the lounge user is fetched first and the loader runs through
            // BooleanCallbackAdapter; otherwise the loader runs at once.
            if (LoginStatus.isLoggedIn(context)) {
                val retryAction = BooleanCallbackAdapter(action)
                // Fails fast when the login helper has not been created.
                if (NaverLoginHelper.instance == null) {
                    throw IllegalStateException("Not Initialized NaverLogin")
                }
                NaverLoginHelper.naverLoginHandler.fetchLoungeUser(retryAction)
            } else {
                action.invoke()
            }
        }

        if (data is AttachedValue) {
            data.action.invoke()
        }
    }

    /**
     * Builds one dialog entry for all boards, then code 1 for group names and code 3 for each
     * board name, in list order; it returns silently when boards or the accessible list is
     * missing.
     */
    fun showBoardSelector(selected: String) {
        val boards = this.boards ?: return
        val accessibleBoardList = boards.accessibleBoardViews ?: return

        val items = mutableListOf<DialogOption>()
        items.add(DialogOption(3, "전체 게시판"))
        accessibleBoardList.forEach {
            if (it.viewType == "BOARD_GROUP") {
                items.add(DialogOption(1, it.groupName))
            } else {
                val board = it.board
                if (board != null) {
                    items.add(DialogOption(3, board.boardName))
                }
            }
        }
        // Without a current activity no dialog is shown.
        val activity = CurrentActivityHolder.activity ?: return

        val onItemClickListener = View.OnClickListener {
            val tv = it as? TextView
            if (tv != null) {
                // The all-boards entry is matched by label and selects id 0.
                if (tv.text.toString() == "전체 게시판") {
                    selectBoard(0, false)
                    return@OnClickListener
                }

                // Rows are matched by label, so a group header selects nothing unless a board has
                // the same name. A board name that appears twice calls selectBoard more than once.
                items.forEach { item ->
                    if (item.label == tv.text) {
                        val selectedBoardName = tv.text.toString()
                        accessibleBoardList.forEach {
                            val boardElement = it.board
                            if (boardElement != null) {
                                if (boardElement.boardName == selectedBoardName) {
                                    selectBoard(boardElement.boardId, false)
                                }
                            }
                        }
                    }
                }
            }
        }

        val dismissListener = DialogInterface.OnDismissListener {
        }

        val alertDialog = ListDialogBuilder(activity).apply {
            this.title = "게시판 선택"
            this.items.addAll(items)
            this.selectedLabel = selected
            this.itemClickListener = onItemClickListener
            this.dismissListener = dismissListener
        }.build()

        alertDialog.setCancelable(true)
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.show()
    }

    /**
     * The callback runs only from the confirm button; without a current activity neither the
     * dialog nor the callback happens.
     */
    fun showLoungeJoined(loungeName: String, callback: () -> Unit) {
        val message = "$loungeName 라운지에 가입했습니다"
        val activity = getCurrentActivity() ?: return
        DialogHelper.showConfirmDialog(activity, message, DialogInterface.OnClickListener { _, _ ->
            callback()
        })
    }

    /**
     * Showing the error empties the list. A non-null message also sets the text and a retry that
     * hides the error and reloads from the first page.
     */
    fun showError(visible: Boolean, message: String?) {
        if (visible) {
            adapter.feeds.clear()
            adapter.notifyDataSetChanged()
        }
        errorContainer.visibility = if (visible) View.VISIBLE else View.GONE
        if (message != null) {
            val retryListener = View.OnClickListener {
                errorContainer.visibility = View.GONE
                loadArticles(boardId, true)
            }
            errorContainer.findViewById<TextView>(R.id.common_view_api_error_tv)?.text = message
            errorContainer.findViewById<View>(R.id.common_view_api_error_retry_fl)?.setOnClickListener(retryListener)
        }
    }

    /**
     * Sends the click event and stores the id before choosing a path. Ids of 0 or below open all
     * boards as writable. Member-access boards go through requireLogin with BoardClickHandler. Any
     * other known board goes straight to BoardSelectedHandler.
     */
    fun selectBoard(selectedBoardId: Int, allowAll: Boolean) {

        val attrMap = HashMap<String, Any>()
        attrMap["lounge_id"] = AppGlobals.platformConfigs.nngConfig.platformId
        attrMap["board_id"] = selectedBoardId
        val event = JackpotEvent()
        event.params["action_id"] = "click"
        event.params["scene_id"] = SdkEvent.BOARD_LIST_SELECT.sceneId
        event.params["classifier"] = "sdk_board_list_item"
        event.extras.putAll(attrMap)
        event.send(JackpotSendType.DIRECT)

        val callback = BoardSelectedHandler(this)

        this.boardId = selectedBoardId

        when {
            selectedBoardId <= 0 -> {
                callback(ALL_BOARD.boardName, ALL_BOARD_INFO, true)
            }

            else -> {
                // Held in a Ref so BoardClickHandler can read the flag; it becomes true only if
                // the id is among writableBoardViews.
                val writable = Ref.BooleanRef()
                boards?.writableBoardViews?.forEach {
                    if (it.board?.boardId == selectedBoardId) {
                        writable.element = true
                    }
                }

                val boardElement = boards?.accessibleBoardViews?.find {
                    (it.board?.boardId == selectedBoardId)
                }

                if (boardElement != null) {
                    val boardInfo = boardElement.board

                    // A view with no board object does nothing more, though boardId has already
                    // changed.
                    if (boardInfo != null) {
                        if (boardInfo.memberAccessBoard == true) {
                            // Without an activity this returns with boardId already updated and no
                            // reload.
                            val activity = CurrentActivityHolder.activity ?: return
                            requireLogin(activity, BoardClickHandler(callback, boardElement, writable, allowAll, this))
                        } else {
                            callback(boardInfo.boardName, boardInfo, writable.element)
                        }
                    }

                } else {
                    // For example, id 42 missing from accessibleBoardViews resets to board 0,
                    // shows the all-boards title, shows a toast and reloads from the first page.
                    this.boardId = 0
                    titleView.text = ALL_BOARD.boardName
                    currentBoardInfo = ALL_BOARD_INFO
                    onBoardLoading.set(false)

                    ToastHelper.show("잘못된 게시판 아이디 값입니다.")

                    loadArticles(0, true)
                }
            }
        }

    }

    /**
     * A refresh restarts paging before the request. If getArticles returns null nothing is loaded.
     * The activity handed to FeedsCallback may be null.
     */
    fun loadArticles(boardId: Int, refresh: Boolean) {
        if (refresh) {
            nextPage = Page.FIRST_PAGE
            pagingFinished = false
        }
        val articleService = ArticleServiceViewModel.instance
        val current = articleService.getArticles(boardId, nextPage) ?: return
        val activity = CurrentActivityHolder.activity
        val callback = FeedsCallback(this, refresh, activity)
        current.enqueue(callback, BoardListErrorHandler(this))
    }

    /**
     * Clears the scene flag each time the view becomes active.
     */
    override fun onActivated() {
        sendSceneEnter = false
    }

    /**
     * The scene_enter event for the article list is sent with empty extras when the view is
     * deactivated.
     */
    override fun onDeactivated() {
        val groupEvent = SdkGroupEvent.ARTICLE_LIST
        val attrMap = HashMap<String, Any>()
        val event = JackpotEvent()
        event.params["action_id"] = "scene_enter"
        event.params["scene_id"] = groupEvent.sceneId
        event.params["classifier"] = groupEvent.classifier
        event.extras.putAll(attrMap)
        event.send(JackpotSendType.DIRECT)
    }

    override fun getTagName(): String {
        return "FeedListFragment"
    }
}
