/*
 * Lets the user write a titled question for one course, optionally attach an image, and post it.
 * start packs the course id and the parcelled course into the intent, and initData reads them
 * back. submit Base64-encodes the title and content and creates the question. If an image is
 * selected and within the size limit, it then uploads that image against the id the server
 * returned. selectedFile is the state shared by image picking, the delete button and submit, and
 * every way out goes through finish, which reopens the mentoring list for the same course.
 */
package cn.elrotia.learn1.modules.mentoring;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.NetworkUtils;
import app.util.ToastHelper;
import app.core.access.AccountStore;
import app.course.mentoring.api.MentoringRepository;
import app.course.mentoring.api.MentoringService.QuestionDetail;
import app.course.mentoring.api.MentoringService.QuestionRecord;
import app.ui.dialog.Base64Utils;
import app.network.HttpErrorObserver;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.CvcCourseChild;
import cn.elrotia.learn1.modules.user.UserAvatarActivity;

import com.bumptech.glide.Glide;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class CommitActivity extends UserAvatarActivity implements View.OnClickListener {
    /**
     * Intent keys read back in initData: COURSE_ID holds the course's cvc_course_id as a plain
     * int, COURSE_DATA the whole parcelled course.
     */
    public static final String COURSE_ID = "course_id";
    public static final String COURSE_DATA = "course_extra";
    
    public EditText titleInput;
    public EditText contentInput;    
    public TextView pickImageButton;
    public TextView submitButton;
    public TextView deleteImageButton;
    public ImageView imagePreview;
    
    public int courseId;
    public CvcCourseChild course;

    /**
     * Image set by onImageSelected, or null when none was chosen or it was removed with the delete
     * button; submit uploads only when this is non-null.
     */
    public File selectedFile;

    public static void start(Context fromContext, CvcCourseChild course) {
        Intent intent = new Intent(fromContext, CommitActivity.class);
        intent.putExtra(COURSE_ID, course.cvc_course_id);
        intent.putExtra(COURSE_DATA, course);
        fromContext.startActivity(intent);
    }
    
    @Override
    public void finish() {
        // Any close of this screen, including each close after a submit, opens MentoringActivity
        // again with course, so course must already have been read from the intent.
        super.finish();
        MentoringActivity.start(CommitActivity.this, course);
    }
    
    public final void initData() {
        setTitle("提问");
        // Falls back to 0 when the extra is absent.
        courseId = getIntent().getIntExtra(COURSE_ID, 0);
        course = getIntent().getParcelableExtra(COURSE_DATA);
    }
    
    public final void initView() {
        titleInput = findViewById(R.id.edt_qa_title);
        contentInput = findViewById(R.id.edt_qa_content);
        pickImageButton = findViewById(R.id.tv_qa_upload);
        submitButton = findViewById(R.id.tv_qa_submit);
        deleteImageButton = findViewById(R.id.tv_qa_delete);
        imagePreview = findViewById(R.id.iv_qa_img_upload);
        
        submitButton.setOnClickListener(this);
        deleteImageButton.setOnClickListener(this);
        pickImageButton.setOnClickListener(this);
    }
    
    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_commit_mentoring;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        
        initData();
            
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_qa_submit:
            submit();
            break;
        case R.id.tv_qa_delete:
            // Dropping the reference is what stops submit from uploading; hiding the two views
            // only resets the preview area.
            selectedFile = null;
            imagePreview.setVisibility(View.INVISIBLE);
            deleteImageButton.setVisibility(View.INVISIBLE);
            break;
        case R.id.tv_qa_upload:
            pickImage();
            break;
        default:
            break;
        }
    }
    
    public final void submit() {
        String title = titleInput.getText().toString();     //标题
        String content = contentInput.getText().toString(); //内容

        // Only an empty title blocks submission; an empty content string is still encoded and
        // sent.
        if (title.equals("")) {
            ToastHelper.showShort(this, "标题为必填项");
            return;
        }

        // The dialog is shown before the network check, so the offline branch below has to dismiss
        // it again.
        showProgressDialog("努力提交中...");

        if (NetworkUtils.isNetworkAvailable(this)) {
            // Creates the question as type 1; an image is attached afterwards in a second request,
            // which needs the id of the record returned here.
            MentoringRepository.getInstance().createQuestion(
                    AccountStore.getUserId(),
                    courseId,
                    Base64Utils.encodeBase64(content),
                    Base64Utils.encodeBase64(title),
                    1
            ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpErrorObserver<QuestionRecord>() {

                        @Override
                        public void onNext(QuestionRecord postUrl) {
                            if (selectedFile != null) {
                                // Size is compared in kilobytes against 1536: a 2,000,000-byte
                                // file gives 1953 and is not uploaded, and the screen closes
                                // without a toast although the question itself was already
                                // created.
                                if (selectedFile.length() / 1024 > 1024 * 1.5) { //超过 1.5MB 的图片不上传
                                    dismissProgressDialog();
                                    finish();
                                    return;
                                }
                                // Attaches the image as type 2 to the id of the question just
                                // created.
                                MentoringRepository.getInstance().answerQuestionWithFile(
                                        AccountStore.getUserId(),
                                        courseId,
                                        postUrl.id,
                                        2, selectedFile
                                ).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new HttpErrorObserver<QuestionDetail>() {

                                            @Override
                                            public void onNext(QuestionDetail bindResult) {
                                                //图片上传结果
                                                ToastHelper.showShort(CommitActivity.this, "提交成功");
                                                dismissProgressDialog();
                                                finish();
                                            }

                                            // The question is already posted at this point, so the
                                            // screen still closes after a failed image upload.
                                            @Override
                                            public void onError(Throwable e) {
                                                // 图片上传失败
                                                super.onError(e);
                                                ToastHelper.showShort(CommitActivity.this, "提交失败");
                                                dismissProgressDialog();
                                                finish();
                                            }
                                        });
                            } else {
                                //没有图片，直接完成
                                ToastHelper.showShort(CommitActivity.this, "提交完成");
                                dismissProgressDialog();
                                finish();
                            }
                        }

                        // When creating the question fails, the screen stays open with the entered
                        // text so the user can submit again.
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            dismissProgressDialog();
                            ToastHelper.showShort(CommitActivity.this, "提交失败");
                        }
                    });

        } else {
            ToastHelper.showShort(this, R.string.tip_network_not_connected);
            dismissProgressDialog();
        }
    }

    @Override
    public void onImageSelected(File file) {
        // Rejects a null or missing file and keeps any earlier selection unchanged.
        if (file == null || !file.exists()) {
            ToastHelper.showShort(this, R.string.tip_file_not_exist);
            return;
        }
        selectedFile = file;
        imagePreview.setVisibility(View.VISIBLE);
        Glide.with(this).load(file).into(imagePreview);
        deleteImageButton.setVisibility(View.VISIBLE);
    }

    /**
     * Non-image files are ignored on this screen.
     */
    @Override
    public void onFileSelected(File file) {

    }
}
