/*
 * Web screen for a live class. It loads the URL and title passed by start. When the page asks for
 * full screen, it swaps the WebView for the page's own view. initView must run before initData,
 * which uses both views it looks up.
 */
package cn.elrotia.learn1.modules.courses;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.util.WebViewSetup;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;

/**
 * @类名描述：ClassIn直播webActivity
 */
public class ClassInWebActivity extends NavSlideQuiteBaseActivity {

    public WebView webView;
    public String url;
    public String title;
    public LinearLayout customViewContainer;

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, ClassInWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public final void initData() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        setTitle(title);

        WebViewSetup.configure(this, webView);
        webView.loadUrl(url);
        // On entering full screen, the toolbar is hidden and the container holds only the page's
        // view. On exit, the container is emptied, the WebView is added back and the toolbar is
        // shown again.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Emptying the container first stops it from holding the full-screen view and the
                // WebView at the same time.
                customViewContainer.removeAllViews();
                customViewContainer.addView(webView);
                getToolBar().setVisibility(View.VISIBLE);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                getToolBar().setVisibility(View.GONE);
                customViewContainer.removeAllViews();
                customViewContainer.addView(view);
            }
        });
    }

    public final void initView() {
        webView = findViewById(R.id.webView);
        customViewContainer = findViewById(R.id.fl_customView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_classin_web;
    }

}
