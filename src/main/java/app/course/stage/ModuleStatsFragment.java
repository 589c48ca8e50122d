/*
 * Shows study statistics for one course module, inside a fragment that must be hosted by
 * ModuleDetailActivity, since every read of the tab, stage, module and course casts getActivity()
 * to it. onCreateView inflates the layout and calls setupViews, which binds the value fields,
 * labels the two rows by tab type and then starts loadModuleDetail. The request runs on the io
 * scheduler and returns on the main thread to showStats, or to showEmptyStats on either failure
 * callback. Tab types 1 and 2 show time figures in the two main slots, and other types show a
 * percentage and a count. Per-exercise records fill a grid that does not scroll itself.
 */
package app.course.stage;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.access.AccountStore;
import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.network.ErrorResponse;
import app.network.HttpErrorObserver;
import app.courses.plan.api.ExerciseRecord;
import app.courses.plan.api.StudyApi;
import app.courses.plan.api.StudyApiClient;
import app.learn.decor.SpacingDecoration;
import app.ui.BaseFragment;
import app.util.LogUtils;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.monitor.ModuleDetailActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ModuleStatsFragment extends BaseFragment {

    /**
     * Assigned in onCreateView before setupViews runs; setupViews and showStats both look up child
     * views through it.
     */
    public View rootView;

    /**
     * These four fields are only bound in setupViews, so showStats must not run before it.
     */
    public TextView mainValueText;
    public TextView subValueText;
    public TextView rowOneValueText;
    public TextView rowTwoValueText;

    /**
     * Collects the user id from AccountStore and the course, stage, module and tab from the host
     * activity, then sends one request; the progress dialog shown here is dismissed in each of the
     * three callbacks.
     */
    public void loadModuleDetail() {
        Container courseContainer = ((ModuleDetailActivity) getActivity()).getCourseContainer();
        int userId = AccountStore.getUserId();
        int productId = courseContainer.getCode().getId();
        int studyType = courseContainer.getCode().getType();
        int stageId = ((ModuleDetailActivity) getActivity()).getCurrentStageIndex();
        int moduleId = ((ModuleDetailActivity) getActivity()).getCurrentModuleID();
        int evaluateType = ((ModuleDetailActivity) getActivity()).getCurrentTabType();

        // A finishing host gets no request, so no callback can later touch its views.
        if (!getActivity().isFinishing()) {
            showProgress("获取模块学习详情...");
            // Subscribing on io and observing on the main thread keeps the network call off the UI
            // thread while letting the callbacks set view text directly.
            StudyApiClient.getInstance().getExerciseInfo(userId, productId, studyType, stageId, moduleId, evaluateType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpErrorObserver<StudyApi.ExerciseInfo>() {
                        @Override
                        public void onNext(StudyApi.ExerciseInfo value) {
                            dismissProgress2();
                            // The video time goes into showStats as its percentage argument, and
                            // the rate as its okExercise count.
                            String mainValue = value.getStemAndAnalysisTime();
                            String subValue = value.getStemTime();
                            String rowOneValue = value.getAnswerTime();
                            String rowTwoValue = value.getTextTime();
                            String aquirePercent = value.getVideoTime();
                            int okExercise = value.getRate();
                            ArrayList<ExerciseRecord> records = value.getExerciseRecords();
                            showStats(mainValue, subValue, rowOneValue, rowTwoValue, aquirePercent, okExercise, records);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The super call comes first, then the dialog is closed and zeros are
                            // shown with no records, so the grid is not built.
                            super.onError(e);
                            dismissProgress2();
                            showEmptyStats();
                        }

                        @Override
                        public void showError(int code, @NonNull ErrorResponse res) {
                            // Server-reported errors end the same way as transport errors: the
                            // dialog closes and every value reads zero.
                            super.showError(code, res);
                            dismissProgress2();
                            showEmptyStats();
                        }
                    });
        }
    }

    public void setupViews() {
        ImageView oneImgFlag = rootView.findViewById(R.id.img_data_1);
        TextView oneTipText = rootView.findViewById(R.id.txt_data_1);
        ImageView twoImgFlag = rootView.findViewById(R.id.img_data_2);
        TextView twoTipText = rootView.findViewById(R.id.txt_data_2);

        mainValueText = rootView.findViewById(R.id.txt_body_value);
        subValueText = rootView.findViewById(R.id.txt_body_sub_value);
        rowOneValueText = rootView.findViewById(R.id.txt_content_1);
        rowTwoValueText = rootView.findViewById(R.id.txt_content_2);

        // Must agree with the check in showStats, which reads the tab again to decide which values
        // fill these labelled rows.
        int evaluateType = ((ModuleDetailActivity) getActivity()).getCurrentTabType();

        if (evaluateType == 1 || evaluateType == 2) {
            oneImgFlag.setImageResource(R.drawable.bg_card_icon_reading);
            oneTipText.setText("教材阅读");
            twoImgFlag.setImageResource(R.drawable.bg_card_icon_time);
            twoTipText.setText("课程学习");
        } else {
            oneImgFlag.setImageResource(R.drawable.bg_card_icon_time2);
            oneTipText.setText("用时");
            twoImgFlag.setImageResource(R.drawable.bg_card_icon_oknum);
            twoTipText.setText("达标率");
        }

        // Runs after the value fields are bound, because the callbacks write into them.
        loadModuleDetail();
    }

    public void showEmptyStats() {
        // Passing null records makes showStats return after the text values, leaving the grid as
        // it was.
        showStats("0", "0", "0", "0", "0", 0, null);
    }

    public void showStats(String mainVal, String subVal, String rowVal1, String rowVal2,
                           String accPercent, int okExercise, ArrayList<ExerciseRecord> records) {
        // The response can arrive after the fragment is detached, when getActivity() may return
        // null and the cast below would fail.
        if (!isAdded()) {
            return;
        }

        int evaluateType = ((ModuleDetailActivity) getActivity()).getCurrentTabType();

        // Example: tab 1 with mainVal "12" and subVal "5" shows 12 and 5; tab 3 with accPercent
        // "80" and okExercise 7 shows 80 and 7.
        if (evaluateType == 1 || evaluateType == 2) {
            mainValueText.setText(mainVal);
            subValueText.setText(subVal);
        } else {
            mainValueText.setText(accPercent);
            subValueText.setText(String.valueOf(okExercise));
        }

        rowOneValueText.setText(rowVal1);
        rowTwoValueText.setText(rowVal2);

        if (records == null) {
            return;
        }
        RecyclerView list = rootView.findViewById(R.id.recycle_list);
        GridLayoutManager gridLayoutManager;
        // Tablets get five columns and other devices three; vertical scrolling is turned off in
        // both, so the grid itself never scrolls.
        if (getResources().getBoolean(R.bool.isTablet)) {
            gridLayoutManager = new GridLayoutManager(getActivity(), 5) {
                @Override
                public boolean canScrollVertically() {
                    // Do not scroll grid
                    return false;
                }
            };
        } else {
            gridLayoutManager = new GridLayoutManager(getActivity(), 3) {
                @Override
                public boolean canScrollVertically() {
                    // Do not scroll grid
                    return false;
                }
            };
        }
        list.setLayoutManager(gridLayoutManager);
        list.addItemDecoration(new SpacingDecoration(16, 8));

        // A new adapter is made on each call, and each row reads its record from viewHolder.item.
        LoadMoreAdapter<ExerciseRecord> mAdapter = new LoadMoreAdapter<ExerciseRecord>(R.layout.layout_item_module_stats) {
            @Override
            public void bindItem(ViewHolder viewHolder, int position) {
                TextView timeText = (TextView) viewHolder.getView(R.id.txt_time_consuming);
                ExerciseRecord record = (ExerciseRecord) viewHolder.item;
                // Example: a stem index of 3 gives the label 题目3.
                timeText.setText("题目" + record.getStemIndex());

                ImageView testResult = (ImageView) viewHolder.getView(R.id.img_result);
                // Correct answers get the ok icon and all others the ng icon.
                if (record.isCorrect()) {
                    //正确
                    testResult.setImageResource(R.drawable.ic_exe_time_ok);
                } else {
                    //错误
                    testResult.setImageResource(R.drawable.ic_exe_time_ng);
                }

                TextView titleText = (TextView) viewHolder.getView(R.id.txt_title);
                LogUtils.logError(record.getTime() + "===============");
                // The record time is shown as its plain string value, with no unit added.
                titleText.setText(String.valueOf(record.getTime()));
            }
        };
        list.setAdapter(mAdapter);
        // Items are set after the adapter is attached, so the grid lays out the whole list at
        // once.
        mAdapter.setItems(records);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.layout_fragment_module_stats, container, false);
        setupViews();
        return rootView;
    }
}
