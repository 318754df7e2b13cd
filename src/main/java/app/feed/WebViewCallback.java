package app.feed;

import android.webkit.WebView;

public interface WebViewCallback {

  /**
   * A load error: its code (the HTTP status when isHttpError is true), alongside the WebView concerned.
   */
  void onLoadStateChanged(WebView view, int errorCode, boolean isHttpError);

  void onPageStarted(WebView view, String url);

  void onPageFinished(WebView view, String url);
}
