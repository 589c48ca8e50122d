/*
 * Adds, views and edits one daily study diary. The static starters put a mode in "extra_from" (1
 * add, 2 edit) and an id in "extra_id" whose meaning depends on that mode. In add mode the subject
 * list is fetched, every row is editable, and the commit menu calls submit. In edit mode the
 * stored diary is fetched read-only, and the edit menu item toggles between enabling the inputs
 * and calling saveEdit. Both submit and saveEdit go through buildRequest, which reads the study
 * rows from the adapter plus the four other inputs and refuses a diary whose fields are all empty.
 */
package cn.elrotia.learn1.modules.courses.lorvodex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.util.ToastHelper;
import app.download.queue.DownloadBus;
import app.core.access.AccountStore;
import app.lorvodex.repository.LorvoDexRepository;
import app.network.HttpErrorObserver;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.lorvodex.api.LorvoDexService;
import cn.elrotia.learn1.widget.CustomRatingBar;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 日报详情——添加、查看、编辑
 */
public class DailyDetailActivity extends NavSlideQuiteBaseActivity implements View.OnClickListener {
    /**
     * Read in onCreate with a default of 1, so an intent without "extra_from" opens in add mode.
     * Any value other than 1 is handled as edit mode.
     */
    public int mode;//1 add 2 edit
    public String studentPhone;
    /**
     * Set only in add mode; submit sends the new diary under this id.
     */
    public int targetId;
    /**
     * onCreate fills this with the logged-in account's id, not with an id from the extras, and
     * every repository call passes it.
     */
    public int studentId;
    /**
     * Set only in edit mode; loadDetail and saveEdit use it.
     */
    public int diaryId;
    public TextView dateView;
    public ConstraintLayout reviewLayout;
    /**
     * Assigned only in edit mode, where it starts hidden until loadDetail shows it for a diary
     * without a review.
     */
    public MenuItem editMenuItem;
    public EditText selfStudyInput;
    public EditText selfEvaluateInput;
    public EditText studyPlanInput;
    public CustomRatingBar ratingBar;
    public TextView reviewText;
    public LoadMoreAdapter<LorvoDexService.StudyContentItem> studyAdapter;

