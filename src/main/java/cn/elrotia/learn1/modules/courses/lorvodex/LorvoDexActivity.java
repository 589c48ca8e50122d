package cn.elrotia.learn1.modules.courses.lorvodex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.base.core.modules.courses.lorvodex.format.DateHelper;
import app.core.access.AccountStore;
import app.course.format.DateRangeFormatter;
import app.lorvodex.dialog.RateDialogFragment;
import app.lorvodex.repository.LorvoDexRepository;
import app.network.HttpErrorObserver;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.lorvodex.api.LorvoDexService;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日报管理 (教师): 所带学生一周的日报 —— 未达标 / 已达标 / 待点评, 以及达标标准的设置
 */
public class LorvoDexActivity extends NavSlideQuiteBaseActivity implements View.OnClickListener {
    public static final String[] TABS = {"未达标", "已达标", "待点评"};

    public Date weekStart;
    public LorvoDexService.TeacherWeekInfo weekInfo;
    public int rate;

    public TextView weekText;
    public TextView studentCountText;
    public TextView rateText;
    public TabLayout tabLayout;
    public LorvoDexStantardView stantardView;
    public LorvoDexChildView childView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LorvoDexActivity.class));
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_lorvodex;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("日报管理");
        weekText = findViewById(R.id.week_text);
        studentCountText = findViewById(R.id.student_count_text);
        rateText = findViewById(R.id.rate_text);
        tabLayout = findViewById(R.id.tab_layout);
        stantardView = findViewById(R.id.stantard_view);
        childView = findViewById(R.id.un_review_view);
        findViewById(R.id.prev_week).setOnClickListener(this);
        findViewById(R.id.next_week).setOnClickListener(this);
        findViewById(R.id.set_rate).setOnClickListener(this);

        for (String title : TABS) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        weekStart = DateHelper.getDayInWeek(new Date(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadRate();
        loadWeek();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prev_week:
                weekStart = DateHelper.addDays(weekStart, -7);
                loadWeek();
                break;
            case R.id.next_week:
                weekStart = DateHelper.addDays(weekStart, 7);
                loadWeek();
                break;
            case R.id.set_rate:
                RateDialogFragment.newInstance(rate).show(getSupportFragmentManager(), "rate");
                break;
        }
    }

    public final void loadRate() {
        LorvoDexRepository.getInstance().getDailyCount(AccountStore.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<Integer>() {
                    @Override
                    public void onNext(Integer value) {
                        rate = value;
                        rateText.setText("达标标准: 每周" + value + "篇");
                    }
                });
    }

    public final void loadWeek() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String start = format.format(weekStart);
        String end = format.format(DateHelper.getWeekEnd(weekStart));
        weekText.setText(DateRangeFormatter.formatChineseRange(start, end));
        LorvoDexRepository.getInstance()
                .queryDailyStats(AccountStore.getUserId(), start, end, null, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<LorvoDexService.TeacherWeekInfo>() {
                    @Override
                    public void onNext(LorvoDexService.TeacherWeekInfo info) {
                        weekInfo = info;
                        studentCountText.setText("学生" + info.studentCount + "人");
                        showTab(tabLayout.getSelectedTabPosition());
                    }
                });
    }

    public final void showTab(int position) {
        if (weekInfo == null) {
            return;
        }
        stantardView.setVisibility(position == 2 ? View.GONE : View.VISIBLE);
        childView.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
        if (position == 0) {
            stantardView.setData(weekInfo.unStantardDiaries, 1);
        } else if (position == 1) {
            stantardView.setData(weekInfo.stantardDiaries, 2);
        } else {
            childView.setUnReviewsData(weekInfo.unReviews);
        }
    }
}
