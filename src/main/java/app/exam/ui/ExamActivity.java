package app.exam.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.tabs.TabPagerAdapter;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.dao.Container;

import com.google.android.material.tabs.TabLayout;

/**
 * 错题本: 一个练习的错题、答过的全部题与重做, 各一页 ExamFragment; 重做页作答后由菜单的"提交"交卷.
 */
public class ExamActivity extends NavSlideQuiteBaseActivity implements ExamHost {
    public static final String EXTRA_CONTAINER = "container";

    public Fragment visibleFragment;
    public boolean commit;

    public static void start(Context context, Container container) {
        context.startActivity(new Intent(context, ExamActivity.class).putExtra(EXTRA_CONTAINER, container));
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.fragment_course_tabs;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Container container = getIntent().getParcelableExtra(EXTRA_CONTAINER);
        setTitle(R.string.exam_book);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addTab(ExamFragment.newInstance(container, 3), "错题");
        adapter.addTab(ExamFragment.newInstance(container, 4), "全部");
        adapter.addTab(ExamFragment.newInstance(container, 5), "重做");
        ViewPager pager = findViewById(R.id.tabs_pager);
        pager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabs_layout)).setupWithViewPager(pager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.commit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final MenuItem item = menu.findItem(R.id.submit);
        item.setVisible(!commit && visibleFragment instanceof ExamFragment && ((ExamFragment) visibleFragment).pageType() == 5);
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(item);
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.submit) {
            ((ExamFragment) visibleFragment).callDetermine();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setCommit(final boolean commit) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ExamActivity.this.commit = commit;
                invalidateOptionsMenu();
            }
        });
    }

    @Override
    public void setVisibleFragment(Fragment fragment) {
        visibleFragment = fragment;
        invalidateOptionsMenu();
    }
}
