/*
 * Loads an image URL into an ImageView with Glide, choosing animated GIF or static bitmap
 * decoding.
 */
package app.image;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public abstract class ImageLoader {

    /**
     * gif가 true이고 URL이 .gif를 포함하면 GIF로, 그 외에는 비트맵으로 로딩한다.
     * */
    public static void loadImage(Activity activity, String url, ImageView imageView, boolean gif) {
        // A null url does nothing and leaves the view's current image in place.
        if (url != null) {
            // This is a case-insensitive substring match, so "a.GIF?x=1" counts as a GIF. With gif
            // false, even a .gif URL loads as a still bitmap.
            if (gif && url.toLowerCase().contains(".gif")) {
                Glide.with(activity).load(url).asGif().into(imageView);
            } else {
                Glide.with(activity).load(url).asBitmap().into(imageView);
            }
        }
    }
}
