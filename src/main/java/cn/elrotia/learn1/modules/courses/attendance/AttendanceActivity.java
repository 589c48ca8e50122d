/*
 * Shows a two-page screen with tabs above a ViewPager. The first page is ClassRecordFragment and
 * the second is StudentSearchFragment; both are built in onCreate and served by an inline
 * FragmentPagerAdapter. Each tab gets a custom title view from createTabView. A tab-selection
 * listener switches that title between a bold primary colour and a plain secondary colour.
 */
package cn.elrotia.learn1.modules.courses.attendance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.attendance.ui.ClassRecordFragment;
import app.attendance.ui.StudentSearchFragment;
import app.ui.dialog.TabLayoutUtils;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AttendanceActivity extends NavSlideQuiteBaseActivity {
    /**
     * These titles set the adapter's page count, while getItem reads from fragments, so the two
     * lists must stay the same length and order. With a third title but only two fragments,
     * getItem(2) would throw.
     */
    public List<String> tabTitles = Arrays.asList("学员出勤", "我的学员");
    public List<Fragment> fragments = new ArrayList<>();
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Starts the screen from any Context, with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AttendanceActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("学员出勤");
        tabLayout = findViewById(R.id.tab_layout_top);
        viewPager = findViewById(R.id.lesson_viewPager_top);

        // Fragments are added in tab order: index 0 is the attendance page and index 1 is the
        // student page.
        ClassRecordFragment classRecordFragment = ClassRecordFragment.newInstance();
        StudentSearchFragment studentSearchFragment = StudentSearchFragment.newInstance();
        fragments.add(classRecordFragment);
        fragments.add(studentSearchFragment);
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };

        // This listener is registered before setupWithViewPager creates the tabs. Those tabs have
        // no custom view until the loop below sets one, so the null checks skip them and the first
        // tab's bold style comes from createTabView instead.
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView textView = customView.findViewById(R.id.title_text_view);
                    // The selected title gets the primary colour and a bold face, and
                    // onTabUnselected reverses both, so only one title looks selected at a time.
                    textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.primary_text_color));
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView textView = customView.findViewById(R.id.title_text_view);
                    textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.first_text_color));
                    textView.setTypeface(Typeface.DEFAULT);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Replaces each default tab with an inflated title view. This must run after
        // setupWithViewPager, because no tabs exist before it.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View customView = createTabView(i);
                tab.setCustomView(customView);
            }
        }
        TabLayoutUtils.centerTabs(this, tabLayout);
    }

    /**
     * Inflates the title view for an index into tabTitles. Only index 0 starts styled as selected,
     * which matches the ViewPager's default first page. Inflating with a null parent gives a
     * detached view that setCustomView then takes.
     */
    public final View createTabView(int position) {
        Context context = getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View tabView = inflater.inflate(
                R.layout.item_up_down_tab_view, null);
        TextView titleTextView = tabView.findViewById(R.id.title_text_view);
        titleTextView.setText(tabTitles.get(position));
        if (position == 0) {
            titleTextView.setTextColor(
                    ContextCompat.getColor(context, R.color.primary_text_color));
            titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return tabView;
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_attendance_layout;
    }

}
