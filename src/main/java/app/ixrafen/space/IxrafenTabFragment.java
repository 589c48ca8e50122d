/*
 * Hosts a three-tab pager and is the shared source of request parameters for its child fragments.
 * setupTabs reads the arguments into fields, builds one argument bundle per child, and hands the
 * children and titles to a FragmentPagerAdapter; the children then read user type, province,
 * subject and class id back through the public getters. The "cyspace" argument holds a QzoneInfo
 * when user_type is "1" and a ProvinceSpace otherwise. Only the first case pre-fills the school
 * and society tabs; in the second those tabs load from the network.
 */
package app.ixrafen.space;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.R;
import app.ui.BaseFragment;
import com.google.android.material.tabs.TabLayout;
import quademex.api.QuademexService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IxrafenTabFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private String userType; //用户类型
    /**
     * Filled from the arguments in setupTabs and read by the children through getters, so they
     * must be set before the adapter adds those children.
     */
    private String provinceId, subjectId, cid, action, isWx;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ixrafen_tab, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabLayout = view.findViewById(R.id.ixrafen_tab_tl);
        viewPager = view.findViewById(R.id.ixrafen_tab_vp);

        // Runs after both views are found, because setupTabs attaches the adapter to viewPager and
        // the tabs to tabLayout.
        setupTabs();
    }

    private void setupTabs() {
        List<Fragment> list = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        Fragment classroomTeamFragment = new ClassroomSpaceFragment();
        Bundle classroomBundle = new Bundle();

        Fragment schoolFragment = new SchoolListFragment();
        Bundle schoolBundle = new Bundle();

        Fragment areaFragment = new SocietyListFragment();
        Bundle areaBundle = new Bundle();

        Bundle bundle = getArguments();
        // Arguments must be set before the view is created; each value is cast to String, so a
        // non-String stored under one of these keys throws ClassCastException.
        userType = (String) bundle.get("user_type");
        provinceId = (String) bundle.get("provinceId");
        isWx = (String) bundle.get("isWx");
        subjectId = (String) bundle.get("subjectId");
        cid = (String) bundle.get("cid");
        action = (String) bundle.get("action");

        if ("1".equals(userType)) {
            // For this user type "cyspace" must be a QzoneInfo, whose school and society lists
            // pass straight to the other two tabs.
            QuademexService.QzoneInfo info = (QuademexService.QzoneInfo) bundle.getSerializable("cyspace");

            classroomBundle.putString("area_name", info.province); //省份名称
            classroomBundle.putString("area_image", info.localImg);
            classroomBundle.putString("first_name", info.firstName);
            classroomBundle.putString("first_image", info.firstImg);

            schoolBundle.putSerializable("space_school", (Serializable) info.schoolList);//学校数据
            areaBundle.putSerializable("space_society", (Serializable) info.societyList);//社会地域数据
        }else {
            // For other users only the classroom tab gets data, this province's region item list;
            // schoolBundle and areaBundle stay empty.
            QuademexService.RegionSpace.ProvinceSpace spaceData = (QuademexService.RegionSpace.ProvinceSpace) bundle.getSerializable("cyspace");
            classroomBundle.putSerializable("data", (Serializable) spaceData.data);
        }

        //设置每个Fragment的数据
        classroomTeamFragment.setArguments(classroomBundle);
        schoolFragment.setArguments(schoolBundle);
        areaFragment.setArguments(areaBundle);

        // This order matches the titles below: pager position i shows list.get(i) under
        // titles.get(i).
        list.add(classroomTeamFragment);
        list.add(schoolFragment);
        list.add(areaFragment);

        titles.add("地区空间");
        titles.add("院校创客");
        titles.add("社会创客");

        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), getActivity(), list, titles);

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager creates one tab per adapter page, three here; each tab's view is then
        // replaced by getTabView's inflated layout carrying the same title.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View tabView = adapter.getTabView(i);
                tab.setCustomView(tabView);
            }
        }
    }

    /**
     * Serves the prebuilt fragment instances. FragmentPagerAdapter calls getItem only when the
     * FragmentManager has no fragment for that position, so after a state restore the restored
     * children are used instead of the new ones.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        private List<String> titles;
        private Context context;

        public  TabPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.context = context;
            List<Fragment> oldFragments = fm.getFragments();
            if (oldFragments == null || oldFragments.isEmpty()) {
                this.fragments = fragments;
            } else {
                this.fragments = fragments;
            }
            this.titles = titles;
        }

        /**
         * Inflates a new tab view with no parent, using the context given to the constructor; a
         * position past the titles list throws IndexOutOfBoundsException.
         */
        public View getTabView(int position) {
            View tabView = LayoutInflater.from(context)
                    .inflate(R.layout.fragment_ixrafen_tab_layout_item, null);
            TextView tabTitleTV = tabView.findViewById(R.id.tab_title_tv);
            tabTitleTV.setText(titles.get(position));
            return tabView;
        }

        @Override
        public int getCount() {
            // The page count comes from titles, so fragments must hold at least as many entries.
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    public String getUserType() {
        return userType;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getAction() {
        return action;
    }

    public String getSubjectId() {
        // Null is replaced by "1" and stored, so children that parse the value get 1 rather than a
        // failure on null.
        if (subjectId == null) {
            subjectId = "1";
        }
        return subjectId;
    }

    public String getCid() {
        // Same defaulting as getSubjectId: a missing cid becomes "1" and stays so for later calls.
        if (cid == null) {
            cid = "1";
        }
        return cid;
    }

    public String getIsWx() {
        return isWx;
    }
}
