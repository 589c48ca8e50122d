package cn.elrotia.learn1.modules.courses.cytalia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.core.access.AccountStore;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.account.LoginActivity;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.user.ActivateSubjectActivity;

/**
 * 课程未开通的提示: 未登录时去登录, 已登录时去激活课程
 */
public class NoticeActiveActivity extends NavSlideQuiteBaseActivity implements View.OnClickListener {
    public Container container;
    public TextView noticeText;
    public TextView actionButton;

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_notice_active;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = getIntent().getParcelableExtra("container");
        setTitle(container == null ? "课程开通" : container.getName());
        noticeText = findViewById(R.id.notice_text);
        actionButton = findViewById(R.id.action_button);
        actionButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AccountStore.isLoggedIn()) {
            noticeText.setText("该课程尚未开通, 激活后即可学习");
            actionButton.setText("去激活");
        } else {
            noticeText.setText("登录并激活课程后即可学习");
            actionButton.setText("去登录");
        }
    }

    @Override
    public void onClick(View v) {
        if (AccountStore.isLoggedIn()) {
            startActivity(ActivateSubjectActivity.getIntent(this));
        } else {
            LoginActivity.startFromUser(this);
        }
    }
}
