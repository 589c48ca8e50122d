package cn.elrotia.learn1.modules.common;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;

/**
 * 在线咨询: 客服对话网页. chatFlag 为 1 时打开领取资料的对话.
 */
public class ChatWebActivity extends NavSlideQuiteBaseActivity {

    public static final String CHAT_URL = "http://page.coursehub.example/consult/chat.html";

    public WebView webView;

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_chat_web;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_consult);
        setHomeAsUpEnabled(true);
        webView = findViewById(R.id.chat_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(CHAT_URL + "?chatFlag=" + getIntent().getIntExtra("chatFlag", 0));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
