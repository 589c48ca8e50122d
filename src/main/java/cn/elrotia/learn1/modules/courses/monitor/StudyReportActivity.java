/*
 * Shows a study report for one course and lets the user drill into any of its counts. start()
 * opens the screen with a Container extra, and initData uses it to build the title and request a
 * summary for the current user, subject, major and stored year. The request runs on an IO thread,
 * and the counts are written into text views on the main thread. The result is kept in
 * summaryInfo, which onClick shares: taps are ignored until it arrives. Each of the eleven rows
 * logs an analytics event through reportStudyClick and then opens StudyPadSummaryActivity with a
 * category flag, a zero-based position, the summary and the container.
 */
package cn.elrotia.learn1.modules.courses.monitor;

import app.analytics.EventTracker;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.ToastHelper;
import app.core.access.AccountStore;
import app.config.UserInfoPrefs;
import app.course.cache.CourseRepository;
import app.courses.plan.api.StudyApi;
import app.courses.plan.api.StudyApiClient;
import app.network.ErrorResponse;
import app.network.HttpErrorObserver;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.dao.Container;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;


import java.util.HashMap;

/**
 * One click handler serves every category row, and onClick tells the rows apart by view id.
 */
public class StudyReportActivity extends NavSlideQuiteBaseActivity implements View.OnClickListener
{

    /**
     * The Intent extra key that start() writes the Container under and initData reads it back
     * from, so both sides must use this same constant.
     */
    public static final String EXTRA_COURSE_CONTAINER = "extra_course_container";

    public TextView usedDaysView;
    public TextView remainDaysView;
    /**
     * Stays null until the summary request reaches onNext, and onClick treats null as "nothing
     * loaded yet", so rows do nothing before a response or after a failed request.
     */
    public StudyApi.SummaryInfo summaryInfo;
    public TextView titleText;

    public LinearLayout qualityExcellentLayout;
    public LinearLayout qualityQualifiedLayout;
    public LinearLayout qualityUnqualifiedLayout;
    public LinearLayout qualityNotMadeLayout;
    public TextView qualityExcellentText;
    public TextView qualityQualifiedText;
    public TextView qualityUnqualifiedText;
    public TextView qualityNotMadeText;

    public LinearLayout timeMoreLayout;
    public LinearLayout timeStandardLayout;
    public LinearLayout timeLessLayout;
    public TextView timeMoreText;
    public TextView timeStandardText;
    public TextView timeLessText;

    public LinearLayout efficiencyGodLayout;
    public LinearLayout efficiencyExcellentLayout;
    public LinearLayout efficiencyShallowLayout;
    public LinearLayout efficiencyPoorLayout;
    public TextView efficiencyGodText;
    public TextView efficiencyExcellentText;
    public TextView efficiencyShallowText;
    public TextView efficiencyPoorText;
    public TextView yearText;

    /**
     * Category flags passed as the second argument to StudyPadSummaryActivity.start: 1 for the
     * quality rows, 2 for the time rows and 3 for the efficiency rows.
     */
    public static final int STUDY_QUALITY_FLAG = 1;
    public static final int STUDY_TIME_FLAG = 2;
    public static final int STUDY_ETA_FLAG = 3;

    /**
     * Zero-based index of the tapped row within the quality category, in the order excellent,
     * qualified, unqualified, not made.
     */
    public static final int STUDY_QUALITY_POSTION_ONE = 0;
    public static final int STUDY_QUALITY_POSTION_TWO = 1;
    public static final int STUDY_QUALITY_POSTION_THREE = 2;
    public static final int STUDY_QUALITY_POSTION_FOUR = 3;

    /**
     * Time positions run less, standard, more: onClick maps time_less to 0 and time_more to 2,
     * which is the reverse of the order the time fields are declared in.
     */
    public static final int STUDY_TIME_POSTION_ONE = 0;
    public static final int STUDY_TIME_POSTION_TWO = 1;
    public static final int STUDY_TIME_POSTION_THREE = 2;

