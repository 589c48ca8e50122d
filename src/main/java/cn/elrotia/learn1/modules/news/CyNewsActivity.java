/*
 * Shows five startup-news categories as swipeable pages under a tab strip, with a search action in
 * the menu. onCreate runs initView to find the views and hide the subscribe button, then initData,
 * which counts the visit for a signed-in user, builds one list fragment per category id, binds
 * them to the pager and styles the strip. Pages, titles and ids line up by index, so page i loads
 * categoryIds[i] and is labelled tabTitles[i].
 */
package cn.elrotia.learn1.modules.news;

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

import app.core.access.AccountStore;
import app.news.list.NewsListFragment;
import app.ui.dialog.DeviceUtils;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.widget.Indicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CyNewsActivity extends NavSlideQuiteBaseActivity {
    public Indicator tabIndicator;
    public FragmentPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public ImageButton subscribeButton;
    /**
     * Filled in initData and read by the adapter by position, so list order sets page order.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public List<String> tabTitles = Arrays.asList("创业政策", "创业新闻", "创业故事", "创业大赛", "创业融资");
    /**
     * Must match tabTitles in length and order; five ids give five pages.
     */
    public List<String> categoryIds = Arrays.asList("1", "2", "3", "4", "5");
    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_cy_indicator_news;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CyNewsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Relies on initView having run first, since tabIndicator and viewPager are dereferenced
     * below.
     */
    public void initData() {
        int userId = AccountStore.getUserId();
        // -1 stands for no signed-in user, so no counter is written.
        if(userId != -1) {
            // Increments the stored count by one, for example 2 to 3.
            int i = AccountStore.getInt(userId, "创业资讯");
            AccountStore.putInt(userId, "创业资讯", i+1);
        }
        for (String categoryId : categoryIds) {
            NewsListFragment fragment = NewsListFragment.newInstance(categoryId);
            fragments.add(fragment);
        }

        // getItem and getCount both read the fragments list, so the pager shows exactly the five
        // fragments built above.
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

        if (DeviceUtils.isTablet(CyNewsActivity.this)) {
            tabIndicator.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.orange));
            // Tablets get a taller strip, 102 pixels as LayoutParams takes them, plus an orange
            // background and larger text.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, 102);
            tabIndicator.setLayoutParams(lp);
            tabIndicator.setTextSize(14);
        } else {
            tabIndicator.setTextSize(12);
        }

        // Set after the branch, so tablets and phones alike show all five tabs at once without
        // scrolling.
        tabIndicator.setVisibleTabCount(5);
        tabIndicator.setTabItemTitles(tabTitles);
        // The adapter is in place before the indicator binds to the pager, and page 0 starts
        // checked.
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setupWithViewPager(viewPager, 0);
        tabIndicator.setCheckedPosition(0);
    }

    public void initView() {
        tabIndicator = findViewById(R.id.tab_indicator);
        subscribeButton = findViewById(R.id.subscribe_button);
        // This screen never offers subscription, so the button from the shared layout is hidden.
        subscribeButton.setVisibility(View.GONE);
        viewPager = findViewById(R.id.viewpager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHomeAsUpEnabled(true);
        setTitle(R.string.title_cy_news);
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
            // Starts keyword search with the fixed code 3, which differs from the other news
            // screens.
            startActivity(NewsSearchByKeyActivity.getIntent(this, 3));
            return true;
        }
        // Items other than search go to the base class.
        return super.onOptionsItemSelected(item);
    }
}
