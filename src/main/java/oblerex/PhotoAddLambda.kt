package oblerex

import android.net.Uri
import com.navercorp.nng.android.sdk.api.entity.community.PhotoUriContent

class PhotoAddLambda(val fragment: ObleRexFragment) : Function1<Uri?, Unit> {

    override fun invoke(it: Uri?) {
        // A null Uri leaves the list unchanged.
        if (it != null) {
            // With four photos attached, the last one is replaced by the new one
            if (fragment.adapter?.photoItems?.size == 4) {
                fragment.adapter?.photoItems?.removeAt(fragment.TYPE_UPLOAD_PHOTO)
            }
            // The new photo joins the end of the photo section. One full refresh covers both the
            // removal and the insert.
            fragment.adapter?.photoItems?.add(PhotoUriContent(it))
            fragment.adapter?.notifyDataSetChanged()
        }
    }
}
