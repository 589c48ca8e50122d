/*
 * Hides either a platform WebView or an X5 WebView behind one process-wide helper. The view is
 * stored as Object, and the useX5 flag chooses which cast loadUrl2, addJsBridge and release apply.
 * setWebView must run before any other instance method, since each one casts webView. release
 * drops both the view and the shared instance, so the next getInstance builds a fresh helper.
 */
package app.common.util;

import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.elrotia.learn1.modules.exercises.BaseExerciseActivity;

/**
 * WebView 帮助类
 */
public class WebViewHelper {

    /**
     * It is volatile so the double-checked locking in getInstance never hands out a partly built
     * helper.
     */
    public static volatile WebViewHelper instance;

    /**
     * It is read only inside setWebView, so it must be set before the view is attached to have any
     * effect.
     */
    public boolean debugEnabled = false;

    public Object webView;

    public boolean useX5;

    public static WebViewHelper getInstance() {
        if (null == instance) {
            synchronized (WebViewHelper.class) {
                if (null == instance) {
                    instance = new WebViewHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Content debugging is switched on through the X5 class's static method for both kinds of
     * view, and only from API 19.
     */
    public void setWebView(WebView w) {
        this.webView = w;
        this.useX5 = false;
        if (this.debugEnabled && Build.VERSION.SDK_INT >= 19) {
            com.tencent.smtt.sdk.WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    public void setWebView(com.tencent.smtt.sdk.WebView w) {
        this.webView = w;
        this.useX5 = true;
        if (this.debugEnabled && Build.VERSION.SDK_INT >= 19) {
            com.tencent.smtt.sdk.WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * The overload is picked by the client's static type, not by useX5. Passing a client of the
     * other kind than the stored view throws ClassCastException.
     */
    public void setWebChromeClient2(WebChromeClient client) {
        ((WebView) webView).setWebChromeClient(client);
    }

    public void setWebChromeClient2(com.tencent.smtt.sdk.WebChromeClient client) {
        ((com.tencent.smtt.sdk.WebView) webView).setWebChromeClient(client);
    }

    public void setWebViewClient2(WebViewClient client) {
        ((WebView) webView).setWebViewClient(client);
    }

    public void setWebViewClient2(com.tencent.smtt.sdk.WebViewClient client) {
        ((com.tencent.smtt.sdk.WebView) webView).setWebViewClient(client);
    }

    /**
     * The bridge object is exposed to page JavaScript under the name "jsbridge". Caching is turned
     * off so each load reads fresh content.
     */
    public void addJsBridge(BaseExerciseActivity.JsBridge js) {
        if (useX5) {
            ((com.tencent.smtt.sdk.WebView) webView).addJavascriptInterface(js, "jsbridge");
            ((com.tencent.smtt.sdk.WebView) webView).getSettings().setAppCacheEnabled(false);
            ((com.tencent.smtt.sdk.WebView) webView).getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            ((com.tencent.smtt.sdk.WebView) webView).getSettings().setJavaScriptEnabled(true);
            ((com.tencent.smtt.sdk.WebView) webView).getSettings().setAllowUniversalAccessFromFileURLs(false);
        } else {
            ((WebView) webView).addJavascriptInterface(js, "jsbridge");
            ((WebView) webView).getSettings().setAppCacheEnabled(false);
            ((WebView) webView).getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            ((WebView) webView).getSettings().setJavaScriptEnabled(true);
            // setAllowUniversalAccessFromFileURLs exists on the platform WebSettings only from
            // Jelly Bean, so the platform branch skips it on older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ((WebView) webView).getSettings().setAllowUniversalAccessFromFileURLs(false);
            }
        }
    }

    /**
     * The static instance is cleared first. A caller still holding this object keeps debugEnabled
     * but has no view afterwards.
     */
    public void release() {
        instance = null;
        if (this.webView != null) {
            if (useX5) {
                ((com.tencent.smtt.sdk.WebView) webView).clearHistory();
                ((com.tencent.smtt.sdk.WebView) webView).clearCache(true);
            } else {
                ((WebView) webView).clearHistory();
                ((WebView) webView).clearCache(true);
            }
        }
        this.webView = null;
        // This only requests a collection; the runtime may ignore it.
        System.gc();
    }

    /**
     * If no view is set, the cast succeeds on null and loadUrl then throws NullPointerException.
     */
    public void loadUrl2(String url) {
        if (useX5) {
            ((com.tencent.smtt.sdk.WebView) this.webView).loadUrl(url);
        } else {
            ((WebView) this.webView).loadUrl(url);
        }
    }

}
