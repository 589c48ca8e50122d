/*
 * Shows nine knowledge categories as swipeable pages under a tab strip, with a search action in
 * the menu. onCreate calls initView to look up the views, then initData, which bumps a per-user
 * visit counter, builds one list fragment per category id, attaches them to the pager and sizes
 * the tab strip for tablet or phone. The fragments, tabTitles and categoryIds lists are matched by
 * index, so page i shows category categoryIds[i] under the label tabTitles[i].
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
import core.common.app.module.news.KnowledgeListFragment;
import app.ui.dialog.DeviceUtils;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.widget.Indicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CyKnowledgeActivity extends NavSlideQuiteBaseActivity {
    public Indicator tabIndicator;
    public ViewPager viewPager;
    public FragmentPagerAdapter pagerAdapter;
    public ImageButton subscribeButton;

    /**
     * Filled once in initData; the adapter reads pages straight from this list, so its order is
     * the page order.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public List<String> tabTitles = Arrays.asList("行业认知", "战略规划", "商业模式", "产品研发",
            "生产服务", "市场营销", "人力资源", "资本财务", "综合行政");
    /**
     * Must keep the same length and order as tabTitles: nine ids give nine pages for nine tab
     * labels.
     */
    public List<String> categoryIds = Arrays.asList("1","2","3","4","5","6","7","8","9");

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_cy_indicator_news;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CyKnowledgeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Must run after initView, because tabIndicator and viewPager are used here and would
     * otherwise still be null.
     */
    public void initData() {
        int userId = AccountStore.getUserId();
        // A user id of -1 means no signed-in user, so the visit counter is skipped.
        if(userId != -1) {
            // Read, add one, write back: a stored 5 becomes 6 on this visit.
            int i = AccountStore.getInt(userId, "创业知识");
            AccountStore.putInt(userId, "创业知识", i+1);
        }
        for (String categoryId : categoryIds) {
            KnowledgeListFragment fragment = KnowledgeListFragment.newInstance(categoryId);
            fragments.add(fragment);
        }
        // Pages come from the prebuilt fragments list, and getCount of 9 bounds the positions the
        // pager can ask for.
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

        if (DeviceUtils.isTablet(CyKnowledgeActivity.this)) {
            tabIndicator.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.orange));
            // The 102 height is given to LayoutParams, which takes raw pixels.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, 102);
            tabIndicator.setLayoutParams(lp);
            tabIndicator.setTextSize(14);
            // Tablets fit all nine tabs at once; phones show four and scroll to the rest.
            tabIndicator.setVisibleTabCount(9);
        } else {
            tabIndicator.setTextSize(12);
            tabIndicator.setVisibleTabCount(4);
        }

        tabIndicator.setTabItemTitles(tabTitles);
        // The adapter is attached before the indicator is bound to the pager, and both then start
        // on page 0.
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setupWithViewPager(viewPager, 0);
        tabIndicator.setCheckedPosition(0);
    }

    public void initView() {
        tabIndicator = findViewById(R.id.tab_indicator);
        viewPager = findViewById(R.id.viewpager);
        subscribeButton = findViewById(R.id.subscribe_button);
        // The shared layout carries a subscribe button that this screen hides.
        subscribeButton.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHomeAsUpEnabled(true);
        setTitle(R.string.title_cy_knowledge);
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
            // Opens keyword search with the fixed code 4; the other two news screens here pass 3
            // and 1.
            startActivity(NewsSearchByKeyActivity.getIntent(this, 4));
            return true;
        }
        // Any other item is left to the base class.
        return super.onOptionsItemSelected(item);
    }
}
