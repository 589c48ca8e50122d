/*
 * Shows a message screen with a title, an up arrow and a RecyclerView. initData runs last, once
 * the list has its layout manager.
 */
package cn.elrotia.learn1.modules.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;

/**
 * 消息
 */
public class MessageActivity extends NavSlideQuiteBaseActivity {

    public RecyclerView recyclerView;

    public static Intent getIntent(Context context) {
        return new Intent(context, MessageActivity.class);
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.label_message);
        setHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.rv_message);
        // A LinearLayoutManager built from only a context lays items out in a single vertical
        // column.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        initData();
    }

    public final void initData() {
    }

}
