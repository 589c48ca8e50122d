/*
 * Pager adapter holding fragments and their titles in parallel lists, letting
 * FragmentStatePagerAdapter create and restore pages. instantiateItem also sets the class loader
 * on the fragment's saved-state bundle through reflection, and createTabView builds a tab view
 * from a page title.
 */
package app.tabs;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.elrotia.learn1.widget.tab.CommonTabView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LazyTabPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Indexes match titles; addTab keeps both lists in step.
     */
    public final List<Fragment> fragments = new ArrayList<>();

    public final List<String> titles = new ArrayList<>();

    public LazyTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addTab(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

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

    @Override
    public @NonNull
    Object instantiateItem(@NonNull ViewGroup container, int position) {
        final Object item = super.instantiateItem(container, position);

        try {
            //Set the class loader of the fragment's saved state bundle.
            final Field f = Fragment.class.getDeclaredField("mSavedFragmentState");
            f.setAccessible(true);
            final Bundle b = (Bundle) f.get(item);
            if (b != null) {
                // Lets the bundle's contents be unmarshalled with the class loader that loaded
                // Fragment.
                b.setClassLoader(Fragment.class.getClassLoader());
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return item;
    }

    public CommonTabView createTabView(Context context, int position, int indicatorVisible) {

        CommonTabView tabView = new CommonTabView(context);

        tabView.setTitle(getPageTitle(position));
        tabView.setIndicatorVisibility(indicatorVisible);

        //The first tab is selected when created.
        if (position == 0) {
            // Only position 0 starts selected; other tabs stay unselected until changed elsewhere.
            tabView.setSelected(true);
        }

        return tabView;
    }
}
