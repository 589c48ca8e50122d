/*
 * Hosts two tabs in a ViewPager: a live-course list at position 0 and a video-course list at
 * position 1, with a CommonTabLayout bound to the pager. onViewCreated finds the views, fills the
 * pager through setupViewPager, then attaches the tab layout and a listener that logs an analytics
 * event for each selected tab. The pager adapter is kept across view recreation, so the tabs are
 * added only once per fragment instance.
 */
package app.course.lesson.ui;

import app.analytics.EventTracker;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;


import app.tabs.TabPagerAdapter;
import app.ui.BaseFragment;
import app.ui.dialog.DeviceUtils;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.widget.tab.CommonTabLayout;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class MyCourseFragment extends BaseFragment {

    ViewPager viewPager;
    CommonTabLayout tabLayout;
    TabPagerAdapter pagerAdapter;

    public static MyCourseFragment newInstance() {
        return new MyCourseFragment();
    }

    private void setupViewPager(ViewPager viewPager) {
        // Only the first call builds the adapter; later calls, made for a new view after the old
        // one was destroyed, just attach the existing adapter to the new ViewPager.
        if (pagerAdapter == null) {
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

            // Reuses child fragments the child FragmentManager already holds, such as ones it
            // restored, so a second instance of each page is not created beside them.
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            MyLiveCourseFragment liveFragment = null;
            CourseListFragment courseFragment = null;
            if (fragments != null && !fragments.isEmpty()) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof MyLiveCourseFragment) {
                        liveFragment = (MyLiveCourseFragment) fragment;
                        continue;
                    }

                    if (fragment instanceof CourseListFragment) {
                        courseFragment = (CourseListFragment) fragment;
                    }
                }
            }


            // Falls back to new instances when no matching child exists; the addTab order fixes
            // the positions that the tab listener checks.
            liveFragment = liveFragment == null ? MyLiveCourseFragment.newInstance() : liveFragment;
            courseFragment = courseFragment == null ? CourseListFragment.newInstance() : courseFragment;

            pagerAdapter.addTab(liveFragment, "我的直播课");
            pagerAdapter.addTab(courseFragment, "我的视频课");
        }

        viewPager.setAdapter(pagerAdapter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_my_course, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabLayout = view.findViewById(R.id.my_course_tabs);
        viewPager = view.findViewById(R.id.content_pager);

        setupViewPager(viewPager);
        RelativeLayout fakeStatusBar = view.findViewById(R.id.fake_statusbar_view);
        // The placeholder status bar is made visible only on tablets; otherwise it keeps the
        // visibility set in the layout.
        if (DeviceUtils.isTablet(getActivity())) {
            fakeStatusBar.setVisibility(View.VISIBLE);
        }

        tabLayout.setBackgroundResource(R.color.tab_bg);
        // Called after setupViewPager, so the pager already has its adapter when it is bound here.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0 and 1 match the order in which setupViewPager added the tabs; any
                // other position logs nothing.
                if (tab.getPosition() == 0) {
                    EventTracker.getInstance().track(getContext(), "点击/滑动“我的直播课”");
                } else if (tab.getPosition() == 1) {
                    EventTracker.getInstance().track(getContext(), "点击/滑动“我的视频课”");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


}
