/*
 * Renders one unblocked feed row. The constructor looks up each child view once and makes the
 * whole row clickable. bind fills nickname, counts, title, relative date, thumbnail, video badge
 * and attachment count from a SimpleFeed, and stores the feed id in the root view's tag. A click
 * reads that tag back in the companion's onRootClick, fetches and opens the article for the
 * current activity, then sends a click tracking event. Holders are recycled, so bind sets
 * visibility on both branches to clear state left by a previous feed; a null feed leaves the row
 * untouched.
 */
package app.feed

import android.content.Context
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoader
import app.constants.AppGlobals
import app.permission.DateUtils
import app.tracking.SdkEvent
import com.navercorp.nng.android.core.jackpot.JackpotEvent
import com.navercorp.nng.android.core.jackpot.JackpotSendType
import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.OpenArticleAction
import com.navercorp.nng.android.sdk.ArticleFetchTask
import com.navercorp.nng.android.sdk.R
import com.navercorp.nng.android.sdk.api.controller.ArticleServiceViewModel
import com.navercorp.nng.android.sdk.api.entity.community.RepresentContentType
import com.navercorp.nng.android.sdk.api.entity.community.SimpleFeed
import kotlin.jvm.internal.Ref

class NormalFeedViewHolder(context: Context, itemView: ViewGroup) : FeedViewHolder(itemView) {
    lateinit var context: Context
    lateinit var rootView: ViewGroup
    lateinit var titleText: TextView
    lateinit var nickName: TextView
    lateinit var createdAt: TextView
    lateinit var buffCount: TextView
    lateinit var commentCount: TextView
    lateinit var thumbImage: ImageView
    lateinit var thumbOutline: View
    lateinit var attachCount: TextView
    lateinit var attachVideo: View
    lateinit var bottomLine: View

    init {
        this.context = context
        rootView = itemView
        // If the inflated layout lacks any of these ids, construction throws at the !! here.
        titleText = itemView.findViewById(R.id.nng_title_text)!!
        nickName = itemView.findViewById(R.id.nng_nick_name)!!
        createdAt = itemView.findViewById(R.id.nng_create_at)!!
        buffCount = itemView.findViewById(R.id.nng_buff_count)!!
        commentCount = itemView.findViewById(R.id.nng_comment_count)!!
        thumbImage = itemView.findViewById(R.id.nng_image_thumb)!!
        thumbOutline = itemView.findViewById(R.id.nng_thumb_outline)!!
        attachCount = itemView.findViewById(R.id.nng_attach_count)!!
        attachVideo = itemView.findViewById(R.id.nng_attach_video)!!
        bottomLine = itemView.findViewById(R.id.nng_item_line_bottom)!!
        // The listener receives the clicked root view, whose tag bind has set to the feed id.
        rootView.setOnClickListener { onRootClick(it) }
    }

    /**
     * The suppression covers the single-argument Html.fromHtml overload used below.
     */
    @Suppress("deprecation")
    override fun bind(feed: SimpleFeed?, isLast: Boolean) {
        feed?.also {
            nickName.text = Html.fromHtml(it.user?.nickname)
            // When the feed item is missing, the safe call yields null, and toString shows the
            // text "null"; the same applies to commentCount.
            buffCount.text = it.feed?.buff.toString()
            commentCount.text = it.feed?.commentCount.toString()
            // Only the last row drops its divider.
            bottomLine.visibility = if (isLast) View.GONE else View.VISIBLE
            // A row without its feed item keeps no id from a recycled row.
            rootView.tag = it.feed?.feedId

            // Title, date and media views change only when the feed item exists.
            it.feed?.also { item ->
                titleText.text = Html.fromHtml(item.title)
                // createdDate must match the fixed 14-digit year-through-second pattern before
                // DateUtils.toRelativeTime formats it.
                createdAt.text = DateUtils.toRelativeTime(
                    DateUtils.parseDate(item.createdDate, "yyyyMMddHHmmss"))

                if (item.representContent != null) {
                    // only an empty url hides the thumbnail, a missing one does not
                    if (item.representContent.imageUrl?.isEmpty() != true) {
                        thumbImage.visibility = View.VISIBLE
                        thumbOutline.visibility = View.VISIBLE
                        // Uses the current activity as context; a null url also reaches the
                        // loader.
                        ImageLoader.loadImage(CurrentActivityHolder.activity, item.representContent.imageUrl, thumbImage, false)
                    } else {
                        thumbImage.visibility = View.GONE
                        thumbOutline.visibility = View.GONE
                    }

                    // Only VIDEO content shows the badge; any other type hides it.
                    when (item.representContent.contentType) {
                        RepresentContentType.VIDEO -> attachVideo.visibility = View.VISIBLE
                        else -> attachVideo.visibility = View.GONE
                    }

                    // A count of 3 shows "3", while 1 or 0 hides the badge.
                    if (item.representContent.count > 1) {
                        attachCount.text = item.representContent.count.toString()
                        attachCount.visibility = View.VISIBLE
                    } else {
                        attachCount.visibility = View.GONE
                    }
                } else {
                    // Without represent content, all four media views are hidden.
                    thumbImage.visibility = View.GONE
                    attachCount.visibility = View.GONE
                    attachVideo.visibility = View.GONE
                    thumbOutline.visibility = View.GONE
                }
            }
        }
    }

    companion object {
        /**
         * Living in the companion, this handler holds no holder state and relies only on the view
         * tag.
         */
        private fun onRootClick(v: View) {
            // A row bound without a feed item opens nothing.
            val id = v.tag as? Long ?: return
            CurrentActivityHolder.activity?.also {
                // The same ObjectRef goes to both ArticleFetchTask and OpenArticleAction, so they
                // share one view model slot.
                val viewModel = Ref.ObjectRef<ArticleServiceViewModel>()
                viewModel.element = ArticleServiceViewModel.instance
                // The fetch runs at once, before the tracking event is built.
                ArticleFetchTask(viewModel, id, it, OpenArticleAction(viewModel, it, id, false)).invoke()
            }
            // Tracking is sent even when no current activity exists.
            val params = HashMap<String, Any>()
            params["lounge_id"] = AppGlobals.platformConfigs.nngConfig.platformId
            params["feed_id"] = id
            val event = SdkEvent.ARTICLE_LIST_DETAIL
            JackpotEvent().apply {
                this.params["action_id"] = "click"
                this.params["scene_id"] = event.sceneId
                this.params["classifier"] = "sdk_article_list_detail"
                // params carries action, scene and classifier, while extras carries the lounge and
                // feed ids.
                extras.putAll(params)
                send(JackpotSendType.DIRECT)
            }
        }
    }
}
