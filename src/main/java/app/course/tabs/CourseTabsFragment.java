/*
 * Hosts a two-tab pager for one Container passed in the arguments under "extra.container".
 * onCreate reads that container, and onCreateView inflates the layout and wires an empty
 * TabPagerAdapter to the ViewPager and TabLayout. onFirstVisible later fills the adapter with a
 * video-list tab and a materials-list tab built for the same container. Because tabs are added
 * only on first visibility, the pager stays empty until then.
 */
package app.course.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.course.studylist.CourseListFragment;
import app.tabs.TabPagerAdapter;
import app.ui.BaseFragment;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.dao.Container;

import com.google.android.material.tabs.TabLayout;

public class CourseTabsFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_tabs, container, false);
        this.viewPager = view.findViewById(R.id.tabs_pager);
        this.tabLayout = view.findViewById(R.id.tabs_layout);
        // The TabLayout is linked to the pager before the adapter exists; it builds its tabs from
        // the adapter's pages once notifyDataSetChanged runs in onFirstVisible.
        tabLayout.setupWithViewPager(viewPager);
        adapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
    }

    /**
     * getArguments() is null for an instance not made through newInstance, which makes this line
     * throw from onCreate.
     */
    public final void loadArguments() {
        container = getArguments().getParcelable("extra.container");
    }

    @Override
    public boolean onFirstVisible() {
        adapter.addTab(CourseListFragment.newInstance(container), "视频");
        adapter.addTab(app.course.tabs.content.CourseListFragment.newInstance(container), "资料");
        adapter.notifyDataSetChanged();
        // Custom tab views are set only after notifyDataSetChanged, because the TabLayout builds
        // its tabs then; before that getTabAt(i) would return null.
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(adapter.createTabView(getActivity(), i, 8));
        }
        return super.onFirstVisible();
    }

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TabPagerAdapter adapter;
    public Container container;

    public static CourseTabsFragment newInstance(Container container) {
        CourseTabsFragment fragment = new CourseTabsFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("extra.container", container);
        fragment.setArguments(arguments);
        return fragment;
    }
}
