package cn.elrotia.learn1.modules.adjustment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.format.selection.SelectionFragment;
import app.home.view.HomeFragment;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.dao.Container;

import com.google.android.material.tabs.TabLayout;

/**
 * 考研调剂: 当前调剂信息与往年调剂两个页签 (课程分类中的调剂入口)
 */
public class AdjustmenEntryActivity extends DrawerBaseActivity {

    public static void start(Context context, Container container) {
        Intent intent = new Intent(context, AdjustmenEntryActivity.class);
        intent.putExtra("title", container.name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setTitle(title == null ? getString(R.string.title_adjustment) : title);
        getLayoutInflater().inflate(R.layout.activity_adjustment_entry,
                (android.view.ViewGroup) findViewById(R.id.drawer_content));

        final Fragment[] pages = {SelectionFragment.newInstance(), HomeFragment.newInstance()};
        final String[] titles = {getString(R.string.title_current_adjustment), getString(R.string.old_title)};
        ViewPager pager = findViewById(R.id.adjustment_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabs = findViewById(R.id.adjustment_tabs);
        tabs.setupWithViewPager(pager);
    }
}
