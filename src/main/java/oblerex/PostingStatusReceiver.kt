/*
 * Reacts to posting-status broadcasts for ObleRexFragment by reading the broadcast type, post data
 * and error message from the intent, then closing the shared progress dialog. An error shows a
 * toast when no progress dialog was open, or a confirm dialog on the fragment's activity when one
 * was. A success with a write response while the dialog was open sets
 * CurrentActivityHolder.activity and starts ArticleFetchTask to open the new post. Other successes
 * only toast.
 */
package oblerex

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.dialog.DialogBuilder
import app.permission.ToastHelper
import app.posting.BroadcastType
import app.posting.model.FeedPost
import com.navercorp.nng.android.sdk.OpenArticleAction
import com.navercorp.nng.android.sdk.ArticleFetchTask
import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.R
import com.navercorp.nng.android.sdk.api.controller.ArticleServiceViewModel
import com.navercorp.nng.android.sdk.api.util.progress.ProgressDialogHelper
import kotlin.jvm.internal.Ref

/**
 * 게시글 작성 상태 수신 보조 클래스
 */
class PostingStatusReceiver(private val fragment: ObleRexFragment) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {

        if (intent != null) {
            val broadCastType = intent.getSerializableExtra("broadType") as BroadcastType
            val postingData = intent.getParcelableExtra<FeedPost>("postingData")
            val errorMessage = intent.getStringExtra("errorMessage")
            when (broadCastType) {
                BroadcastType.ERROR -> {
                    // dismiss runs in both branches, so only the feedback differs: a toast when no
                    // dialog was showing, a modal dialog otherwise.
                    if (!ProgressDialogHelper.isShowing) {
                        ProgressDialogHelper.dismiss()
                        // A null error message becomes an empty toast text.
                        ToastHelper.show(errorMessage ?: "")
                    } else {
                        ProgressDialogHelper.dismiss()
                        val activity = fragment.parentActivity
                        // With no parent activity the error is dropped silently after the dismiss.
                        if (activity != null) {
                            val buttonText =
                                activity.getString(R.string.common_dialog_confirm)
                            val dialog =
                                DialogBuilder(activity).apply {
                                    title = null
                                    message = errorMessage
                                    positiveButtonText = buttonText
                                    positiveClickListener = null
                                }.create()
                            dialog.show()

                        }
                    }
                }
                BroadcastType.SUCCESS -> {
                    // Navigation to the new post happens only when the progress dialog was still
                    // showing.
                    if (ProgressDialogHelper.isShowing) {
                        ProgressDialogHelper.dismiss()
                        if( postingData?.writeResponse != null ) {
                            // Requires an attached activity, because !! throws if parentActivity
                            // is null.
                            val activity : Activity = fragment.parentActivity!!
                            val feedId=postingData.writeResponse!!.feedId
                            CurrentActivityHolder.activity = activity
                            // One Ref.ObjectRef holding the shared ArticleServiceViewModel
                            // instance is passed to both OpenArticleAction and ArticleFetchTask,
                            // so they share the same holder.
                            val viewModelRef = Ref.ObjectRef<ArticleServiceViewModel>()
                            viewModelRef.element  = ArticleServiceViewModel.instance

                            val param = OpenArticleAction(viewModelRef, activity, feedId, true)
                            // Starts fetching the new post by feedId, with OpenArticleAction given
                            // the same activity and id.
                            ArticleFetchTask(viewModelRef, feedId, activity, param).invoke()
                        }
                        // This toast also shows when writeResponse is null and no navigation was
                        // started.
                        ToastHelper.show("글이 게시되었습니다. \n작성된 글로 이동중입니다.")


                    } else {
                        ProgressDialogHelper.dismiss()
                        ToastHelper.show("글이 게시되었습니다.")
                    }

                }

                // CANCEL only closes the progress dialog; other types are ignored.
                BroadcastType.CANCEL -> ProgressDialogHelper.dismiss()


                else -> {}
            }
        }
    }


}
