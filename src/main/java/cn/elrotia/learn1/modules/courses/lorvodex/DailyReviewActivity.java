/*
 * Shows one daily diary by fetching its detail for the signed-in user and filling the study item
 * list, three text fields and the rating bar. Depending on how the screen was started, it either
 * offers a button to add a review or shows the existing review. Top and bottom edit buttons toggle
 * edit mode by their label: the second press sends the edited diary, and cancel drops edits by
 * reloading from the server. Study item edits go straight into the adapter's item objects, which
 * are sent back as they are. A bus listener closes the screen when a review-save event arrives.
 */
package cn.elrotia.learn1.modules.courses.lorvodex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.core.access.AccountStore;
import app.lorvodex.repository.LorvoDexRepository;
import app.network.HttpErrorObserver;
import app.download.queue.DownloadBus;
import app.util.ToastHelper;
import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.lorvodex.api.LorvoDexService;
import cn.elrotia.learn1.widget.CustomRatingBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DailyReviewActivity extends NavSlideQuiteBaseActivity implements View.OnClickListener {
    private static final String EXTRA_DAILY_ID = "extra_daily_id";
    private static final String EXTRA_DATE = "extra_date";
    /**
     * Diary id from the intent, 0 when the extra is missing; used for loading, saving and opening
     * the review screens.
     */
    public int dailyId;
    public Disposable subscription;
    public ConstraintLayout floatingBar;
    public CustomRatingBar ratingBar;
    public LoadMoreAdapter<LorvoDexService.StudyContentItem> studyAdapter;
    public EditText studyContentEdit;
    public EditText selfEvaluateEdit;
    public EditText studyPlanEdit;
    public Button addReviewButton;
    public ConstraintLayout viewerLayout;
    public NestedScrollView scrollView;
    public TextView dateText;
    public TextView reviewContentText;
    public TextView reviewTimeText;
    public TextView reviewEditButton;
    public TextView topEditButton;
    public TextView bottomEditButton;
    public TextView topCancelButton;
    public TextView bottomCancelButton;
    /**
     * Entry mode from the intent: FROM_TEACHER_WRITE shows the add-review button, and any other
     * value shows the review viewer.
     */
    public int from;

    private static final String EXTRA_FROM = "extra_from";
    private static final int FROM_TEACHER_WRITE = 1;
    private static final int FROM_STUDENT_WATCH = 2;

    /**
     * Opens the screen in viewing mode, which shows the existing review and announces the view on
     * the bus.
     */
    public static void start(Context context, int dailyId, String date) {
        Intent intent = new Intent(context, DailyReviewActivity.class);
        intent.putExtra(EXTRA_DAILY_ID, dailyId);
        intent.putExtra(EXTRA_FROM, FROM_STUDENT_WATCH);
        intent.putExtra(EXTRA_DATE, date);
        context.startActivity(intent);
    }

    /**
     * Opens the screen in writing mode, with the button that leads to adding a review.
     */
    public static void startAdd(Context context, int dailyId, String date) {
        Intent intent = new Intent(context, DailyReviewActivity.class);
        intent.putExtra(EXTRA_DAILY_ID, dailyId);
        intent.putExtra(EXTRA_FROM, FROM_TEACHER_WRITE);
        intent.putExtra(EXTRA_DATE, date);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("日报点评");
        dailyId = getIntent().getIntExtra(EXTRA_DAILY_ID, 0);
        from = getIntent().getIntExtra(EXTRA_FROM, FROM_STUDENT_WATCH);
        scrollView = findViewById(R.id.scroll_view);
        topEditButton = findViewById(R.id.tv_top_edit);
        bottomEditButton = findViewById(R.id.tv_bottom_edit);
        topCancelButton = findViewById(R.id.tv_top_cancel);
        bottomCancelButton = findViewById(R.id.tv_bottom_cancel);
        floatingBar = findViewById(R.id.include_bottom);
        dateText = findViewById(R.id.tv_date_title);
        studyContentEdit = findViewById(R.id.edit_new_content);
        selfEvaluateEdit = findViewById(R.id.edit_teacher_review);
        studyPlanEdit = findViewById(R.id.edit_next_study_plan);
        reviewEditButton = findViewById(R.id.tv_edit);
        ratingBar = findViewById(R.id.rating_bar);
        addReviewButton = findViewById(R.id.btn_add_review);
        viewerLayout = findViewById(R.id.layout_viewer_teacher_review);
        reviewContentText = findViewById(R.id.tv_viewer_review_content);
        reviewTimeText = findViewById(R.id.tv_viewer_review_time);
        RecyclerView studyRecyclerView = findViewById(R.id.recycler_view_study);
        // Lets the enclosing NestedScrollView do the scrolling, so the item list lays out in full
        // inside it.
        studyRecyclerView.setNestedScrollingEnabled(false);
        studyAdapter = new LoadMoreAdapter<LorvoDexService.StudyContentItem>(R.layout.item_daily_new_condition) {
            @Override
            public void bindItem(ViewHolder<LorvoDexService.StudyContentItem> holder, int position) {
                final LorvoDexService.StudyContentItem item = getItem(position);
                EditText contentEdit = (EditText) holder.getView(R.id.content);
                // A recycled holder may still carry a watcher bound to an earlier item, so it is
                // removed first; otherwise the setText below would write this item's text into
                // that other item.
                if (!item.editable) {
                    TextWatcher textWatcher = (TextWatcher) holder.getTag(R.id.content);
                    if (textWatcher != null) {
                        contentEdit.removeTextChangedListener(textWatcher);
                    }
                } else {
                    TextWatcher oldWatcher = (TextWatcher) holder.getTag(R.id.content);
                    if (oldWatcher != null) {
                        contentEdit.removeTextChangedListener(oldWatcher);
                    }
                    // The new watcher captures this item and is kept in the holder tag so that a
                    // later bind can detach it.
                    TextWatcher textWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Edits land directly in the item object shared with the adapter list,
                            // which saveReview sends unchanged.
                            item.content = s.toString();
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    };
                    holder.setTag(R.id.content, textWatcher);
                    contentEdit.addTextChangedListener(textWatcher);
                }
                holder.setText(R.id.tv_title, item.name);
                // In the editable branch the watcher is already attached, so this call fires it
                // once and writes the same text back into item.content.
                contentEdit.setText(item.content);
                contentEdit.setEnabled(item.editable);
            }
        };
        studyRecyclerView.setAdapter(studyAdapter);
        topEditButton.setOnClickListener(this);
        bottomEditButton.setOnClickListener(this);
        topCancelButton.setOnClickListener(this);
        bottomCancelButton.setOnClickListener(this);
        addReviewButton.setOnClickListener(this);
        reviewEditButton.setOnClickListener(this);
        setupViews();
        loadDetail();
        registerFinishListener();
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.layout_review_button;
    }

    /**
     * Replaces any earlier bus subscription so only one listener exists. The screen closes when a
     * "teacher_review_save" string event arrives; other strings are ignored.
     */
    public final void registerFinishListener() {
        if (subscription != null) {
            subscription.dispose();
        }
        subscription = DownloadBus.getInstance().eventsOf(String.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String action) {
                        if ("teacher_review_save".equals(action)) {
                            finish();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Ends the bus subscription so that later events no longer call finish on this activity.
        if (subscription != null) {
            subscription.dispose();
        }
        super.onDestroy();
    }

    /**
     * Switches every current study item and the four fixed inputs together, and
     * notifyDataSetChanged makes each row rebind with the new flag. Items set later through
     * setItems are not touched and keep the flag they arrive with.
     */
    public final void setEditable(boolean editable) {
        for (LorvoDexService.StudyContentItem item : studyAdapter.getItems()) {
            item.editable = editable;
        }
        studyAdapter.notifyDataSetChanged();
        studyContentEdit.setEnabled(editable);
        selfEvaluateEdit.setEnabled(editable);
        studyPlanEdit.setEnabled(editable);
        ratingBar.setEnabled(editable);
    }

    /**
     * Reads the current user id at call time and refills all inputs from the server copy. It also
     * replaces the adapter's items, which discards any unsaved edits made in them.
     */
    public final void loadDetail() {
        int userId = AccountStore.getUserId();
        LorvoDexRepository.getInstance()
                .queryDailyDetail(userId, dailyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<LorvoDexService.DiaryDetail>() {
                    @Override
                    public void onNext(LorvoDexService.DiaryDetail diary) {
                        ratingBar.setSelectRatingBar(diary.selfEvaluateLevel);
                        studyAdapter.setItems(diary.studyContent);
                        studyContentEdit.setText(diary.selfStudyContent);
                        selfEvaluateEdit.setText(diary.selfEvaluateContent);
                        studyPlanEdit.setText(diary.studyPlan);
                        // The review block is filled only when a review text exists; otherwise its
                        // views keep their previous content.
                        if (!TextUtils.isEmpty(diary.reviewContent)) {
                            reviewContentText.setText(diary.reviewContent);
                            if (diary.updateTime != null) {
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
                                // updateTime is read as epoch milliseconds and shown as year,
                                // month and day separated by dots.
                                Date date = new Date(diary.updateTime);
                                String dateStr = formatter.format(date);
                                reviewTimeText.setText(getString(R.string.viewer_review_time, dateStr));
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v == addReviewButton) {
            ReviewActivity.start(DailyReviewActivity.this, dailyId);
        } else if (v == reviewEditButton) {
            // Passes the shown review text so the review screen can start from it.
            ReviewActivity.startEdit(DailyReviewActivity.this, reviewContentText.getText().toString(), dailyId);
        } else if (v == topEditButton) {
            onEditToggle(topEditButton);
        } else if (v == bottomEditButton) {
            onEditToggle(bottomEditButton);
        } else if (v == topCancelButton || v == bottomCancelButton) {
            topEditButton.setText("编辑");
            topCancelButton.setVisibility(View.GONE);
            bottomEditButton.setText("编辑");
            bottomCancelButton.setVisibility(View.GONE);
            setEditable(false);
            loadDetail();
        }
    }

    // scroll offset (35dp in px) after which the floating bar is shown
    public final int getThresholdPx() {
        float dp = 35;
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel. At density 2.75, 35 × 2.75 =
        // 96.25, plus 0.5 gives 96.75, which casts to 96; at density 1.5, 52.5 + 0.5 gives 53.
        return (int) (dp * scale + 0.5f);
    }

    public final void setupViews() {
        String date = getIntent().getStringExtra(EXTRA_DATE);
        dateText.setText(getString(R.string.daily_detail_date, date));
        // Runs before the detail arrives, so at this point it mainly locks the three text fields
        // and the rating bar.
        setEditable(false);
        if (from == FROM_TEACHER_WRITE) {
            addReviewButton.setVisibility(View.VISIBLE);
        } else {
            // Viewing mode reports on the bus that the diary was opened.
            DownloadBus.getInstance().push("daily_watch_success");
            viewerLayout.setVisibility(View.VISIBLE);
        }
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The threshold is recomputed on every scroll event: at or beyond it the floating
                // bar shows, and below it the bar hides.
                if (scrollY >= getThresholdPx()) {
                    floatingBar.setVisibility(View.VISIBLE);
                } else {
                    floatingBar.setVisibility(View.GONE);
                }
            }
        });
    }

    public final void onEditToggle(TextView editTv) {
        // The button's own label holds the state: "编辑" enters edit mode, and any other label (the
        // "保存" set here) saves. Both pairs are set alike, so either one toggles.
        if ("编辑".equals(editTv.getText().toString())) {
            topEditButton.setText("保存");
            topCancelButton.setVisibility(View.VISIBLE);
            bottomEditButton.setText("保存");
            bottomCancelButton.setVisibility(View.VISIBLE);
            setEditable(true);
        } else {
            saveReview();
        }
    }

    public final void saveReview() {
        int userId = AccountStore.getUserId();
        List<LorvoDexService.StudyContentItem> study = studyAdapter.getItems();
        // allEmpty stays true only until the first item with non-empty content, and later items
        // cannot reset it. Contents "", "a", "" give false; an empty list gives true.
        boolean allEmpty = true;
        for (LorvoDexService.StudyContentItem studyItem : study) {
            if (allEmpty && TextUtils.isEmpty(studyItem.content)) {
                continue;
            }
            allEmpty = false;
        }
        String selfStudy = studyContentEdit.getText().toString().trim();
        String selfEvaluate = selfEvaluateEdit.getText().toString().trim();
        String studyPlan = studyPlanEdit.getText().toString().trim();
        int ratingBarScore = ratingBar.getSelectRatingBar();
        // With nothing entered anywhere and no rating, the method returns without sending a
        // request, and the buttons stay in save state.
        if (allEmpty && TextUtils.isEmpty(selfStudy) && TextUtils.isEmpty(selfEvaluate) && TextUtils.isEmpty(studyPlan) && ratingBarScore == 0) {
            return;
        }
        // A new detail object carries only the editable parts, and the study list is sent as the
        // same objects the adapter shows.
        LorvoDexService.DiaryDetail detail = new LorvoDexService.DiaryDetail();
        detail.studyContent = study;
        detail.selfStudyContent = selfStudy;
        detail.selfEvaluateLevel = ratingBarScore;
        detail.selfEvaluateContent = selfEvaluate;
        detail.studyPlan = studyPlan;
        LorvoDexRepository.getInstance()
                .saveDailyDiary(userId, dailyId, detail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<String>() {
                    @Override
                    public void onNext(String stantard) {
                        // The screen returns to view mode only after the server confirms; the
                        // response text itself is not used.
                        ToastHelper.showShort(DailyReviewActivity.this, "修改成功");
                        setEditable(false);
                        topEditButton.setText("编辑");
                        topCancelButton.setVisibility(View.GONE);
                        bottomEditButton.setText("编辑");
                        bottomCancelButton.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
}
