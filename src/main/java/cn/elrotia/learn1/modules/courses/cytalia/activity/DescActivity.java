package cn.elrotia.learn1.modules.courses.cytalia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import app.course.remote.CourseRepository;
import app.network.HttpErrorObserver;
import app.util.WebViewSetup;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.dao.Container;

import com.alibaba.fastjson.JSON;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 学习流程中的"描述"一步: 显示该节点的介绍页, 读完回到导学页
 */
public class DescActivity extends NavSlideQuiteBaseActivity {
    public static final String EXTRA_CONTAINER = "container";

    public Container container;
    public WebView webView;

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_desc;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = getIntent().getParcelableExtra(EXTRA_CONTAINER);
        setTitle(container.getName());
        webView = findViewById(R.id.webView);
        WebViewSetup.configure(this, webView);
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadDesc();
    }

    public final void loadDesc() {
        new CourseRepository()
                .fetchCode(container.code.getHead(), container.code.getYear(), container.code.getKind())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<String>() {
                    @Override
                    public void onNext(String json) {
                        if (!TextUtils.isEmpty(json)) {
                            webView.loadUrl(JSON.parseObject(json).getString("url"));
                        }
                    }
                });
    }
}