    /**
     * Efficiency positions run god, excellent, shallow, poor, matching the eta_* rows in that
     * order.
     */
    public static final int STUDY_ETA_POSTION_ONE = 0;
    public static final int STUDY_ETA_POSTION_TWO = 1;
    public static final int STUDY_ETA_POSTION_THREE = 2;
    public static final int STUDY_ETA_POSTION_FOUR = 3;

    /**
     * Read from the Intent in initData and reused by onClick and reportStudyClick, so it must be
     * set before any row can be tapped.
     */
    public Container container;

    /**
     * The Container travels as a Parcelable extra under EXTRA_COURSE_CONTAINER; initData depends
     * on it being present.
     */
    public static void start(Context context, Container container)
    {

        Intent intent = new Intent(context, StudyReportActivity.class);
        intent.putExtra(EXTRA_COURSE_CONTAINER, container);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The order matters: initView must find the views first, because initData writes text into
        // them and setClickListeners attaches listeners to the row layouts.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setClickListeners();
    }

    /**
     * 初始化控件
     */
    public final void initView()
    {
        // Every id here must exist in the layout returned by getExtraLayoutId; findViewById
        // returns null for a missing id, and the later setText or setOnClickListener call would
        // then throw.
        usedDaysView = findViewById(R.id.used_days);
        remainDaysView = findViewById(R.id.remaine_days);
        usedDaysView = findViewById(R.id.used_days);
        remainDaysView = findViewById(R.id.remaine_days);
        yearText = findViewById(R.id.year_txv);
        titleText = findViewById(R.id.title_text);

        qualityExcellentLayout = findViewById(R.id.quality_excellent);
        qualityQualifiedLayout = findViewById(R.id.quality_qualified);
        qualityUnqualifiedLayout = findViewById(R.id.quality_unqualified);
        qualityNotMadeLayout = findViewById(R.id.not_made);
        timeMoreLayout = findViewById(R.id.time_more);
        timeStandardLayout = findViewById(R.id.time_standard);
        timeLessLayout = findViewById(R.id.time_less);
        efficiencyGodLayout = findViewById(R.id.eta_god);
        efficiencyExcellentLayout = findViewById(R.id.eta_excellent);
        efficiencyShallowLayout = findViewById(R.id.eta_shallow);
        efficiencyPoorLayout = findViewById(R.id.eta_poor);

        qualityExcellentText = findViewById(R.id.quality_excellent_text);
        qualityQualifiedText = findViewById(R.id.quality_qualified_text);
        qualityUnqualifiedText = findViewById(R.id.quality_unqualified_text);
        qualityNotMadeText = findViewById(R.id.not_made_text);
        timeMoreText = findViewById(R.id.time_more_text);
        timeStandardText = findViewById(R.id.time_standard_text);
        timeLessText = findViewById(R.id.time_less_text);
        efficiencyGodText = findViewById(R.id.god_text);
        efficiencyExcellentText = findViewById(R.id.excellent_text);
        efficiencyShallowText = findViewById(R.id.shallow_text);
        efficiencyPoorText = findViewById(R.id.poor_text);

    }

