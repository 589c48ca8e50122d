package app.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.widget.tab.CommonTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter holding fragments together with their tab titles.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * fragments and titles are parallel lists. addTab is the only method here that adds to them,
     * and it keeps their indices matched.
     */
    public final List<Fragment> fragments = new ArrayList<>();

    public final List<String> titles = new ArrayList<>();

    //region Initialization

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addTab(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    /**
     * Show the tab in the TabPager.
     *
     * @param context          Context
     * @param position         Index of the tab.
     * @param indicatorVisible Visibility of the tab's indicator.
     */
    public CommonTabView createTabView(Context context, int position, int indicatorVisible) {

        CommonTabView tabView = new CommonTabView(context);

        tabView.setTitle(getPageTitle(position));
        tabView.setIndicatorVisibility(indicatorVisible);

        //The first tab is selected when created.
        if (position == 0) {
            tabView.setSelected(true);
        }

        return tabView;
    }

    /**
     * Create a styled tab view with the default background and text color list.
     */
    public CommonTabView createStyledTabView(Context context, int position, int indicatorVisible) {

        CommonTabView tabView = new CommonTabView(context);

        tabView.setTitle(getPageTitle(position));
        tabView.setIndicatorVisibility(indicatorVisible);

        Resources res = context.getResources();

        // Resource booleans can differ by configuration, so the tab style follows the device
        // configuration. The true branch also applies the alternate style.
        if (res.getBoolean(R.bool.tab_background)) {
            tabView.setTitleBackground(R.drawable.button_top_selected);
            tabView.applyAlternateStyle();
        } else {
            tabView.setTitleBackground(R.drawable.button_bottom);
        }

        // A colour state list is used so the title colour follows the selected state set below.
        ColorStateList colorStateList = context.getResources().getColorStateList(R.color.tab_text_color);
        tabView.setTitleTextColor(colorStateList);

        //Select the first one
        if (position == 0) {
            tabView.setSelected(true);
        }

        return tabView;
    }

    //endregion

    //region Implementation

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    //endregion
}
