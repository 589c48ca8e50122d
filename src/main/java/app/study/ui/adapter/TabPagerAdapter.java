/*
 * Supplies a ViewPager with fragments and tab titles through FragmentPagerAdapter. The page count
 * comes from titles, so the fragment list must have at least as many entries as there are titles.
 * getTabView builds the custom label view for one tab.
 */
package app.study.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.elrotia.learn1.R;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    public Context context;
    public List<String> titles;


    public TabPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.context = context;
        List<Fragment> fragments_t = fm.getFragments();
        // When no list is passed but the manager already holds fragments, those are used in the
        // manager's order. Otherwise the given list is kept, even if it is null.
        if (fragments == null && fragments_t != null && !fragments_t.isEmpty()) {
            this.fragments = fragments_t;
        } else {
            this.fragments = fragments;
        }
        this.titles = titles;
    }

    public View getTabView(int position) {
        // Each call inflates a fresh view without a parent, so it can be given to a tab without
        // detaching it from anything.
        View tabView = LayoutInflater.from(context).inflate(R.layout.layout_user_center_tab_view, null);
        TextView tabText = tabView.findViewById(R.id.tv_user_center_tab);
        tabText.setText(titles.get(position));
        return tabView;
    }

    @Override
    public int getCount() {
        // The count follows titles, not fragments.
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
