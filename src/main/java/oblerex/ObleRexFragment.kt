/*
 * Runs a screen for writing a feed post. A RecyclerView adapter holds an ordered list of items:
 * board choice, title, body and at most one photo. The done button checks that list, turns it into
 * a FeedPost and hands it to NNGStepwiseTaskService. createView rebuilds the list from the title,
 * body and imageUri fields. Board data arrives through onPendingData, and the attach button adds a
 * photo through either a system file picker or a WebView chooser behind a camera permission
 * request. parentActivity must be set by onLoadState before attach, because the posting broadcast
 * receiver is registered and unregistered through it.
 */
package oblerex

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseStackView
import app.dialog.DialogBuilder
import app.login.LoginStatus
import app.login.NaverLoginHelper
import app.permission.DeviceUtility
import app.permission.PermissionRequester
import app.posting.model.FeedPost
import app.posting.model.PostingStep
import app.tracking.SdkEvent
import app.tracking.SdkGroupEvent
import app.upload2.FileUploader
import app.webupload.ImageChooserCallback
import app.permission.PermissionType
import app.webupload.WebViewFileUploader
import com.navercorp.nng.android.core.jackpot.JackpotEvent
import com.navercorp.nng.android.core.jackpot.JackpotSendType
import com.navercorp.nng.android.sdk.AttachedValue
import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.R
import com.navercorp.nng.android.sdk.api.entity.community.ALL_BOARD
import com.navercorp.nng.android.sdk.api.entity.community.Board
import com.navercorp.nng.android.sdk.api.entity.community.FeedSimpleWriteParam
import com.navercorp.nng.android.sdk.api.entity.community.PhotoUriContent
import com.navercorp.nng.android.sdk.api.entity.community.TextContent
import com.navercorp.nng.android.sdk.api.util.progress.ProgressDialogHelper
import com.navercorp.nng.android.sdk.upload.NNGStepwiseTaskService
import logging.LogManager

/**
 * The Activity argument goes only to BaseStackView; the members below reach the activity through
 * CurrentActivityHolder or parentActivity instead.
 */
class ObleRexFragment(parent : Activity) : BaseStackView(parent) {

    // util
    init {
        LogManager.createLogger("ObleRexFragment")
    }
    /**
     * Being lateinit, any use before onLoadState runs throws UninitializedPropertyAccessException,
     * and that includes onAttachedToWindow, the picker and the done handler.
     */
    lateinit var parentActivity: Activity

    // view
    lateinit var fragmentRootView: View
    lateinit var linearLayout: View
    lateinit var rv: RecyclerView
    var adapter: ObleRexAdapter? = null
    var systemFilePicker: FileUploader? = null
    var internalFilePicker: WebViewFileUploader? = null
    lateinit var addButton: View
    lateinit var doneTv: TextView
    var writeableBoards: List<Board>? = null
    var imageUri: Uri? = null
    var title: String = ""
    var body: String = ""
    override fun getTagName(): String {
        return "ObleRexFragment"
    }

    /**
     * These values double as indices into adapter.photoItems, matching the order createView
     * builds: board 0, title 1, body 2, photo 3.
     */
    val TYPE_TITLE = 1
    val TYPE_BODY = 2
    val TYPE_UPLOAD_PHOTO = 3
    val TYPE_NOT_SUPPORT = 99
    val TYPE_BOARD = 0

    /**
     * Registered on the adapter in createView and removed in onDetach.
     */
    var dataChangedObserver: RecyclerView.AdapterDataObserver = DoneButtonStateObserver(this)
    override fun onLoadState(state: Bundle?) {
        // The !! throws if no activity is current when state is loaded.
        parentActivity = CurrentActivityHolder.activity!!
    }

