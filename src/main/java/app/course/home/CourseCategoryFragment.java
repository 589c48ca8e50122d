/*
 * Builds a course category screen in which every category gets a CourseHomeFragment page inside
 * one ViewPager. onViewCreated picks the mode once. On tablets (useTabMode true) the custom
 * Indicator drives a FragmentStatePagerAdapter and adds subscribe, back and activation controls;
 * other devices get a TabLayout fed by a LazyTabPagerAdapter. setupTabs runs from
 * onActivityCreated and again after each reorder. It reads the "codes" argument, loads categories
 * and titles through loadCategories, and rebuilds the page list. The settings button opens a
 * reorder popup on tablets or a sorter activity for result elsewhere, and both paths end in
 * setupTabs.
 */
package app.course.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.activation.ActivationHelper;
import app.category.ui.CacheSettings;
import app.core.access.AccountStore;
import app.course.cache.CourseRepository;
import app.course.popup.CategoryPopup;
import app.tabs.LazyTabPagerAdapter;
import app.tabs.TabStyler;
import app.ui.BaseFragment;
import app.ui.dialog.DeviceUtils;
import analytics.stats.agent.StatsAgent;
import app.analytics.EventTracker;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.account.LoginActivity;
import cn.elrotia.learn1.modules.common.MainActivity;
import cn.elrotia.learn1.modules.courses.CategorySorterActivity;
import cn.elrotia.learn1.modules.courses.dao.Category;
import cn.elrotia.learn1.widget.Indicator;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 课程分类首页fragment
 * <p>
 * 平板模式下用Indicator切换分类，其他情况用TabLayout，每个分类对应一个课程页面
 */
