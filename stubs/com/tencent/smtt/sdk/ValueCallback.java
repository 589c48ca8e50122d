package com.tencent.smtt.sdk;

/** Stand-in for Tencent's X5 WebView SDK (closed, not served): hands a value back to the page, as android.webkit's does. */
public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
