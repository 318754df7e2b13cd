/*
 * Listens for media-scan completion and writes the scanned path and URI to the owning
 * WebViewFileUploader's debug logger.
 */
package app.webupload;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanLogger implements MediaScannerConnection.OnScanCompletedListener {

  public final WebViewFileUploader owner;

  public MediaScanLogger(WebViewFileUploader owner) {
    this.owner = owner;
  }

  @Override
  public final void onScanCompleted(String path, Uri uri) {
    // String concatenation prints a null path or uri as the text null.
    owner.getLogger().debug("onScanCompleted path=" + path + ", uri=" + uri);
  }
}