public class CourseCategoryFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Anchor view for the reorder popup shown by showSorterDialog.
     */
    private RelativeLayout anchorLayout;
    /**
     * Created only in tablet mode, anew on every setupTabs call.
     */
    private FragmentStatePagerAdapter pagerAdapter;
    private View divider;
    /**
     * Created lazily on first use and reused for later openings.
     */
    private CategoryPopup sorterDialog;
    private Indicator indicator;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Created only outside tablet mode, in onViewCreated and again on a successful activity
     * result, so it is null on tablets.
     */
    private LazyTabPagerAdapter tabAdapter;
    private TextView titleText, subscribeButton, backButton;
    /**
     * Filled by loadCategories and indexed by page position in TabPositionListener and the
     * Indicator, so it must stay the same length and order as categories and fragments.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private int currentPosition = 0;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Set by loadCategories, then possibly replaced in setupTabs by a copy that has one extra
     * leading entry.
     */
    private List<Category> categories;
    private boolean useTabMode;
    /**
     * Mirrors whether the stored lock message in CacheSettings equals this screen's title
     * argument.
     */
    private Boolean subscribed = false;

    public static CourseCategoryFragment newInstance() {
        return new CourseCategoryFragment();
    }

    /**
     * Needs a non-null arguments Bundle holding a "codes" list and views already bound by
     * onViewCreated. Each call clears fragments and builds one page per category from scratch.
     */
    private void setupTabs() {

        Bundle arguments = getArguments();
        ArrayList<String> listCode = arguments.getStringArrayList("codes");
        loadCategories(listCode);

        // The divider is shown when there are two or more categories and is never hidden again
        // here.
        if (categories.size() > 1) {
            divider.setVisibility(View.VISIBLE);
        }
        currentPosition = 0;
        fragments.clear();
        //如果titles包含求职超级指导课程的话,在categories首位加入一个本地定义的category
        if (titles.contains("求职超级指导课程")) {
            // The extra entry reuses the first category's code and carouselId, so its page shows
            // that category's data under the special name. titles already starts with that name,
            // so prepending keeps the two lists aligned. For example, repository result [A, B]
            // gives titles [special, A, B] and categories [special(copy of A), A, B]. This branch
            // needs at least one category from the repository.
            List<Category> categoryList = new ArrayList<>();
            Category securityCategory = new Category();
            securityCategory.setCode(categories.get(0).getCode());
            securityCategory.carouselId = categories.get(0).carouselId;
            securityCategory.setName("求职超级指导课程");
            categoryList.add(securityCategory);
            categoryList.addAll(categories);
            categories = categoryList;
        }
        //加载每一项fragment
        for (Category category : categories) {
            CourseHomeFragment fragment = new CourseHomeFragment();
            //传入分类和title参数
            fragment = CourseHomeFragment.newInstance(category, arguments.getString("title"));
            // Pages are added in category order, and both adapters map position i to
            // fragments.get(i).
            fragments.add(fragment);
        }

        if (!useTabMode) {

            // Phone mode adds each page with its category name as the tab label. On a rebuild
            // after onActivityResult the adapter is fresh, so tabs are not appended to old ones.
            for (int i = 0; i < categories.size(); i++) {
                tabAdapter.addTab(fragments.get(i), categories.get(i).getName());
            }

            // The TabLayout set up with this ViewPager rebuilds its tabs from the adapter when
            // notified. That is why the custom views are applied only after this call, and why
            // getTabAt is null-checked.
            tabAdapter.notifyDataSetChanged();
            for (int i = 0; i < tabAdapter.getCount(); i++) {
                TabLayout.Tab tabView = tabLayout.getTabAt(i);
                if (tabView != null) {
                    tabView.setCustomView(tabAdapter.createTabView(getActivity(), i, 8));
                }
            }
            TabStyler.adjustTabsNarrow(tabLayout, getContext());
        }

        if (useTabMode) {
            // Tablet mode wraps the shared fragments list in a new state adapter that uses the
            // child fragment manager.
            pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

                @Override
                public int getCount() {
                    return fragments.size(); // 管理的页面数量
                }

                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    // Reflection reads Fragment's private saved-state Bundle and gives it the
                    // Fragment class loader, so app classes inside it can be unparceled on
                    // restore. If the field is missing or inaccessible, the exception is only
                    // printed and the page is returned as is.
                    Object object = super.instantiateItem(container, position);
                    // 给fragment保存的状态设置ClassLoader
                    try {
                        Field f = Fragment.class.getDeclaredField("mSavedFragmentState");
                        f.setAccessible(true);
                        Bundle savedFragmentState = (Bundle) f.get(object);
                        if (savedFragmentState != null) {
                            savedFragmentState.setClassLoader(Fragment.class.getClassLoader());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return object;
                }

                @Override
                public int getItemPosition(@NonNull Object object) {
                    // POSITION_NONE makes ViewPager treat every current page as gone on a data
                    // change, so pages are rebuilt after a reorder.
                    return POSITION_NONE;
                }
            };
            if (useTabMode) {
                indicator.setVisibleTabCount(5);
                indicator.setTextSize(14);
                indicator.setSpacerWidth(40);
                // The Indicator labels come from titles. It is attached at currentPosition, which
                // was reset to 0 above, so the first tab starts checked.
                indicator.setTabItemTitles(titles);
                viewPager.setAdapter(pagerAdapter);
                indicator.setupWithViewPager(viewPager, currentPosition);
                indicator.setCheckedPosition(0);
                indicator.setOnPositionChangeListener(new TabPositionListener());
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calendar, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // The mode is fixed here for the life of this view. Every later branch reads useTabMode
        // instead of asking again.
        useTabMode = DeviceUtils.isTablet(getActivity());
        anchorLayout = view.findViewById(R.id.layout_course_anchor);
        divider = view.findViewById(R.id.divider_line);
        viewPager = view.findViewById(R.id.container);
        titleText = view.findViewById(R.id.title);
        subscribeButton = view.findViewById(R.id.subscribe);
        backButton = view.findViewById(R.id.back);
        subscribeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        indicator = view.findViewById(R.id.course_top_indicator);
        tabLayout = view.findViewById(R.id.course_tab_layout);

        ImageButton anchorReset = view.findViewById(R.id.left_handed);
        ImageButton settingButton = view.findViewById(R.id.settings);
        // Both buttons start hidden. Only the settings button is shown again, and only on tablets.
        anchorReset.setVisibility(View.GONE);
        settingButton.setVisibility(View.GONE);

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        anchorReset.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        if (useTabMode) {
            indicator.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);

            subscribeButton.setVisibility(View.VISIBLE);
            // A null lock message, or one that differs from this screen's title, leaves the screen
            // unsubscribed with the circle background.
            if (CacheSettings.getLockMessage() != null && CacheSettings.getLockMessage().equals(getArguments().getString("title"))) {
                subscribed = true;
                subscribeButton.setBackgroundResource(R.drawable.btn_oval);
            } else {
                subscribed = false;
                subscribeButton.setBackgroundResource(R.drawable.btn_circle);
            }

            backButton.setVisibility(View.VISIBLE);

            indicator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_title));
            indicator.setScreenMargin(true, 160);

            // The Indicator gets full width and a fixed height in pixels, since
            // RelativeLayout.LayoutParams takes raw pixel sizes.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 102);
            indicator.setLayoutParams(params);
            settingButton.setVisibility(View.VISIBLE);
            // The title argument must be non-null. Newlines are removed before it is shown in the
            // header.
            titleText.setText(getArguments().getString("title").replace("\n", ""));
            RelativeLayout activateCourse = view.findViewById(R.id.layout_activate_course);
            activateCourse.setVisibility(View.VISIBLE);
            TextView activateTextButton = view.findViewById(R.id.activate_course_button);
            activateTextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivationHelper.open(getActivity());
                }
            });
        } else {
            // Unlike the tablet adapter, this one uses getFragmentManager rather than the child
            // manager.
            tabAdapter = new LazyTabPagerAdapter(getFragmentManager());
            viewPager.setAdapter(tabAdapter);
            tabLayout.setupWithViewPager(viewPager);

            // Only phone mode sends tab-change analytics from here. Tablets report through
            // TabPositionListener.
            addTabListener();
        }
    }

    private void addTabListener()
    {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected tab's label goes to both analytics channels under the same
                // attribute key.
                HashMap<String, String> map = new HashMap();
                map.put("课程类别名称", (String) tab.getText());
                StatsAgent.onEvent(getActivity(), "course_indicator", map);

                // 埋点统计开始
                HashMap<String, Object> attributes = new HashMap<>();
                attributes.put("课程类别名称", tab.getText());
                EventTracker.getInstance().track(getActivity(), "点击“课程导航”", attributes);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 弹出课程排序对话框
     * 事件统计 category_sorter_ok
     */
    private void showSorterDialog() {
        if (sorterDialog == null) {
            sorterDialog = new CategoryPopup(getActivity());
        }

        // The confirm listener is set again on every opening. It reads the popup's current item
        // order when the user confirms.
        sorterDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Category> categories = sorterDialog.categoryAdapter.getItems();
                List<Integer> courseIds = new ArrayList<>();
                for (Category category : categories) {
                    // The code values are collected in the order the user arranged them and handed
                    // to CourseRepository.loadCourses. setupTabs then reloads categories from the
                    // repository using the same "codes" argument.
                    courseIds.add(category.getCode().getValue());
                }
                CourseRepository.getInstance().loadCourses(courseIds);
                sorterDialog.dismiss();
                setupTabs();
                StatsAgent.onEvent(getContext(), "category_sorter_ok");
                // 埋点统计开始
                StatsAgent.onEvent(getContext(), "点击“课程排序”确定标签");
            }
        });
        // The popup appears at the right edge of anchorLayout with no offset.
        sorterDialog.showAtLocation(anchorLayout,
                Gravity.RIGHT,
                0, 0);
    }

    /**
     * titles is cleared first so repeated calls don't pile up entries. The special title goes
     * first when the codes contain that exact string. For example, codes [X, that code] with
     * repository result [A] give titles [special, A]. categoryParam must be non-null.
     */
    private void loadCategories(List<String> categoryParam) {
        categories = CourseRepository.getInstance().getCategoriesByNames(categoryParam);
        titles.clear();
        if (categoryParam.contains("004000000000000000000000000")) {
            titles.add("求职超级指导课程");
        }
        if (categories != null) {
            for (Category category : categories) {
                titles.add(category.getName());
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // First build, run after onViewCreated has bound every view that setupTabs uses.
        setupTabs();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK rebuilds. Phone mode gets a fresh LazyTabPagerAdapter first, so setupTabs
        // adds tabs to an empty adapter.
        if (resultCode == Activity.RESULT_OK) {
            if (!useTabMode) {
                tabAdapter = new LazyTabPagerAdapter(getFragmentManager());
                viewPager.setAdapter(tabAdapter);
                tabLayout.setupWithViewPager(viewPager);
            }
            setupTabs();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    // 平板模式下指示器位置变化时记录位置并统计
    public class TabPositionListener implements Indicator.PositionChangeListener {

        @Override
        public void onPositionChanged(int position) {
            // The position is stored, then used to look up titles, which must align with the
            // Indicator tabs.
            currentPosition = position;

            HashMap<String, String> map = new HashMap();
            map.put("课程类别名称", titles.get(position));
            StatsAgent.onEvent(getActivity(), "course_indicator", map);

            // 埋点统计开始
            HashMap<String, Object> attributes = new HashMap<>();
            attributes.put("课程类别名称", titles.get(position));
            EventTracker.getInstance().track(getActivity(), "点击“课程导航”", attributes);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_handed:
            case R.id.settings:
                // Logged-out users are sent to login instead of sorting. The settings analytics
                // events below fire in both cases.
                if (AccountStore.isLoggedIn()) {
                    if (useTabMode) {
                        showSorterDialog();
                    } else {
                        CategorySorterActivity.startForResult(CourseCategoryFragment.this);
                    }
                } else {
                    LoginActivity.startFromUser(getActivity());
                }
                //在导航栏编辑(常用标签)
                StatsAgent.onEvent(getActivity(), "course_indicator_set");
                // 埋点统计
                EventTracker.getInstance().track(getContext(), "点击“设置”按钮");
                break;
            case R.id.subscribe:
                // The button toggles. Unsubscribing clears the shared lock message, and
                // subscribing stores this screen's title, so at most one title is held at a time.
                if (subscribed) {
                    subscribeButton.setBackgroundResource(R.drawable.btn_circle);
                    subscribed = false;
                    CacheSettings.setLockMessage(null);
                } else {
                    subscribeButton.setBackgroundResource(R.drawable.btn_oval);
                    CacheSettings.setLockMessage(getArguments().getString("title"));
                    subscribed = true;
                }
                break;
            // Back requires the host activity to be a MainActivity, because of the cast.
            case R.id.back:
                ((MainActivity) getActivity()).resetFragment(null, null, false);
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds no items of its own and only defers to the superclass.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The inquiry item records the consult click and opens activation. Every other item goes
        // to the superclass.
        if (item.getItemId() == R.id.menu_item_inquiry) {
            trackConsultClick();
            ActivationHelper.open(getActivity());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The two channels label the page differently: the StatsAgent event uses "首页" and the
     * EventTracker event uses "激活课程".
     */
    public void trackConsultClick() {
        HashMap<String, String> map = new HashMap();
        map.put("页面名称", "首页");
        StatsAgent.onEvent(getActivity(), "consult_course", map);

        // 埋点统计
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("页面名称", "激活课程");
        EventTracker.getInstance().track(getActivity(), "点击“咨询课程”", attributes);
    }
}