    public final void initData()
    {
        /**
         * 接收科目
         */
        container = getIntent().getParcelableExtra(EXTRA_COURSE_CONTAINER);

        // The title is the course root's name followed by a fixed "study report" suffix, set on
        // both the window title and the in-layout title view.
        setTitle(CourseRepository.getInstance().findCourseRoot(container).getName() + "学习报告");
        titleText.setText(CourseRepository.getInstance().findCourseRoot(container).getName() + "学习报告");

        // The subject and major ids from the container's code, together with the user id and
        // stored year, select which summary the server returns.
        int subject = container.getCode().getSubjectId();
        int major = container.getCode().getMajorId();
        int year = UserInfoPrefs.getYear();
        int uid = AccountStore.getUserId();

        // subscribeOn moves the network call to the IO scheduler, and observeOn delivers onNext
        // and errors on the main thread, which is what lets the callbacks update views directly.
        StudyApiClient.getInstance().getSummary(uid, subject, major, UserInfoPrefs.getYear())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<StudyApi.SummaryInfo>()
                {

                    @Override
                    public void showError(int code, @NonNull ErrorResponse error)
                    {
                        // On failure the server's message is shown as a short toast using the
                        // application context. summaryInfo stays null, so the rows remain inert.
                        super.showError(code, error);
                        ToastHelper.showShort(BaseApplication.getContext(), error.msg);
                        dismissProgressDialog();

                    }

                    @Override
                    public void onComplete()
                    {

                    }

                    @Override
                    public void onNext(StudyApi.SummaryInfo info)
                    {
                        // The summary is stored before any text is updated, so the onClick guard
                        // opens up as soon as data exists.
                        summaryInfo = info;
                        // String.format with "%s" turns each value into text through
                        // String.valueOf; for example, usedDays 12 becomes "12".
                        usedDaysView.setText(String.format("%s", info.usedDays));
                        remainDaysView.setText(String.format("%s", info.remainDays));
                        // When the stored year is 2017, the remaining-days view is overwritten
                        // with 0, whatever the server returned.
                        if (UserInfoPrefs.getYear() == 2017)
                        {
                            remainDaysView.setText(String.format("%s", 0));
                        }
                        // Each count goes to the text view inside its matching row; the efficiency
                        // row texts follow the same pattern below.
                        qualityExcellentText.setText(String.format("%s", info.excellentModules));
                        qualityQualifiedText.setText(String.format("%s", info.qualifiedModules));
                        qualityUnqualifiedText.setText(String.format("%s", info.unqualifiedModules));
                        qualityNotMadeText.setText(String.format("%s", info.noMadeModules));
                        timeMoreText.setText(String.format("%s", info.timeMoreModules));
                        timeStandardText.setText(String.format("%s", info.timeStandardModules));
                        timeLessText.setText(String.format("%s", info.timeLessModules));
                        efficiencyGodText.setText(String.format("%s", info.studyGodModules));
                        efficiencyExcellentText.setText(String.format("%s", info.studyExecllentModules));
                        efficiencyShallowText.setText(String.format("%s", info.studyShallowModules));
                        efficiencyPoorText.setText(String.format("%s", info.studyPoorModules));
                        dismissProgressDialog();

                    }
                });

