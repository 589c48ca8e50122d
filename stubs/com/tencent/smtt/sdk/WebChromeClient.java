package com.tencent.smtt.sdk;

import android.net.Uri;

/** Stand-in for Tencent's X5 WebView SDK (closed, not served): the browser events WebView hands on from android.webkit. */
public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    /** The page asks for a file; the answer goes to uploadFile. */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
        uploadFile.onReceiveValue(null);
    }
}
