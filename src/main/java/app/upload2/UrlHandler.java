/*
 * Declares two checks: whether a path should be handled, and whether a URL in a WebView should be.
 */
package app.upload2;

import android.webkit.WebView;

public abstract class UrlHandler {
  public abstract boolean shouldHandlePath(String path);

  public abstract boolean shouldHandleUrl(WebView view, String url);
}
