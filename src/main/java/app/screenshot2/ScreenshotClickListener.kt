/*
 * On click, sends a screenshot-write tracking event, then dismisses the popup and calls
 * writeAction on its presenter.
 */
package app.screenshot2

import android.view.View
import app.screenshot.DetectPresenter
import app.tracking.SdkEvent
import com.navercorp.nng.android.core.jackpot.JackpotEvent
import com.navercorp.nng.android.core.jackpot.JackpotSendType

class ScreenshotClickListener(
    val screenshotPopup: ScreenshotPopup
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val event = SdkEvent.SCREENSHOT_WRITE
        val extraParams = HashMap<String, Any>()
        JackpotEvent().apply {
            params["action_id"] = "click"
            params["scene_id"] = event.sceneId
            params["classifier"] = "sdk_screenshot_write"
            extras.putAll(extraParams)
            send(JackpotSendType.DIRECT)
        }
        screenshotPopup.apply {
            val currentPresenter = presenter
            // the popup's model has to be a PreviewModel
            data as PreviewModel
            // Both casts throw if the popup's data is not a PreviewModel or its presenter is not a
            // DetectPresenter.
            val detectPresenter = currentPresenter as DetectPresenter
            // The presenter is read before dismiss, then writeAction runs.
            dismiss()
            detectPresenter.writeAction()
        }
    }

}
