/*
 * On a banner API error, shows the owner fragment's error container with the message and wires its
 * retry button. The retry hides the container and requests the banners again with a new
 * BannerCallback and BannerErrorHandler, so another failure repeats this same flow.
 */
package app.banner

import android.view.View
import android.widget.TextView
import com.navercorp.nng.android.sdk.R
import com.navercorp.nng.android.sdk.api.controller.BannerServiceViewModel
import com.navercorp.nng.android.sdk.api.exception.ApiCallExceptionHandler
import com.navercorp.nng.android.sdk.CurrentActivityHolder

internal class BannerErrorHandler(private val owner: BannerFragment) :
    ApiCallExceptionHandler() {

    override fun onErrors(statusCode: Int, errorCode: Int, errorMessage: String) {
        super.onErrors(statusCode, errorCode, errorMessage)
        owner.run {
            // When errorContainer is null, nothing is shown and no retry is wired.
            errorContainer?.run {
                visibility = View.VISIBLE
                val onRetryClick = View.OnClickListener {
                    errorContainer?.visibility = View.GONE
                    // The retry uses the activity that is current when the button is clicked, not
                    // the one current when the error arrived.
                    BannerServiceViewModel.instance.getBanners()
                        .enqueue(BannerCallback(owner, CurrentActivityHolder.activity), BannerErrorHandler(owner))
                }

                // Either view may be missing. The safe calls then skip setting the text or the
                // listener.
                findViewById<TextView>(R.id.common_view_api_error_tv)?.text = errorMessage
                findViewById<View>(R.id.common_view_api_error_retry_fl)?.setOnClickListener(
                    onRetryClick
                )
            }
        }
    }
}
