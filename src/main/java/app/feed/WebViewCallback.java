package app.feed;

import android.webkit.WebView;

public interface WebViewCallback {

  /**
   * Progress and loading flag arrive together in one call, alongside the WebView concerned.
   */
  void onLoadStateChanged(WebView view, int newProgress, boolean isLoading);

  void onPageStarted(WebView view, String url);

  void onPageFinished(WebView view, String url);
}
