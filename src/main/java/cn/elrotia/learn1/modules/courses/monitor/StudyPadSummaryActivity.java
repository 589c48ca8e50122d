/*
 * Hosts a LearnStatFragment for one course summary. start packs the source code, position,
 * SummaryInfo and Container into the intent. initData reads them back into fields and picks the
 * title, and addSummaryFragment passes the same four values to the fragment. The fragment is added
 * only on first creation; after recreation the fragment manager restores it.
 */
package cn.elrotia.learn1.modules.courses.monitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.course.stage.LearnStatFragment;
import app.courses.plan.api.StudyApi;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.dao.Container;

public class StudyPadSummaryActivity extends NavSlideQuiteBaseActivity {
    public static final String EXTRA_SUMMARY_FROM = "extra_summary_from";
    public static final String EXTRA_SUMMARY_POSITION = "extra_summary_position";
    public static final String EXTRA_COURSE_SUMMARY = "extra_course_summary";

    public static void start(Context context, int from, int position, StudyApi.SummaryInfo summaryInfo, Container container) {
        Intent intent = new Intent(context, StudyPadSummaryActivity.class);
        intent.putExtra(EXTRA_SUMMARY_FROM, from);
        intent.putExtra(EXTRA_SUMMARY_POSITION, position);
        intent.putExtra(EXTRA_COURSE_SUMMARY, summaryInfo);
        // This key is a literal rather than a constant, and initData must read it with the same
        // text.
        intent.putExtra("extra_container", container);
        context.startActivity(intent);
    }

    public int summaryFrom;
    public int summaryPosition;
    public StudyApi.SummaryInfo courseSummary;
    public Container container;
    
    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_study_summary;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before addSummaryFragment, which passes these fields to the fragment.
        initData();
        if (savedInstanceState == null) {
            addSummaryFragment();
        }
    }

    /**
     * <p>初始化页面基础数据</p>
     */
    public final void initData() {
        summaryFrom = getIntent().getIntExtra(EXTRA_SUMMARY_FROM, 0);
        summaryPosition = getIntent().getIntExtra(EXTRA_SUMMARY_POSITION, 0);
        // Read back as Serializable, matching how start stored the SummaryInfo.
        courseSummary = (StudyApi.SummaryInfo) getIntent().getSerializableExtra(EXTRA_COURSE_SUMMARY);
        container = getIntent().getParcelableExtra("extra_container");

        // Source codes 1, 2 and 3 each select a title; any other value leaves the default title.
        switch (summaryFrom) {
            case 1:
                setTitle("学习质量");
                break;
            case 2:
                setTitle("学习时间");
                break;
            case 3:
                setTitle("学习效率");
                break;
            default:
                break;
        }
    }

    public final void addSummaryFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.summary_container, LearnStatFragment.newInstance(summaryFrom, summaryPosition, courseSummary, container));
        transaction.commit();
    }
}
