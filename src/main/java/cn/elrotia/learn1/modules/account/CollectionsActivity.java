package cn.elrotia.learn1.modules.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.material.tabs.TabLayout;

import app.core.access.FavoritesFragment;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;

/**
 * 收藏夹: 收藏的资讯与图书, 各一个标签页. type 1 先显示资讯, 2 先显示图书.
 */
public class CollectionsActivity extends NavSlideQuiteBaseActivity {

    public static final String[] COLLECT_TYPES = {"COLLECT_INFO", "COLLECT_BOOK"};

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, CollectionsActivity.class);
        intent.putExtra("extra.type", type);
        context.startActivity(intent);
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_collections;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_collections);
        setHomeAsUpEnabled(true);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.addTab(tabs.newTab().setText(R.string.collect_info), false);
        tabs.addTab(tabs.newTab().setText(R.string.collect_book), false);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.collections_frame, FavoritesFragment.newInstance(COLLECT_TYPES[tab.getPosition()]))
                        .commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        int type = getIntent().getIntExtra("extra.type", 1);
        tabs.getTabAt(type == 2 ? 1 : 0).select();
    }
}
