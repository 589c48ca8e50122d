/*
 * Shows nine exam-news categories as pages under a tab strip, and adds subscription buttons,
 * keyword search and analytics events. onCreate runs initView, which finds the views and routes
 * both subscribe buttons to onClick, then initData, which counts the visit, builds one fragment
 * per category code, binds the pager, picks tablet or phone styling and finally registers the page
 * listener. Tab titles, codes and fragments line up by index, and the page listener relies on that
 * to name the selected category. Choosing search or a subscribe button reports an event or checks
 * login before opening another screen.
 */
package cn.elrotia.learn1.modules.news;

import analytics.stats.agent.StatsAgent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.analytics.EventTracker;
import app.core.access.AccountStore;
import app.news.list.KaoyanNewsListFragment;
import app.ui.dialog.DeviceUtils;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.MyApplication;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.widget.Indicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 资讯功能
 */
public class NewsActivity extends NavSlideQuiteBaseActivity implements View.OnClickListener {

    public Indicator tabIndicator;
    public ViewPager viewPager;
    public FragmentPagerAdapter pagerAdapter;
    public ImageButton subscribeButton;
    /**
     * Shown only on tablets, where it replaces the narrow subscribe button; both buttons lead to
     * the same handler.
     */
    public ImageButton subscribeWideButton;
    /**
     * Built once in initData and read by position by the adapter, so its order is the page order.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public List<String> tabTitles = Arrays.asList("推荐资讯", "政策新闻", "招生简章", "专业目录",
            "报录信息", "学习资料", "备考指导", "复试调剂", "其他资讯");
    /**
     * Two-digit codes from "00" to "08"; each one must sit at the same index as its title in
     * tabTitles.
     */
    public List<String> categoryCodes = Arrays.asList("00", "01", "02", "03", "04", "05", "06", "07", "08");

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_cy_indicator_news;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NewsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Needs initView first: tabIndicator, viewPager and, on tablets, both subscribe buttons are
     * used here.
     */
    public void initData() {
        int userId = AccountStore.getUserId();
        // -1 means no signed-in user, and then no counter is written.
        if(userId != -1) {
            // Read, add one, store: a count of 7 becomes 8.
            int i = AccountStore.getInt(userId, "考研资讯");
            AccountStore.putInt(userId, "考研资讯", i+1);
        }
        for (String categoryCode : categoryCodes) {
            KaoyanNewsListFragment fragment = KaoyanNewsListFragment.newInstance(categoryCode);
            fragments.add(fragment);
        }
        // getItem and getCount read the fragments list, so nine fragments give nine pages.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };

        if (DeviceUtils.isTablet(NewsActivity.this)) {
            tabIndicator.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.orange));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, 102);
            tabIndicator.setLayoutParams(lp);
            // Tablets swap the narrow subscribe button for the wide one; on phones the layout's
            // own visibility is left alone.
            subscribeButton.setVisibility(View.GONE);
            subscribeWideButton.setVisibility(View.VISIBLE);
            // Tablets show all nine tabs at once; phones show four and scroll.
            tabIndicator.setVisibleTabCount(9);
            tabIndicator.setTextSize(14);
        } else {
            tabIndicator.setVisibleTabCount(4);
            tabIndicator.setTextSize(12);
        }
        tabIndicator.setSpacerWidth(40);
        tabIndicator.setTabItemTitles(tabTitles);
        // The adapter is attached before the indicator binds to the pager, and page 0 starts
        // checked.
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setupWithViewPager(viewPager, 0);
        tabIndicator.setCheckedPosition(0);
        // Registered last, once the pager and indicator are bound.
        initPageListener();
    }

    public void initView() {
        tabIndicator = findViewById(R.id.tab_indicator);
        subscribeButton = findViewById(R.id.subscribe_button);
        subscribeWideButton = findViewById(R.id.subscribe_button_wide);
        viewPager = findViewById(R.id.viewpager);
        subscribeButton.setOnClickListener(this);
        subscribeWideButton.setOnClickListener(this);
    }

    public final void initPageListener() {
        // Of the three callbacks, only onPageSelected does any work.
        tabIndicator.setOnPageChangeListener(new Indicator.PageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 属性：一级分类名称
                HashMap<String, String> infoLevel = new HashMap<>();
                // position indexes tabTitles, so this relies on the nine pages matching the nine
                // titles; page 2 reports "招生简章".
                infoLevel.put("一级分类名称", tabTitles.get(position));
                StatsAgent.onEvent(getApplicationContext(), "info_level_one", infoLevel);
                // 查看资讯一级分类
                HashMap<String, String> infoLevel2 = new HashMap<>();
                infoLevel2.put("一级分类名称", tabTitles.get(position));
                EventTracker.getInstance().track(getApplicationContext(), "查看资讯一级分类", infoLevel2);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHomeAsUpEnabled(true);
        setTitle(R.string.title_ky_news);
        initView();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            // Opens keyword search with the fixed code 1, then logs the search event to both
            // trackers.
            startActivity(NewsSearchByKeyActivity.getIntent(this, 1));
            //事件追踪
            StatsAgent.onEvent(NewsActivity.this, "info_search_event");
            // 搜索资讯-搜索按钮
            EventTracker.getInstance().track(NewsActivity.this, "搜索资讯-搜索按钮");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Both subscribe buttons share this case, so narrow and wide behave alike.
        switch (v.getId()) {
            case R.id.subscribe_button:
            case R.id.subscribe_button_wide: {
                // The subscription screen opens only when applyLogin returns true; otherwise the
                // click does nothing more here.
                if (MyApplication.getApp().applyLogin(NewsActivity.this)) {
                    Intent subscribeActivityIntent = new Intent(NewsActivity.this, SubscriptionActivity.class);
                    startActivity(subscribeActivityIntent);
                }
                break;
            }
            // Clicks from any other view are ignored.
            default:
        }
    }
}