    /**
     * All three starters set FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing instance of
     * this screen in the task are closed.
     */
    public static void startAdd(Context context, int targetId) {
        Intent intent = new Intent(context, DailyDetailActivity.class);
        intent.putExtra("extra_from", 1);
        intent.putExtra("extra_id", targetId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Same add mode as startAdd, but the student id lands in targetId, and the phone number is
     * kept for the subject query and the request.
     */
    public static void startAddTeacher(Context context, int studentId, String phoneNumber) {
        Intent intent = new Intent(context, DailyDetailActivity.class);
        intent.putExtra("extra_from", 1);
        intent.putExtra("extra_id", studentId);
        intent.putExtra("extra_student_phone", phoneNumber);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The date is only displayed, through the diary_date_format string.
     */
    public static void startEdit(Context context, int diaryId, String date) {
        Intent intent = new Intent(context, DailyDetailActivity.class);
        intent.putExtra("extra_from", 2);
        intent.putExtra("extra_id", diaryId);
        intent.putExtra("extra_date", date);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studentId = AccountStore.getUserId();
        mode = getIntent().getIntExtra("extra_from", 1);
        dateView = findViewById(R.id.date_text_view);
        reviewLayout = findViewById(R.id.teacher_review_layout);
        selfStudyInput = findViewById(R.id.self_study_input_edit_text);
        selfEvaluateInput = findViewById(R.id.self_evaluation_content_edit_text);
        studyPlanInput = findViewById(R.id.study_plan_edit_text);
        ratingBar = findViewById(R.id.select_rating_bar);
        reviewText = findViewById(R.id.teacher_review_text_view);

        RecyclerView recyclerView = findViewById(R.id.daily_paper_recycler_view);
        recyclerView.setNestedScrollingEnabled(false);

        studyAdapter = new LoadMoreAdapter<LorvoDexService.StudyContentItem>
                (R.layout.item_study_content_layout) {
            @Override
            public void bindItem(ViewHolder<LorvoDexService.StudyContentItem> holder,
                                    int position) {
                LorvoDexService.StudyContentItem item = getItem(position);
                EditText editText = holder.getView(com.google.android.material.R.id.content);
                // Holders are recycled, so the watcher left by an earlier bind is removed first.
                // Otherwise, typing in this row would also keep writing into the previous item's
                // content.
                TextWatcher oldWatcher = (TextWatcher) holder.getTag(com.google.android.material.R.id.content);
                if (oldWatcher != null) {
                    editText.removeTextChangedListener(oldWatcher);
                }
                // Only editable rows get a watcher, which copies each change straight into
                // item.content. buildRequest later reads those fields, so the adapter's items are
                // the only record of what was typed in the study rows.
                if (item.editable) {
                    TextWatcher contentWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            item.content = s.toString();
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    };
                    // The watcher is stored on the holder under the same id used to look it up
                    // above, which is how the next bind finds it.
                    holder.setTag(com.google.android.material.R.id.content, contentWatcher);
                    editText.addTextChangedListener(contentWatcher);
                } else {
                    TextWatcher tag = (TextWatcher) holder.getTag(com.google.android.material.R.id.content);
                    if (tag != null) {
                        editText.removeTextChangedListener(tag);
                    }
                }
                holder.setText(R.id.subject, item.name);
                // In an editable row the watcher is already attached, so this setText also goes
                // through onTextChanged and writes the shown text back into item.content. A null
                // content becomes an empty string there.
                editText.setText(item.content);
                // The enabled state follows the item flag, which applyEditable sets on every row.
                editText.setEnabled(item.editable);
            }
        };
        recyclerView.setAdapter(studyAdapter);

        // The same "extra_id" extra becomes targetId in add mode and diaryId otherwise.
        if (mode == 1) {
            setTitle("新增日报");
            dateView.setVisibility(View.GONE);
            targetId = getIntent().getIntExtra("extra_id", 0);
            studentPhone = getIntent().getStringExtra("extra_student_phone");
            loadSubjects();
        } else {
            setTitle("我的日报");
            // Locks the four inputs, and any study rows already in the adapter, before the stored
            // diary arrives.
            applyEditable(false);
            diaryId = getIntent().getIntExtra("extra_id", 0);
            String date = getIntent().getStringExtra("extra_date");
            dateView.setText(getString(R.string.diary_date_format, date));
            loadDetail();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Add mode gets the commit menu. Edit mode gets the edit item, hidden until loadDetail
        // finds no teacher review.
        if (mode == 1) {
            getMenuInflater().inflate(R.menu.daily_commit_menu, menu);
        } else {
            getMenuInflater().inflate(R.menu.daily_detail_menu, menu);
            editMenuItem = menu.findItem(R.id.menu_edit);
            editMenuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_edit) {
            // The item's title holds the toggle state. "编辑" means read-only, and a tap enables the
            // inputs; any other title means editing is on, and a tap saves. The title goes back to
            // "编辑" only after a successful save.
            if ("编辑".equals(item.getTitle())) {
                item.setTitle("保存");
                applyEditable(true);
            } else {
                saveEdit();
            }
            return true;
        } else if (item.getItemId() == R.id.menu_commit) {
            submit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the edited diary under diaryId. If buildRequest returns null, nothing is sent and the
     * screen stays editable. On success the inputs lock again and a toast confirms.
     */
    public final void saveEdit() {
        LorvoDexService.DiaryDetail request = buildRequest();
        if (request == null) {
            return;
        }
        LorvoDexRepository.getInstance().saveDailyDiary(studentId, diaryId, request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        applyEditable(false);
                        editMenuItem.setTitle("编辑");
                        ToastHelper.showShort(DailyDetailActivity.this, "保存成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only delegates, so on an error onNext never runs: the title stays "保存"
                        // and the inputs stay enabled.
                        super.onError(e);
                    }
                });

    }

    /**
     * notifyDataSetChanged re-binds every row so each EditText picks up the new flag. The four
     * other inputs are toggled directly.
     */
    public final void applyEditable(boolean editable) {
        for (LorvoDexService.StudyContentItem item : studyAdapter.getItems()) {
            item.editable = editable;
        }
        studyAdapter.notifyDataSetChanged();
        selfStudyInput.setEnabled(editable);
        selfEvaluateInput.setEnabled(editable);
        studyPlanInput.setEnabled(editable);
        ratingBar.setEnabled(editable);
    }

    /**
     * Used in add mode. It asks for the subjects for this account and phone, then turns each
     * subject name into an editable row with empty content, replacing any rows already there.
     */
    public final void loadSubjects() {
        LorvoDexRepository.getInstance().queryByStudentPhone(
                studentId, studentPhone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<LorvoDexService.SubjectInfo>() {
                    @Override
                    public void onNext(LorvoDexService.SubjectInfo subjectInfo) {
                        List<LorvoDexService.StudyContentItem> items = new ArrayList<>();
                        for (String s : subjectInfo.subject) {
                            LorvoDexService.StudyContentItem item = new LorvoDexService.StudyContentItem();
                            item.name = s;
                            item.editable = true;
                            items.add(item);
                        }
                        studyAdapter.setItems(items);
                    }
                });

    }

    /**
     * Submits a new diary for targetId. On success it posts "daily_commit_success" on DownloadBus
     * and closes the screen. If buildRequest returns null, the tap does nothing and shows no
     * message.
     */
    public final void submit() {
        LorvoDexService.DiaryDetail request = buildRequest();
        if (request == null) {
            return;
        }
        LorvoDexRepository.getInstance().updateDailyDiary(studentId, targetId, request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        DownloadBus.getInstance().push("daily_commit_success");
                        finish();
                    }
                });
    }

    /**
     * Returns null when nothing was entered, and both callers then send nothing.
     */
    public final LorvoDexService.DiaryDetail buildRequest() {
        List<LorvoDexService.StudyContentItem> studyContentItems = studyAdapter.getItems();
        // Stays true until the first row with non-empty content, and the loop keeps it false after
        // that. For example, contents [null, "", "ch.3"] give true, true, false.
        boolean studiesEmpty = true;
        for (LorvoDexService.StudyContentItem item : studyContentItems) {
            if (studiesEmpty && TextUtils.isEmpty(item.content)) {
                continue;
            }
            studiesEmpty = false;
        }
        // The three free-text inputs are trimmed, so whitespace alone counts as empty; study row
        // content is not trimmed.
        String studyStr = selfStudyInput.getText().toString().trim();
        String evaluateStr = selfEvaluateInput.getText().toString().trim();
        String planStr = studyPlanInput.getText().toString().trim();
        int ratingBarLevel = ratingBar.getSelectRatingBar();
        // One non-empty source is enough to build a request. For example, all text empty but a
        // rating of 3 still passes, while a rating of 0 counts as empty.
        if (studiesEmpty && TextUtils.isEmpty(studyStr) && TextUtils.isEmpty(evaluateStr)
                && TextUtils.isEmpty(planStr) && ratingBarLevel == 0) {
            return null;
        }
        LorvoDexService.DiaryDetail request = new LorvoDexService.DiaryDetail();
        // The adapter's own list goes into the request, so the rows the watchers updated are sent
        // as they are, with their names.
        request.studyContent = studyContentItems;
        request.selfStudyContent = studyStr;
        request.selfEvaluateLevel = ratingBarLevel;
        request.selfEvaluateContent = evaluateStr;
        request.studyPlan = planStr;
        // This is null unless the screen was opened through startAddTeacher.
        request.studentPhone = studentPhone;
        return request;
    }

    /**
     * Used in edit mode; it fills every input from the stored diary. With no teacher review the
     * edit item is shown. Once a review exists, the diary stays read-only and the review text is
     * shown instead.
     */
    public final void loadDetail() {
        LorvoDexRepository.getInstance().queryDailyDetail(studentId, diaryId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<LorvoDexService.DiaryDetail>() {
                    @Override
                    public void onNext(LorvoDexService.DiaryDetail detail) {
                        ratingBar.setSelectRatingBar(detail.selfEvaluateLevel);
                        // Replaces the rows with the stored ones, so their editable flags are
                        // whatever those objects carry, not what applyEditable set earlier.
                        studyAdapter.setItems(detail.studyContent);
                        selfStudyInput.setText(detail.selfStudyContent);
                        selfEvaluateInput.setText(detail.selfEvaluateContent);
                        studyPlanInput.setText(detail.studyPlan);
                        if (TextUtils.isEmpty(detail.reviewContent)) {
                            editMenuItem.setVisible(true);
                        } else {
                            editMenuItem.setVisible(false);
                            reviewLayout.setVisibility(View.VISIBLE);
                            reviewText.setText(detail.reviewContent);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_daily_detail_layout;
    }

}
