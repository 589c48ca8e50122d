/*
 * Shows help pages in a WebView and uses a menu item to toggle between an introduction page and a
 * common questions page. The activity title records which of the two pages is chosen, and the menu
 * item's label is set to the other one. Back and the home arrow close the screen only from one of
 * those two top pages. From any other page they reload the introduction page instead.
 */
package cn.elrotia.learn1.modules.user;

import app.analytics.EventTracker;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;


/**
 * 功能说明
 */
public class FunctionDescActivity extends NavSlideQuiteBaseActivity {

    public MenuItem menuItem = null;
    public WebView webView;

    public final void initWebView() {
        setTitle("功能说明");

        webView = findViewById(R.id.wb_funtion);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.getSettings().setJavaScriptEnabled(true);//打开支持js
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//支持通过js打开新的窗口

        // Links followed inside a page are loaded into this same WebView by the client.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.loadUrl("http://page.coursehub.example/kechengjianjie/readme/01.html");
    }

    @Override
    public void onBackPressed() {
        if ("http://page.coursehub.example/kechengjianjie/readme/01.html".equals(webView.getUrl())
                || "http://page.coursehub.example/kechengjianjie/readme/08.html".equals(webView.getUrl())) {

            super.onBackPressed();

        } else {
            webView.loadUrl("http://page.coursehub.example/kechengjianjie/readme/01.html");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWebView();
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_funtion_desc;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_function, menu);
        // menuItem is set only here, and onOptionsItemSelected relabels it, so the toggle depends
        // on the menu having been created first.
        menuItem = menu.findItem(R.id.mental_function);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == R.id.mental_function) {
            // The title holds the toggle state. 功能说明 means the introduction is showing, so this
            // branch switches to the questions page and offers 功能说明 as the way back.
            if (getTitle().equals("功能说明")) {
                webView.loadUrl("http://page.coursehub.example/kechengjianjie/readme/08.html");
                setTitle("常见问题");
                menuItem.setTitle("功能说明");
            } else {
                webView.loadUrl("http://page.coursehub.example/kechengjianjie/readme/01.html");
                setTitle("功能说明");
                menuItem.setTitle("常见问题");
            }
        }
        if (id == android.R.id.home) {

            if (("http://page.coursehub.example/kechengjianjie/readme/01.html".equals(webView.getUrl()) || "http://page.coursehub.example/kechengjianjie/readme/08.html".equals(webView.getUrl()))) {
                //如果只有两个界面时，直接返回
                EventTracker.getInstance().track(this, "点击“功能说明-返回”");
                finish();

            } else {
                //在内页时，进行跳转
                webView.loadUrl("http://page.coursehub.example/kechengjianjie/readme/01.html");
                EventTracker.getInstance().track(this, "点击“功能说明内容-返回”");

            }
            // Home is handled here and returns without calling super, so the base class does not
            // also act on it.
            return false;
        }


        return super.onOptionsItemSelected(item);
    }
}
