/*
 * Feeds a RecyclerView from two public lists, with headerList entries first and contentList after
 * them. Adapter position p maps to headerList[p] when p is below the header count, and otherwise
 * to contentList[p - headerList.size]. getItemViewType returns each entry's type ordinal.
 * onCreateViewHolder builds a holder according to the adapter's fixed PageKind, and
 * onBindViewHolder binds the entry at the same position. Callers fill the lists directly, and the
 * adapter itself never calls a notify method when they change.
 */
package app.banner

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.navercorp.nng.android.sdk.R
import com.navercorp.nng.android.sdk.api.entity.banner.BannerResponse
import com.navercorp.nng.android.sdk.ui.custom.AspectRatioFrameLayout
import app.widget.RoundedImageView

/**
 * Adapter positions list headers first, then content. In PAGE mode every view type gets the same
 * card holder.
 */
class BannerAdapter constructor(
    val layoutType: PageKind
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var bannerResponse: BannerResponse? = null

    /**
     * Shown before contentList. With 2 headers and 3 content entries, itemCount is 5 and position
     * 3 maps to contentList[1].
     */
    val headerList = ArrayList<BannerEntry>()
    val contentList = ArrayList<BannerEntry>()

    override fun getItemCount(): Int {
        // 아이템 개수 반환
        return headerList.size + contentList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Positions at or past itemCount get INVALID_TYPE instead of indexing past the end of the
        // lists.
        return if (position < itemCount) {
            // 아이템과 연결된 뷰 타입 반환
            if (position < headerList.size) {
                headerList[position]
            } else {
                // The view type is this ordinal. onCreateViewHolder reads it back as a
                // ListLayout ordinal, so reordering that enum changes which layout an entry
                // gets.
                contentList[position - headerList.size]
            }.type.ordinal
        } else RecyclerView.INVALID_TYPE
    }

    /**
     * The cast assumes that every holder this adapter creates is a BannerViewHolder. Any other
     * holder type throws ClassCastException here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BannerViewHolder).run {
            // bindData
            val bannerEntry: BannerEntry = if (position < headerList.size) {
                headerList[position]
            } else {
                contentList[position - headerList.size]
            }
            bind(bannerEntry)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // PAGE ignores viewType. Only BANNER chooses a layout per type.
        return when (layoutType) {
            // Each PAGE card is a single RoundedImageView that fills its parent and is
            // center-cropped.
            PageKind.PAGE -> BannerCardHolder(
                this,
                RoundedImageView(parent.context).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                    )
                }
            )

            PageKind.BANNER -> {
                // A viewType with no matching ordinal, such as INVALID_TYPE, falls back to LIST.
                when (ListLayout.values().firstOrNull { it.ordinal == viewType } ?: ListLayout.LIST) {

                    /**
                     * 단일 or 듀얼 아이템
                     */
                    ListLayout.SQUARE -> {

                        // 레이아웃 설정
                        val container = AspectRatioFrameLayout(parent.context).apply {
                            layoutParams = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                            )
                            // Sets a 1:1 horizontal to vertical ratio, where LIST uses 280:62.
                            aspectType = 0
                            horizontalRatio = 1
                            verticalRatio = 1
                        }
                        val imageView = ImageView(parent.context).apply {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            layoutParams = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT
                            )
                        }
                        // The image is added first so that the outline frame added next is drawn
                        // above it.
                        container.addView(imageView)

                        // 아웃라인 설정
                        container.addView(
                            FrameLayout(parent.context).apply {
                                layoutParams = FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                                )
                            }.apply {
                                // The banner_outline drawable is applied as the background of a
                                // full-size overlay above the image.
                                setBackgroundResource(R.drawable.banner_outline)
                            }
                        )

                        // The holder gets the adapter, the whole container as its item view, and
                        // the inner ImageView.
                        BannerImageHolder(this, container, imageView)
                    }

                    /**
                     * 리스트 아이템
                     */
                    ListLayout.LIST -> {
                        // 레이아웃 설정
                        val container = AspectRatioFrameLayout(parent.context).apply {
                            layoutParams = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                            )
                            aspectType = 0
                            // Ratio 280:62, so for example 560 wide pairs with 124 high. Otherwise
                            // built like SQUARE.
                            horizontalRatio = 280
                            verticalRatio = 62
                        }
                        val imageView = ImageView(parent.context).apply {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            layoutParams = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT
                            )
                        }
                        container.addView(imageView)

                        // 아웃라인 설정
                        container.addView(
                            FrameLayout(parent.context).apply {
                                layoutParams = FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                                )
                            }.apply {
                                setBackgroundResource(R.drawable.banner_outline)
                            }
                        )

                        // Builds the same holder type as SQUARE. The ratio is the only difference
                        // between the two branches.
                        BannerImageHolder(this, container, imageView)
                    }

                }
            }
        }
    }


    companion object {
        const val VIEW_TYPE_BASE = 0
    }

}
