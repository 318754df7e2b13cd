/*
 * Binds a banner entry to an image inside an aspect-ratio frame. Tapping the image logs a click
 * event with the item's index and uppercased template type when the adapter has a response, then
 * handles the click in every case. The image is loaded only when a current activity exists and is
 * not finishing.
 */
package app.banner

import android.widget.ImageView
import app.image.ImageLoader
import com.navercorp.nng.android.sdk.CurrentActivityHolder
import com.navercorp.nng.android.sdk.ui.custom.AspectRatioFrameLayout
import java.util.Locale

// Image만 표시
internal class BannerImageHolder(
        val adapter: BannerAdapter,
        itemView: AspectRatioFrameLayout,
        val imageView: ImageView
) : BannerViewHolder(itemView) {

    override fun bind(entry: BannerEntry) {
        // The listener is on imageView, not itemView, so taps on parts of the frame outside the
        // image do nothing.
        imageView.setOnClickListener {
            adapter.bannerResponse?.let { response ->
                val index =
                        BannerUtils.findItemIndex(
                                response,
                                entry.item
                        )
                val jackPotStr = response.templateType.jackpotStr.uppercase(Locale.getDefault())
                BannerUtils.sendBannerClickEvent(entry.item, index, jackPotStr)
            }
            BannerUtils.handleBannerClick(entry.item)
        }

        // With no current activity, or one that is finishing, no image is loaded, but the click
        // listener above is still set.
        CurrentActivityHolder.activity.let {
            it?.let {
                if (!it.isFinishing) {
                    ImageLoader.loadImage(
                            CurrentActivityHolder.activity,
                            entry.item.imageUrl,
                            imageView,
                            true
                    )
                }
            }
        }
    }
}