        // This runs right after subscribing, not inside the callback, so the year label appears
        // before the response arrives. The year is inserted into the course_outline_year format
        // string.
        yearText.setText(getResources().getString(R.string.course_outline_year,
                String.valueOf(UserInfoPrefs.getYear())));
    }

    /**
     * Only the eleven row layouts registered here reach onClick; a new row needs both a
     * registration here and a case there.
     */
    public final void setClickListeners()
    {
        qualityExcellentLayout.setOnClickListener(this);
        qualityQualifiedLayout.setOnClickListener(this);
        qualityUnqualifiedLayout.setOnClickListener(this);
        qualityNotMadeLayout.setOnClickListener(this);
        timeMoreLayout.setOnClickListener(this);
        timeStandardLayout.setOnClickListener(this);
        timeLessLayout.setOnClickListener(this);
        efficiencyGodLayout.setOnClickListener(this);
        efficiencyExcellentLayout.setOnClickListener(this);
        efficiencyShallowLayout.setOnClickListener(this);
        efficiencyPoorLayout.setOnClickListener(this);
    }

    @Override
    public int getExtraLayoutId()
    {
        // Supplies the layout for the base activity; all ids looked up in initView come from this
        // resource.
        return R.layout.activity_study_report;
    }

    @Override
    public void onClick(View view)
    {
        // Ignores taps until a summary has loaded, because the detail screen is always passed
        // summaryInfo.
        if (summaryInfo == null)
        {
            return;
        }
        // The flag comes from a boolean resource, so its value can differ by resource qualifier,
        // such as screen size.
        boolean isPad = (this.getResources().getBoolean(R.bool.isPad));

        // Each case logs an event code from 1 to 11 and then opens the detail screen with its
        // category flag and position. For example, tapping time_less logs code 5 and opens with
        // flag 2, position 0.
        switch (view.getId())
        {
            case R.id.quality_excellent:
                reportStudyClick(1);
                if (isPad)
                {
                    StudyPadSummaryActivity.start(this, STUDY_QUALITY_FLAG, STUDY_QUALITY_POSTION_ONE,
                            summaryInfo, container);
                } else
                {
                    StudyPadSummaryActivity.start(this, STUDY_QUALITY_FLAG, STUDY_QUALITY_POSTION_ONE, summaryInfo,
                            container);
                }
                break;
            case R.id.quality_qualified:
                reportStudyClick(2);
                if (isPad)
                {
                    StudyPadSummaryActivity.start(this, STUDY_QUALITY_FLAG, STUDY_QUALITY_POSTION_TWO, summaryInfo,
                            container);
                } else
                {
                    StudyPadSummaryActivity.start(this, STUDY_QUALITY_FLAG, STUDY_QUALITY_POSTION_TWO, summaryInfo,
                            container);
                }

                break;
            case R.id.quality_unqualified:
                reportStudyClick(3);
                if (isPad)
                {
                    StudyPadSummaryActivity.start(this, STUDY_QUALITY_FLAG, STUDY_QUALITY_POSTION_THREE, summaryInfo,
                            container);
                } else
                {
                    StudyPadSummaryActivity.start(this, STUDY_QUALITY_FLAG, STUDY_QUALITY_POSTION_THREE, summaryInfo,
                            container);
                }
                break;
            case R.id.not_made:
                reportStudyClick(4);
                if (isPad)
                {
                    StudyPadSummaryActivity.start(this, STUDY_QUALITY_FLAG, STUDY_QUALITY_POSTION_FOUR, summaryInfo,
                            container);
                } else
                {
                    StudyPadSummaryActivity.start(this, STUDY_QUALITY_FLAG, STUDY_QUALITY_POSTION_FOUR, summaryInfo,
                            container);
                }
                break;
            case R.id.time_less:
                reportStudyClick(5);
                if (isPad)
                {
                    StudyPadSummaryActivity.start(this, STUDY_TIME_FLAG, STUDY_TIME_POSTION_ONE, summaryInfo,
                            container);
                } else
                {
                    StudyPadSummaryActivity.start(this, STUDY_TIME_FLAG, STUDY_TIME_POSTION_ONE, summaryInfo, container);
                }
                break;
            case R.id.time_standard:
                reportStudyClick(6);
                if (isPad)
                {
                    StudyPadSummaryActivity.start(this, STUDY_TIME_FLAG, STUDY_TIME_POSTION_TWO, summaryInfo,
                            container);
                } else
                {
                    StudyPadSummaryActivity.start(this, STUDY_TIME_FLAG, STUDY_TIME_POSTION_TWO, summaryInfo, container);
                }
                break;
            case R.id.time_more:
                reportStudyClick(7);
                if (isPad)
                {
                    StudyPadSummaryActivity.start(this, STUDY_TIME_FLAG, STUDY_TIME_POSTION_THREE, summaryInfo,
                            container);
                } else
                {
                    StudyPadSummaryActivity.start(this, STUDY_TIME_FLAG, STUDY_TIME_POSTION_THREE, summaryInfo, container);
                }
                break;
            case R.id.eta_god:
                reportStudyClick(8);
                if (isPad)
                {
                    StudyPadSummaryActivity.start(this, STUDY_ETA_FLAG, STUDY_ETA_POSTION_ONE, summaryInfo, container);
                } else
                {
                    StudyPadSummaryActivity.start(this, STUDY_ETA_FLAG, STUDY_ETA_POSTION_ONE, summaryInfo, container);
                }
                break;
            case R.id.eta_excellent:
                reportStudyClick(9);
                if (isPad)
                {
                    StudyPadSummaryActivity.start(this, STUDY_ETA_FLAG, STUDY_ETA_POSTION_TWO, summaryInfo, container);
                } else
                {
                    StudyPadSummaryActivity.start(this, STUDY_ETA_FLAG, STUDY_ETA_POSTION_TWO, summaryInfo, container);
                }
                break;
            case R.id.eta_shallow:
                reportStudyClick(10);
                if (isPad)
                {
                    StudyPadSummaryActivity.start(this, STUDY_ETA_FLAG, STUDY_ETA_POSTION_THREE, summaryInfo,
                            container);
                } else
                {
                    StudyPadSummaryActivity.start(this, STUDY_ETA_FLAG, STUDY_ETA_POSTION_THREE, summaryInfo, container);
                }
                break;
            case R.id.eta_poor:
                reportStudyClick(11);
                if (isPad)
                {
                    StudyPadSummaryActivity.start(this, STUDY_ETA_FLAG, STUDY_ETA_POSTION_FOUR, summaryInfo, container);
                } else
                {
                    StudyPadSummaryActivity.start(this, STUDY_ETA_FLAG, STUDY_ETA_POSTION_FOUR, summaryInfo, container);
                }
                break;
        }

    }

    /**
     * Maps a click code to an analytics event name and tracks it with a single property holding
     * the subject name. Codes 1–4 cover quality, 5–7 cover time (less, normal, more) and 8–11
     * cover efficiency. Any other code builds the map but sends nothing.
     */
    public final void reportStudyClick(int pos)
    {
        // The subject name here comes from the container's parent, while the title uses the course
        // root found through CourseRepository.
        String subject = container.getParent().getName();
        String propertyKey;
        // A new map is built on each call, holding one entry: the subject name under a fixed key.
        HashMap<String, Object> map = new HashMap<>();
        map.put("科目名称", subject);
        if (pos == 1)
        {
            propertyKey = "点击“学习质量-优良”";
            EventTracker.getInstance().track(this, propertyKey, map);
        } else if (pos == 2)
        {
            propertyKey = "点击“学习质量-合格”";
            EventTracker.getInstance().track(this, propertyKey, map);
        } else if (pos == 3)
        {
            propertyKey = "点击“学习质量-不合格”";
            EventTracker.getInstance().track(this, propertyKey, map);
        } else if (pos == 4)
        {
            propertyKey = "点击“学习质量-未做”";
            EventTracker.getInstance().track(this, propertyKey, map);
        } else if (pos == 5)
        {
            propertyKey = "点击“学习时间-较少”";
            EventTracker.getInstance().track(this, propertyKey, map);
        } else if (pos == 6)
        {
            propertyKey = "点击“学习时间-正常”";
            EventTracker.getInstance().track(this, propertyKey, map);
        } else if (pos == 7)
        {
            propertyKey = "点击“学习时间-较多”";
            EventTracker.getInstance().track(this, propertyKey, map);
        } else if (pos == 8)
        {
            propertyKey = "点击“学习效率-学神”";
            EventTracker.getInstance().track(this, propertyKey, map);
        } else if (pos == 9)
        {
            propertyKey = "点击“学习效率-学霸”";
            EventTracker.getInstance().track(this, propertyKey, map);
        } else if (pos == 10)
        {
            propertyKey = "点击“学习效率-学浅”";
            EventTracker.getInstance().track(this, propertyKey, map);
        } else if (pos == 11)
        {
            propertyKey = "点击“学习效率-学渣”";
            EventTracker.getInstance().track(this, propertyKey, map);
        }

    }

}
