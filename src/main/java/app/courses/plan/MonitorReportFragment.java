/*
 * Shows a learner's study report for the course held by the hosting MonitorActivity: an energy
 * progress bar with its caption, a circular rank gauge with a "beat N% of classmates" line, and a
 * five-axis ability radar. onCreateView inflates the layout and bindViews stores each widget in a
 * public field. loadReportData then reads the course and user ids, draws an all-zero radar and
 * starts two StudyApiClient requests on the io scheduler. Their results come back on the main
 * thread, where the observers fill in the rank, energy and radar through the static accessors at
 * the bottom. The fragment must sit in a MonitorActivity, since loadReportData casts getActivity()
 * to it.
 */
package app.courses.plan;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.UserInfoPrefs;
import app.core.access.AccountStore;
import app.courses.plan.api.StudyApi;
import app.courses.plan.api.StudyApiClient;
import app.network.ErrorResponse;
import app.network.HttpErrorObserver;
import app.ui.BaseFragment;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.monitor.MonitorActivity;
import cn.elrotia.learn1.widget.CircleProgress;
import cn.elrotia.learn1.widget.RadarView;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class MonitorReportFragment extends BaseFragment implements View.OnClickListener {

    public View rootView;
    // 学习能量进度
    public ProgressBar energyProgressBar;
    public TextView totalEnergyText;
    // 知识能力雷达图
    public RadarView abilityRadar;

    public CircleProgress rankProgress;
    // 击败对手百分比文字
    public TextView rankText;
    // 当前学习能量数字文字
    public TextView energyText;
    // 没有学习报告时隐藏
    public LinearLayout reportContainer;

    /**
     * Taken from the activity in loadReportData; it supplies the course and category ids sent with
     * both requests.
     */
    public Container courseContainer;

    public MonitorReportFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup topContainer, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_monitor_report, topContainer, false);
        // Widgets must be bound before loadReportData, which touches reportContainer, rankProgress
        // and abilityRadar straight away.
        bindViews();
        loadReportData();
        return rootView;
    }

    @Override
    public void onClick(View view) {
    }

    public final void bindViews() {
        energyProgressBar = rootView.findViewById(R.id.energy_progressbar);
        totalEnergyText = rootView.findViewById(R.id.total_energy_text);
        abilityRadar = rootView.findViewById(R.id.ability_radar);
        rankProgress = rootView.findViewById(R.id.rank_progress);
        rankText = rootView.findViewById(R.id.rank_text);
        energyText = rootView.findViewById(R.id.energy_text);
        reportContainer = rootView.findViewById(R.id.ll_report_container);
    }

    /**
     * Reads the density of the activity's default display, so it only works while the fragment is
     * attached.
     */
    public final float getDisplayDensity() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    // 展示学习能量信息
    public final void setEnergyValues(int energy, int allEnergy) {
        totalEnergyText.setText("学习能量总值：" + allEnergy);
        // The bar's max is the total energy and its progress the current energy, so energy 30 of
        // 120 fills a quarter of it.
        energyProgressBar.setMax(allEnergy);
        energyProgressBar.setProgress(energy);
        SpannableString ss = new SpannableString(getResources().getString(R.string.current_energy_descript, energy));
        // Bolds from the eighth character of the formatted resource string to its end, so that
        // text must be at least seven characters long.
        ss.setSpan(new StyleSpan(Typeface.BOLD), 7, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        energyText.setText(ss);
    }

    // 设置雷达图
    public final void setRadarData(double[] percents) {
        // Titles are passed in the same order as the five percents; the radar observer in
        // loadReportData fills index 0 from zqlRes through index 4 from rank.
        CharSequence[] titles = new CharSequence[]{"计划完成比率", "学习效率指数", "时间投入程度", "答题正确比率", "击败对手比例"};
        abilityRadar.setCount(5);
        abilityRadar.setPercents(percents);
        abilityRadar.setColors(null);
        abilityRadar.setTitles(titles);
        float density = getDisplayDensity();
        // Larger titles on dense screens: density 2.0 gives 32, while exactly 1.5 is not above the
        // threshold and gives 18.
        if (density > 1.5) {
            abilityRadar.setTitleSize(32);
        } else {
            abilityRadar.setTitleSize(18);
        }
        abilityRadar.setEnabledBorder(true);
        abilityRadar.setEnabledShowPoint(true);
        abilityRadar.setEnabledPolygon(true);
        abilityRadar.setEnabledShade(true);
        abilityRadar.setEnabledRadius(true);
        abilityRadar.setEnabledText(true);
        abilityRadar.setEnabledAnimation(true);
        abilityRadar.setLayerCount(4);
    }

    public final void loadReportData() {
        // Without a study report the whole report block is hidden, but the requests below still
        // run and fill the hidden views.
        if (!((MonitorActivity)getActivity()).hasStudyReport()) {
            reportContainer.setVisibility(View.GONE);
        }
        ((MonitorActivity)getActivity()).setTabEndFlag(false);
        // When the activity is finishing, nothing is loaded and only the progress dialog is
        // dismissed.
        if (!getActivity().isFinishing()) {
            // An all-zero radar is drawn first so the chart is shown before the radar request
            // answers.
            setRadarData(new double[]{0, 0, 0, 0, 0});
            courseContainer = ((MonitorActivity)getActivity()).getCourseContainer();
            int courseId = courseContainer.getCourseInfo().getCourseId();
            int categoryId = courseContainer.getCourseInfo().getCategoryId();
            UserInfoPrefs.getYear();
            int userId = AccountStore.getUserId();

            // 设置进度条的渐变色
            rankProgress.setGradientColors(new int[]{
                    getResources().getColor(R.color.education_color1),
                    getResources().getColor(R.color.blue_vivid),
                    getResources().getColor(R.color.blue_vivid)});
            // This progress indicator is dismissed only by the rank request, on success or on
            // error.
            showProgress("获取能量值和排名信息...");

            // The two requests are independent, so the rank and the radar results may arrive in
            // either order.
            StudyApiClient
                    .getInstance()
                    .getCourseRank(userId, courseId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpErrorObserver<StudyApi.RankInfo>() {
                        @Override
                        public void showError(int code,
                                              @NonNull ErrorResponse res) {
                            dismissProgress2();
                            super.showError(code, res);
                        }

                        @Override
                        public void onNext(StudyApi.RankInfo info) {
                            dismissProgress2();
                            // The response can arrive after the fragment has left its activity;
                            // returning here avoids using getActivity() and resources then, with
                            // the progress already dismissed.
                            if (getActivity() == null) {
                                return;
                            }
                            // A maximum of 100 makes the rank a percentage, so rank 85 fills 85%
                            // of the circle.
                            attach2(MonitorReportFragment.this).setMaxValue(100.0F);
                            attach2(MonitorReportFragment.this).setValue(info.rank);

                            int allEnergy = ((MonitorActivity)getActivity()).allEnergyCount();
                            applyEnergy(MonitorReportFragment.this, info.energy, allEnergy);

                            SpannableString ss = new SpannableString("击败了系统内" + info.rank + "%的同学");
                            int color = getResources().getColor(R.color.education_color1);
                            // The first six characters are the fixed prefix and the last three the
                            // fixed suffix, so for rank 85 the text has 12 characters and the span
                            // 6 to 9 colours and bolds "85%".
                            ss.setSpan(new ForegroundColorSpan(color), 6, ss.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss.setSpan(new StyleSpan(Typeface.BOLD), 6, ss.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            getRankText(MonitorReportFragment.this).setText(ss);
                        }
                    });

            StudyApiClient
                    .getInstance()
                    .getRatar(userId, categoryId, courseId, ((MonitorActivity)getActivity()).allEnergyCount())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpErrorObserver<StudyApi.RankScores>() {
                        @Override
                        public void onNext(StudyApi.RankScores rankScores) {
                            double[] percents = new double[5];
                            // 计划完成比率最多显示到 1.2
                            percents[0] = rankScores.zqlRes / 100.0 >= 1.2 ? 1.2 : rankScores.zqlRes / 100.0;
                            percents[1] = rankScores.xlRes / 100.0;
                            percents[2] = rankScores.timeRes / 100.0;
                            percents[3] = rankScores.zlRes / 100.0;
                            percents[4] = rankScores.rank;
                            applyRadarData(MonitorReportFragment.this, percents);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);

                        }
                    });

        } else {
            dismissProgress2();
        }
        ((MonitorActivity)getActivity()).setTabEndFlag(true);
    }

    /**
     * Static accessors used by the anonymous observers in loadReportData to reach this fragment's
     * rank gauge, rank text and setters.
     */
    public static CircleProgress attach2(MonitorReportFragment monitorReportFragment) {
        return monitorReportFragment.rankProgress;
    }

    public static void applyRadarData(MonitorReportFragment monitorReportFragment, double[] percents) {
        monitorReportFragment.setRadarData(percents);
    }

    public static void applyEnergy(MonitorReportFragment monitorReportFragment, int energy, int allEnergy) {
        monitorReportFragment.setEnergyValues(energy, allEnergy);
    }

    public static TextView getRankText(MonitorReportFragment monitorReportFragment) {
        return monitorReportFragment.rankText;
    }

}