    override fun createView(inflater: LayoutInflater): View {
        // Inflating with attachToRoot true adds the layout to this view, so the returned view is
        // this stack view itself.
        fragmentRootView = inflater.inflate(R.layout.nng_frag_feed_write, this, true)
        linearLayout = fragmentRootView.findViewById(R.id.frag_feed_write_layout)!!
        rv = fragmentRootView.findViewById(R.id.frag_feed_write_rv)!!
        doneTv = fragmentRootView.findViewById(R.id.frag_feed_write_done_tv)!!
        addButton = fragmentRootView.findViewById(R.id.frag_feed_write_attach_btn)!!

        fragmentRootView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).also {
            it.gravity = Gravity.CENTER
        }

        // adapter init
        if (adapter == null) {
            // The layout manager is set only when the adapter is first created; later createView
            // calls reuse both.
            rv.layoutManager = LinearLayoutManager(CurrentActivityHolder.activity)
            adapter = ObleRexAdapter(this, rv.layoutManager as LinearLayoutManager)
        }
        rv.adapter = adapter
        adapter?.registerAdapterDataObserver(dataChangedObserver)
        adapter?.also {
            // The list is replaced on every createView, so a photo added earlier is dropped unless
            // imageUri still holds it.
            it.photoItems = mutableListOf(BoardContent(), DraftTextContent(title), TextContent(body))
            it.notifyDataSetChanged()
        }


