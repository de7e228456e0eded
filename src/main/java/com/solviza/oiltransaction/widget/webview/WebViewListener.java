/*
 * Receives what MyWebView's two clients report, one method per page event, so a screen can follow
 * a load without subclassing WebView.
 */
package com.solviza.oiltransaction.widget.webview;

import android.webkit.WebView;

/**
 * Page events of a MyWebView.
 */
public interface WebViewListener {

    /**
     * @return true if the listener handled the URL and the page must not load it
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    /**
     * Called with each title the page reports; the view is not passed.
     */
    void onGetTitle(String title);

    void onPageStarted(WebView view, String url);

    void onPageFinished(WebView view, String url);

    /**
     * @param newProgress 0 to 100
     */
    void onProgress(WebView view, int newProgress);

    /**
     * A main-frame load failed.
     */
    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
}
