package cn.elrotia.learn1.modules.reader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import app.course.flow.CourseEntryHandler;
import app.reader.ui.EpubReaderFragment;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.dao.Container;

/**
 * 智能学习中的阅读步骤：全屏阅读讲义，“下一步”记下阅读时长并进入下一环节。
 */
public class ReaderActivity extends NavSlideQuiteBaseActivity {

    public static final String EXTRA_PARENT = "extra_parent";
    public static final String EXTRA_ELEMENT = "extra_element";

    public Container element;
    public long startTime;
    public boolean recorded;

    public static void start(Context context, Container parent, Container element) {
        Intent intent = new Intent(context, ReaderActivity.class);
        intent.putExtra(EXTRA_PARENT, parent);
        intent.putExtra(EXTRA_ELEMENT, element);
        context.startActivity(intent);
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_reader;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Container parent = getIntent().getParcelableExtra(EXTRA_PARENT);
        element = getIntent().getParcelableExtra(EXTRA_ELEMENT);
        setTitle(element.getName());
        startTime = System.currentTimeMillis();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.reader_container, EpubReaderFragment.newInstance(parent, element))
                    .commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!recorded) {
            CourseEntryHandler.getInstance(this).saveWatchRecord(element, (int) ((System.currentTimeMillis() - startTime) / 1000));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_next) {
            if (!recorded) {
                recorded = true;
                CourseEntryHandler handler = CourseEntryHandler.getInstance(this);
                handler.saveWatchRecord(element, (int) ((System.currentTimeMillis() - startTime) / 1000));
                handler.setPendingNoticeFlag(true);
                handler.openContainerSync(element);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