        imageUri?.let {
            // An empty URI string is skipped, which leaves the list at three items.
            if (it.toString().isNotEmpty()) {
                adapter?.photoItems?.add(PhotoUriContent(it))
            }
        }
        bindClickListeners()
        return fragmentRootView
    }

    override fun onActivated() {
        SdkGroupEvent.WRITE.also { e->
            JackpotEvent().apply {
                // Logs entry into the write scene using the WRITE group and its classifier.
                params["action_id"] = "scene_enter"
                params["scene_id"] = e.group
                params["classifier"] = e.classifier

                extras.putAll(hashMapOf());
            }.send(JackpotSendType.DIRECT)
        }
    }


    override fun onPendingData(data: Any?) {
        if (data is Int) {
            val boardId = data
            // A negative id resets the board item at index 0 to ALL_BOARD before boards are
            // fetched. The cast assumes createView has already built the list.
            if (boardId < 0) {
                val item = adapter?.photoItems?.get(TYPE_BOARD) as BoardContent
                item.boardName = ALL_BOARD.boardName
                item.boardId = ALL_BOARD.boardId
                adapter?.notifyDataSetChanged()
            }
            val action = FetchBoardsAction(this, boardId)
            if (LoginStatus.isLoggedIn(context)) {
                // For a logged-in user, boards are fetched only when the lounge lookup reports the
                // user as registered; a logged-out user fetches them directly.
                val callback = { isLoungeRegistered: Boolean ->
                    if (isLoungeRegistered) {
                        action.invoke()
                    }
                }
                // Throws before calling naverLoginHandler when the login helper has no instance.
                if (NaverLoginHelper.instance == null) {
                    throw IllegalStateException("Not Initialized NaverLogin")
                }
                NaverLoginHelper.naverLoginHandler.fetchLoungeUser(callback)
            } else {
                action.invoke()
            }
        }

        // Any other payload type is ignored except AttachedValue, whose action runs immediately.
        if (data is AttachedValue) {
            data.action.invoke()
        }
    }

    override fun onDeactivated() {}

    override fun onDetach() {
        adapter?.unregisterAdapterDataObserver(dataChangedObserver)

        // Walks only the child views currently laid out. Each holder is cast to
        // BaseWriteViewHolder, so a holder of another type throws ClassCastException.
        for (i in 0 until rv.childCount) {
            val child = rv.getChildAt(i)
            val vh = rv.getChildViewHolder(child) as BaseWriteViewHolder
            if(vh.editText != null)vh.editText!!.removeTextChangedListener(vh.textWatcher)
        }
    }

    override fun getAnchorViewUsingByKeyboardDetector(): View {
        return rv
    }

    fun bindClickListeners() {
        addButton.setOnClickListener {
        // Three items are always present, so a size of 4 means a photo is already attached. The
        // dialog says only one image may be attached.
        if(adapter!=null && adapter!!.photoItems!!.size==4){
            CurrentActivityHolder.activity?.also { activity ->
                DialogBuilder(activity).apply {
                    setTitle(null)
                    setMessage("이미지는 최대 1장만 첨부할 수 있습니다.")
                    setPositiveButton(context.resources.getString(R.string.common_dialog_confirm), null)
                    create().show()
                }
            }
        } else {

            SdkEvent.WRITE_IMAGE.also { e->
                JackpotEvent().apply {
                    params["action_id"] = "click"
                    params["scene_id"] = e.group
                    params["classifier"] = "sdk_write_image"

                    extras.putAll(hashMapOf());
                }.send(JackpotSendType.DIRECT)
            }

            // Picks the system file picker or the WebView chooser depending on
            // DeviceUtility.isSupported.
            if(DeviceUtility.isSupported()) {
                systemFilePicker = FileUploader(parentActivity)
                systemFilePicker!!.uploadFile(ValueCallback<Uri> { uri ->
                    if (uri != null) {
                        // If a photo already sits at index 3, it is removed before the new one is
                        // appended, so the list never exceeds four items.
                        if(adapter!=null && adapter!!.photoItems!!.size==4){
                            adapter?.also {
                                it.photoItems?.removeAt(TYPE_UPLOAD_PHOTO)
                            }
                        }
                        adapter?.also {
                            it.photoItems?.add(PhotoUriContent(uri))
                        }

                        adapter?.notifyDataSetChanged()
                    }
                }, "image/*", null)
            } else {
                internalFilePicker = WebViewFileUploader(context)
                internalFilePicker!!.logger.debug("uploadFile start")
                // The cast throws ClassCastException if the view's context is not an Activity.
                val activity = internalFilePicker!!.context as Activity
                // the picker opens once the camera permission request is answered
                PermissionRequester.requestPermission(activity, PermissionType.CAMERA, ImageChooserCallback(internalFilePicker!!, PhotoAddLambda(this)))

            }
        }
    }
        // The done view starts unselected.
        doneTv.isSelected = false
        // Hides the keyboard first. Then it stops with a dialog at the first missing board or
        // title, or when neither body nor photo has content. Only after that does it build and
        // send the post.
        doneTv.setOnClickListener {
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.also {
                it.hideSoftInputFromWindow(
                    doneTv.windowToken,
                    InputMethodManager.RESULT_UNCHANGED_SHOWN
                )
            }
            // Becomes true only when the body text or the photo URI is non-empty.
            var hasContent = false
            for(item in adapter?.photoItems!!) {
                if(item is BoardContent){
                    // A board id of zero or below means no board is chosen, and the handler
                    // returns after showing the dialog.
                    if(item.boardId <= 0){
                        CurrentActivityHolder.activity?.let {
                            DialogBuilder(it).apply {
                                setTitle(null)
                                setMessage("게시판을 선택해 주세요.")
                                setPositiveButton(context.resources.getString(R.string.common_dialog_confirm), null)
                                create().show()
                            }
                        }
                        return@setOnClickListener
                    }
                } else if(item is DraftTextContent){
                    // A null or empty title stops the click, whatever the body holds.
                    if(item.text==null || item.text!!.isEmpty()) {
                        CurrentActivityHolder.activity?.let {
                            DialogBuilder(it).apply {
                                setTitle(null)
                                setMessage("제목을 입력해 주세요.")
                                setPositiveButton(context.resources.getString(R.string.common_dialog_confirm), null)
                                create().show()
                            }
                        }
                        return@setOnClickListener
                    }
                } else if(item is TextContent){
                    if(item.text!=null && !item.text!!.isEmpty()) {
                        hasContent = true
                    }
                } else if(item is PhotoUriContent){
                    if(item.photoUri!=null && !item.photoUri!!.toString().isEmpty()) {
                        hasContent = true
                    }
                }
            }
            // For example, a board and title with an empty body and no photo end here with the
            // prompt to enter the body.
            if(!hasContent) {
                CurrentActivityHolder.activity?.let {
                    DialogBuilder(it).apply {
                        setTitle(null)
                        setMessage("본문을 입력해 주세요")
                        setPositiveButton(context.resources.getString(R.string.common_dialog_confirm), null)
                        create().show()
                    }
                }
                return@setOnClickListener
            }

            SdkEvent.WRITE_POST.also { e->
                JackpotEvent().apply {
                    params["action_id"] = "click"
                    params["scene_id"] = e.group
                    params["classifier"] = "sdk_write_post"

                    extras.putAll(hashMapOf());
                }.send(JackpotSendType.DIRECT)
            }

            val writeParam = FeedSimpleWriteParam()

            // Copies each item into the write param by type. The board item at index 0 supplies
            // boardId, and the photo URI is stored as a string in imageUrl.
            for(item in adapter?.photoItems!!) {
                if(item is BoardContent){
                    writeParam.boardId = item.boardId
                } else if(item is DraftTextContent){
                    writeParam.title = item.text
                } else if(item is TextContent){
                    writeParam.text = item.text
                } else if(item is PhotoUriContent){
                    item.photoUri?.also {photoUri ->
                        writeParam.imageUrl = photoUri.toString()
                    }
                }
            }



            val postingData = FeedPost(writeParam)


            // The product is truncated to its low 32 bits by toInt and then made non-negative with
            // Math.abs, so the id depends only on the current time.
            postingData.postingId = Math.abs((System.currentTimeMillis()*10).toInt())

            // show progress dialog
            ProgressDialogHelper.show(parentActivity, false) { progressDialog ->
                val intent = Intent(parentActivity, NNGStepwiseTaskService::class.java).apply {
                    putExtra("PARAM_STEP_DATA", postingData)
                    putExtra("PARAM_POSTING_SERVICE_ACTION", 2)
                }

                parentActivity.startService(intent)
            }

            // The state is set to PHOTO_UPLOAD before the second intent is built with action value
            // 0.
            postingData.state = PostingStep.PHOTO_UPLOAD
            // start upload service.
            val intent = Intent(CurrentActivityHolder.activity, NNGStepwiseTaskService::class.java).apply {

                putExtra("PARAM_STEP_DATA", postingData)
                putExtra("PARAM_POSTING_SERVICE_ACTION", 0)
            }

            // The !! throws if no activity is current at click time.
            CurrentActivityHolder.activity!!.startService(intent)
            return@setOnClickListener
        }
    }

    /**
     * Reports whether the user has typed or attached anything: a non-empty title, body or photo
     * URI. The board choice is not counted, and a missing adapter yields false.
     */
    fun hasWriteContent(): Boolean {
        if(adapter!=null){
            adapter!!.photoItems?.also {
                it.forEach {
                    if (it is DraftTextContent) {
                        if(it.text!=null && it.text!!.isNotEmpty())return true
                    }else if (it is TextContent) {
                        if(it.text!=null && it.text!!.isNotEmpty())return true
                    }else if (it is PhotoUriContent) {
                        if(it.photoUri!=null && it.photoUri.toString().isNotEmpty())return true
                    }
                }
            }
        }
        return false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val filter = IntentFilter().also {
            it.addAction("navergame.sdk.posting.event")
        }
        // From API 26 the flags overload registers the receiver as not exported; older versions
        // use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            parentActivity.registerReceiver(postingReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            parentActivity.registerReceiver(postingReceiver, filter)
        }
    }

    /**
     * Unregistering here pairs with each registration on attach; calling it without a prior
     * registration throws IllegalArgumentException.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        parentActivity.unregisterReceiver(postingReceiver)
    }

    /**
     * Initialised during construction, so it exists before any attach registers it.
     */
    private val postingReceiver = PostingStatusReceiver(this)
}
