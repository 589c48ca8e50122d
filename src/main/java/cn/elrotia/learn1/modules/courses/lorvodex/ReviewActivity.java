/*
 * Lets a user write or change the review text for one daily diary and send it to the server. Two
 * static starters build the intent: start passes only the diary id, while startEdit also passes
 * the existing review and a from-type of 2 that switches the title. onCreate fills the editor with
 * the old text. A text watcher enables the save menu item only while the trimmed input differs
 * from that text. Saving submits the text, then pushes an event on DownloadBus and closes; leaving
 * with changed text first asks through a dialog.
 */
package cn.elrotia.learn1.modules.courses.lorvodex;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import app.core.access.AccountStore;
import app.lorvodex.repository.LorvoDexRepository;
import app.network.HttpErrorObserver;
import app.download.queue.DownloadBus;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.lorvodex.api.LorvoDexService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ReviewActivity extends NavSlideQuiteBaseActivity implements View.OnClickListener,
        TextWatcher {
    public static final String EXTRA_REVIEW = "extra.review";
    public EditText contentInput;
    public String originalReview;
    public MenuItem saveMenuItem;
    public Dialog reviewDialog;
    public int fromType;
    public int dailyId;
    /**
     * No review extra is added, so onCreate starts with an empty editor and the from-type falls
     * back to 1.
     */
    public static void start(Context context, int diaryid) {
        Intent intent = new Intent(context, ReviewActivity.class);
        intent.putExtra("extra_daily_id", diaryid);
        context.startActivity(intent);
    }
    public static void startEdit(Context context,String review,int diaryid) {
        Intent intent = new Intent(context, ReviewActivity.class);
        intent.putExtra(EXTRA_REVIEW, review);
        intent.putExtra("extra_from",2);
        intent.putExtra("extra_daily_id", diaryid);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any from-type other than 1 gets the edit title; a missing diary id reads as 0.
        fromType=getIntent().getIntExtra("extra_from",1);
        dailyId=getIntent().getIntExtra("extra_daily_id",0);
        if(fromType==1)
        setTitle("日报点评");
        else
            setTitle("修改点评");
        contentInput=findViewById(com.google.android.material.R.id.content);
        originalReview = getIntent().getStringExtra(EXTRA_REVIEW);
        // Null becomes "", so the equals calls in confirmExit and onTextChanged never run on a
        // null string.
        originalReview = originalReview == null ? "" : originalReview;
        contentInput.setText(originalReview);
        contentInput.addTextChangedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_my_review;
    }

    public final void submitReview() {
        LorvoDexService.DiaryDetail diaryDetail=new LorvoDexService.DiaryDetail();
        // Only reviewContent is set; every other DiaryDetail field stays null when the object goes
        // to submitDailyDiary.
        diaryDetail.reviewContent=contentInput.getText().toString().trim();
        int userId= AccountStore.getUserId();
        LorvoDexRepository.getInstance()
                .submitDailyDiary(userId,dailyId,diaryDetail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<String>() {
                    @Override
                    public void onNext(String stringResultJson) {

                        // Reached only when submitDailyDiary emits a result: the
                        // "teacher_review_save" key is pushed first, then the screen closes.
                        DownloadBus.getInstance().push("teacher_review_save");
                        finish();
                    }
                });


    }

    public final void confirmExit() {
        String input = contentInput.getText().toString().trim();
        // The stored text is compared as it is, but the input is trimmed. Opening with "ok" and
        // typing "ok  " counts as unchanged, so the screen closes at once.
        if (originalReview.equals(input)) {
            finish();
        } else {

            // The dialog is built once, on first need, and kept in reviewDialog; later exits show
            // the same instance, whose buttons are already wired to onClick.
            if (reviewDialog == null) {

                reviewDialog = new Dialog(this);

                reviewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window = reviewDialog.getWindow();
                window.setBackgroundDrawableResource(R.color.alpha_half_black);

                View contentView = View.inflate(this, R.layout.dialog_review, null);

                contentView.findViewById(R.id.quite_edit).setOnClickListener(this);
                contentView.findViewById(R.id.continue_edit).setOnClickListener(this);

                window.setContentView(contentView);

            }
                reviewDialog.show();


        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // quite_edit drops the edit by finishing; continue_edit only hides the dialog and keeps
        // the typed text.
        if (id == R.id.quite_edit) {
            finish();
        } else if (id == R.id.continue_edit) {
            reviewDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to confirmExit. False is returned for every key, and the superclass handler is
        // not called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            submitReview();
            return true;
        } else if(item.getItemId()==android.R.id.home){
            confirmExit();
            return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Save is disabled each time the menu is prepared; onTextChanged updates it as the user
        // types.
        saveMenuItem = menu.findItem(R.id.action_save);
        saveMenuItem.setEnabled(false);
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String input = contentInput.getText().toString().trim();
        // saveMenuItem is null until the menu is first prepared, so typing before that skips the
        // update.
        if (saveMenuItem != null) {
            saveMenuItem.setEnabled(!originalReview.equals(input));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }


}
