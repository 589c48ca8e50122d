package com.tencent.smtt.sdk;

/** Stand-in for Tencent's X5 WebView SDK (closed, not served): the page events WebView hands on from android.webkit. */
public class WebViewClient {
    public void onPageFinished(WebView view, String url) {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
