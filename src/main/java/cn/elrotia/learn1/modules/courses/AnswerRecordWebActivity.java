/*
 * Portrait web page for answer records. initView reads the paper name from the intent and finds
 * the WebView. initData then titles the screen, builds a login URL from the account name, a
 * millisecond timestamp and a digest of both, and loads it with caching off. Page script can close
 * the activity through the androidBridge object.
 */
package cn.elrotia.learn1.modules.courses;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.core.access.AccountStore;
import app.util.WebViewSetup;

import codec.digest.util.Digests;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;

/**
 * @类名描述：答卷记录Activity
 */
public class AnswerRecordWebActivity extends NavSlideQuiteBaseActivity {
    public String paperName;
    public WebView webView;

    public static void start(Context context) {
        Intent intent = new Intent(context, AnswerRecordWebActivity.class);
        context.startActivity(intent);
    }

    /**
     * Must run after initView, because it reads paperName and webView.
     */
    public final void initData() {
        setTitle(paperName);
        WebViewSetup.configure(this, webView);
        AccountStore.getUserId();
        String username = AccountStore.getAccount();

        String validateTime = System.currentTimeMillis() + "";
        //校验串：用户名与时间戳拼接后取摘要
        String targetStr = username + "sls" + validateTime + "sls";
        String validateTarget = Digests.digest(targetStr);
        String url = "https://s.exams.example/sls/examinationpaper/applogin?username=" + username +
                "&validateTime=" + validateTime + "&validateTarget=" + validateTarget + "&plvToken=username,";
        //设置webView 的的缓存模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(url);
        webView.addJavascriptInterface(new WebBridge(), "androidBridge");
    }

    public final void initView() {
        getIntent().getIntExtra("extra_paperid", 0);
        paperName = getIntent().getStringExtra("extra_name");
        webView = findViewById(R.id.webView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait and hides the toolbar before the views are set up.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getToolBar().setVisibility(View.GONE);
        initView();
        initData();
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_answer_record_web;
    }

    public class WebBridge {
        @JavascriptInterface
        public void exitWebView() {
            finish();
        }
    }
}
