/*
 * A media-scan completion listener that ignores the scanned path and URI and does nothing.
 */
package app.upload2;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanNoOp implements MediaScannerConnection.OnScanCompletedListener {
  public MediaScanNoOp() {
  }

  @Override
  public final void onScanCompleted(String path, Uri uri) {
  }
}
