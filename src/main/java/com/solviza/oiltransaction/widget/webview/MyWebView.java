/*
 * Turns a WebView's client callbacks into calls on one listener. The constructor turns on
 * JavaScript and DOM storage and installs two inner clients: a WebViewClient for URL overrides,
 * page start, page finish and errors, and a WebChromeClient for title and progress. Each client
 * forwards its event to the listener field. Because the clients are inner classes, they read that
 * field when each event arrives, so they reach whichever listener setWebViewListener set last.
 */
package com.solviza.oiltransaction.widget.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView with JavaScript and DOM storage on that reports titles, progress, page start and
 * finish, load errors and URL overrides to its WebViewListener, which must be set before the
 * first load.
 */
public class MyWebView extends WebView {

    /**
     * Shared by both inner clients. It is null until setWebViewListener runs, and every forwarding
     * method calls it directly.
     */
    private WebViewListener webViewListener;

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Both clients are installed once here; replacing either one later stops the listener from
        // hearing that client's events.
        setWebViewClient(new ListenerWebViewClient());
        setWebChromeClient(new ListenerWebChromeClient());
    }

    public void setWebViewListener(WebViewListener webViewListener) {
        this.webViewListener = webViewListener;
    }

    private class ListenerWebViewClient extends WebViewClient {

        /**
         * Newer systems call the WebResourceRequest form, whose default comes here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The listener's answer is returned unchanged, so true keeps the WebView from loading
            // the URL.
            return webViewListener.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            webViewListener.onPageStarted(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webViewListener.onPageFinished(view, url);
        }

        /**
         * Newer systems call the WebResourceError form, whose default comes here for main-frame
         * errors only.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            webViewListener.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    private class ListenerWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            webViewListener.onGetTitle(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            webViewListener.onProgress(view, newProgress);
        }
    }
}
