/*
 * Shows an exercise-analysis page in an X5 WebView loaded from a bundled HTML asset, and links
 * that page to stored study records. onCreate reads the Container and exercise type from the
 * intent, fills the accuracy and progress labels from the stored score and answers, then loads the
 * page. On the first page load, PageLoadClient picks a page type and loadAnalysis builds a script
 * file on an IO thread, then injects it into the page. The page calls back through the js2java
 * bridge to close dialogs, report stem counts, enable submission and toggle favorites. The
 * submitted flag keeps the finish dialog from being shown twice, whether it is opened from the
 * menu or from a sync broadcast.
 */
package cn.elrotia.learn1.modules.exercises;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import app.asset.FileIo;
import app.core.download.FileUtils;
import app.category.ui.CacheSettings;
import app.core.access.AccountStore;
import app.course.cache.CourseRepository;
import app.course.cache.NodeCode;
import app.course.flow.CourseEntryHandler;
import app.course.flow.StudySyncManager;
import app.course.model.UserAnswer;
import app.course.model.UserAnswerRepository;
import app.course.model.UserRecordManager;
import app.course.model.UserScore;
import app.course.model.UserScoreManager;
import app.course.model.UserStudyStatusManager;
import app.exam.offline.OfflineExamReader;
import app.exam.ui.ExamActivity;
import app.exam.ui.ExerciseRepository;
import app.network.HttpErrorObserver;
import app.ui.dialog.LoadingDialog;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.StorageUtils;
import app.util.ToastHelper;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserStudyStatus;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class ExerciseAnaActivity extends NavSlideQuiteBaseActivity {
    /**
     * Set true when the finish dialog is shown and reset when it is dismissed; onDestroy saves
     * watch time only while it is still false.
     */
    private boolean submitted = false;
    /**
     * Becomes true only when the page calls enableButton; it is checked only on the submit path
     * that shows the finish dialog without syncing.
     */
    private boolean canSubmit = false;
    private com.tencent.smtt.sdk.WebView webView;
    private Dialog dialog;
    public static final String TYPE = "EXE_TYPE";
    public static final String CONTAINER = "CONTAINER";
    private Container container;
    private int exerciseType;
    /**
     * answeredCount comes from the stored right-answer count; totalCount starts at the number of
     * distinct answer keys and grows with stem counts reported by the page.
     */
    private int answeredCount;
    private int totalCount;
    private CourseEntryHandler sharedPreUtil;
    private TextView accuracyView;
    private TextView progressView;
    /**
     * Lets loadAnalysis run on the first onPageFinished only, so later page loads do not rebuild
     * and re-inject the analysis script.
     */
    private boolean pendingInit = true;
    private Disposable disposable;
    private long startTime;
    private BroadcastReceiver receiver;
    private CourseRepository dataManager;
    /**
     * Compared with the container code's flag, both for choosing the page type and for choosing
     * how submit behaves.
     */
    public static final int PAGE_TYPE_WRONG = 3;
    public static final int PAGE_TYPE_ALL = 4;


    /**
     * Needs container (from readIntentExtras) and both label views (from initView) to be set
     * first. If no score record exists, accuracy shows 0% and answeredCount stays 0.
     */
    private void initData() {
        dataManager = CourseRepository.getInstance();
        Container container = dataManager.findMatchingChild(this.container);
        if (container != null) {
            setTitle(container.getName());
        }

        new UserRecordManager();
        sharedPreUtil = CourseEntryHandler.getInstance(this);
        List<Integer> codes = new ArrayList<>();
        codes.add(this.container.getCode().getScore());

        this.container.getCode();
        UserScoreManager scoreManager = new UserScoreManager();
        UserScore userScore = scoreManager.findScore(this.container);
        int accuracy = 0;

        if (userScore != null) {
            answeredCount = userScore.getRightNum();
            accuracy = userScore.getScore();
        }

        accuracyView.setText("正确率:" + accuracy + "%");

        // Answers from all related records go into one map keyed by integer, so a key repeated
        // across records is counted once. For example, records holding keys {1,2} and {2,3} give
        // totalCount 3.
        List<UserAnswer> answerList = new UserAnswerRepository().findByContainerRelated(this.container);
        totalCount = 0;
        Map<Integer, String> answers = new HashMap<>();
        for (UserAnswer answer : answerList) {
            String answerStr = answer.getAnswerText();

            OfflineExamReader reader = new OfflineExamReader();
            answers.putAll(reader.parseAnswers(answerStr));
        }
        totalCount += answers.keySet().size();
        progressView.setText(answeredCount + "/" + totalCount);
    }

    /**
     * Must run before initData, which writes to accuracyView and progressView. The bridge is
     * exposed to page scripts under the name js2java.
     */
    private void initView() {
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        JsBridge bridge = new JsBridge();
        webView.addJavascriptInterface(bridge, "js2java");
        accuracyView = findViewById(R.id.accuracyView);
        progressView = findViewById(R.id.progressView);
    }


    /**
     * Reached from the finish dialog's start button.
     */
    private void finishExercise() {
        sharedPreUtil.setPendingNoticeFlag(true);
        sharedPreUtil.openContainerSync(container);
    }

    private void syncRecord() {
        StudySyncManager syncManager = new StudySyncManager(this, false);
        syncManager.syncStageNode(container);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_web_view;
    }


    /**
     * The order matters: the views and the extras must exist before initData. The client is
     * attached before loadUrl so that the first onPageFinished triggers loadAnalysis. The progress
     * dialog shown here is closed in loadAnalysis once the script is injected, or when it fails.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        readIntentExtras();
        initData();
        startTime = System.currentTimeMillis();
        webView.setWebViewClient(new PageLoadClient());
        showProgressDialog(R.string.loading);
        webView.loadUrl("file:///android_asset/html/exam.html?type=2");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.common_button, menu);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Elapsed time is stored in whole seconds, truncated. For example, 95,400 ms is saved as 95.
     * Any analysis job still running is disposed so it cannot touch the cleared WebView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!submitted) {
            long duration = System.currentTimeMillis() - startTime;
            sharedPreUtil.saveWatchRecord(container, (int) (duration / 1000));
        }
        webView.loadUrl("javascript:pauseAudio()");
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView = null;
        }
        if (disposable != null) {
            disposable.dispose();
        }

    }

    /**
     * For PAGE_TYPE_ALL containers, watch time is saved first. When the user is logged in, auto
     * switch is off and the network is up, a sync starts and the finish dialog is left to the
     * broadcast receiver. Otherwise the dialog opens at once, but only if the page has enabled
     * submission. For any other flag, the page's determine() is called, and the page answers
     * through error() or dismissDialog().
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.submit) {
            if (container.getCode().getFlag() == PAGE_TYPE_ALL) {
                long duration = System.currentTimeMillis() - startTime;
                sharedPreUtil.saveWatchRecord(container, (int) (duration / 1000));
                if (AccountStore.isLoggedIn() && !CacheSettings.isAutoSwitch() && NetworkUtils.isNetworkAvailable(this)) {
                    showProgressDialog("正在同步学习记录");
                    syncRecord();
                } else {
                    synchronized (menuItem) {
                        if (!submitted) {
                            if (canSubmit) {
                                submitted = true;
                                showFinishDialog();
                            }
                        }
                    }

                }
            } else {
                showProgressDialog(R.string.determining);
                webView.loadUrl("javascript:determine()");
            }

        } else if (menuItem.getItemId() == R.id.exam_book) {
            ExamActivity.start(this, container);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.loadUrl("javascript:pauseAudio()");
    }

    /**
     * The submit item uses an action view, which takes the clicks itself, so each click is
     * forwarded to onOptionsItemSelected by hand. This requires the submit item to have an action
     * view.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        final MenuItem menuItem = menu.findItem(R.id.submit);
        View actionView = menuItem.getActionView();
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(menuItem);
            }
        });
        return super.onPrepareOptionsMenu(menu);

    }

    /**
     * The receiver is created and registered on every start and unregistered in onStop. Both the
     * sync-finished and the sync-error actions close the progress dialog and show the finish
     * dialog once.
     */
    @Override
    public void onStart() {
        super.onStart();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dismissProgressDialog();
                if (intent.getAction().equals("ACTION_SYN_IN_FINISH") || intent.getAction().equals("ACTION_SYN_IN_ERROR")) {
                    //显示对话框
                    synchronized (this) {
                        if (!submitted) {
                            submitted = true;
                            showFinishDialog();
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_SYN_IN_FINISH");
        filter.addAction("ACTION_SYN_IN_ERROR");
        registerReceiver(receiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Deletes every .json file in the app's external files directory before writing a new one
     * named year_score_flag_exe.json. For example, year 2, score 15 and flag 4 give
     * 2_15_4_exe.json. A write failure is only printed.
     */
    public void saveFile(String json) {
        File dir = StorageUtils.getExternalFilesDir(this);
        NodeCode flag = container.getCode();
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.getName().endsWith(".json");
            }
        });
        for (File file : files) {
            FileUtils.deleteFile(file);
        }
        File file = new File(dir, flag.getYear() + "_" + flag.getScore() + "_" + flag.getFlag() + "_exe.json");
        try {
            FileIo.writeText(file, json);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The extras must hold a CONTAINER. TYPE falls back to 0 when absent, and 0 lets
     * PageLoadClient derive the page type from the container flag.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        container = (Container) bundle.get(CONTAINER);
        exerciseType = bundle.getInt(TYPE);
    }


    /**
     * The layout's default texts stay unless three conditions all hold: the code is level 21, the
     * status record for (year, score, 1) has status 1, and the first child container is level 31.
     * Cancel closes the activity. Dismissing resets submitted so that submit can open the dialog
     * again.
     */
    private void showFinishDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        View view = View.inflate(this, R.layout.exercise_finish_dialog, null);
        TextView contentTv = view.findViewById(com.google.android.material.R.id.content);
        TextView cancelButton = view.findViewById(R.id.cancleButton);
        TextView startButton = view.findViewById(R.id.startButton);
        NodeCode code = container.getCode();
        Container childContainer = CourseRepository.getInstance().findFirstChild(container);
        if (code.isLevelTwentyOne()) {
            UserStudyStatusManager statusManager = new UserStudyStatusManager();
            UserStudyStatus userStudyStatus = statusManager.getUniqueStatus(code.getYear(), code.getScore(), 1);
            if (userStudyStatus != null && userStudyStatus.getStatus() == 1 && childContainer.getCode().isLevelThirtyOne()) {
                contentTv.setText("本知识模块掌握得不是很好，下一步将开始本模块的精细学习，请做好准备噢！");
                cancelButton.setText("休息一会");
                startButton.setText("立即开始");
            }
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishExercise();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                submitted = false;
                dialog.hide();
            }
        });
        window.setContentView(view);
    }

    /**
     * Any earlier run is disposed first. The summary text and the script file are produced on the
     * IO scheduler, and the returned path is handled on the main thread.
     */
    private void loadAnalysis(final int type) {

        if (disposable != null) {
            disposable.dispose();
        }
        Observable.defer(new Callable<ObservableSource<String>>() {
            @Override
            public ObservableSource<String> call() throws Exception {
                ExerciseRepository analysisManager = ExerciseRepository.getInstance();
                StringBuilder builder = analysisManager.buildSummaryText(ExerciseAnaActivity.this, container, type);
                buildAnalysis(type, builder);
                String path = OfflineExamReader.writeJsFile("ana", builder.toString());
                return Observable.just(path);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(String path) {
                // Adds a script tag for the written file; its onload calls the page's gen() once
                // the file has loaded.
                String js = "var newscript = document.createElement(\"script\");newscript.src=\"" + path + "\";";
                js += "newscript.onload  = function(){ gen(); };";
                js += "document.head.appendChild(newscript);";
                webView.loadUrl("javascript:" + js);
                dismissProgressDialog();
                // The module dialog is skipped for level-two codes.
                if (!container.getCode().isLevelTwo()) {
                    showModuleDialog(dataManager);
                }

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                dismissProgressDialog();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private StringBuilder buildAnalysis(int type, StringBuilder builder) {
        return builder;
    }

    /**
     * On success, refresh(sid,0) tells the page the question is no longer a favorite. The webView
     * check covers a response that arrives after onDestroy.
     */
    private void removeFavorite(final int sid) {
        app.course.remote.CourseRepository remote = new app.course.remote.CourseRepository();
        int userId = AccountStore.getUserId();
        remote.fetchDetailOf(userId, sid).subscribe(new HttpErrorObserver<Object>() {
            @Override
            public void onNext(Object s) {
                ToastHelper.showShort(ExerciseAnaActivity.this, "取消成功");
                if (webView != null)
                    webView.loadUrl("javascript:refresh(" + sid + ",0)");
            }
        });
    }

    /**
     * The container level is sent with the request. On success, refresh(sid,1) marks the question
     * as a favorite in the page.
     */
    private void addFavorite(final int sid, int level) {
        app.course.remote.CourseRepository courseService = new app.course.remote.CourseRepository();
        int userId = AccountStore.getUserId();
        courseService.collectQuestion(userId, sid, level).subscribe(new HttpErrorObserver<Object>() {
            @Override
            public void onNext(Object s) {
                ToastHelper.showShort(ExerciseAnaActivity.this, "收藏成功");
                if (webView != null)
                    webView.loadUrl("javascript:refresh(" + sid + ",1)");
            }
        });
    }

    private class JsBridge {
        @JavascriptInterface
        public void saveFile(String json) {
            // Save requests from the page are ignored.
        }

        @JavascriptInterface
        public void log(String message) {
            LogUtils.logDebug("jslog:" + message);
        }

        @JavascriptInterface
        public void error() {

            ExerciseAnaActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        dismissProgressDialog();
                    }
                }
            });
            ToastHelper.showShort(ExerciseAnaActivity.this, "请完成所有习题");
        }

        @JavascriptInterface
        public void dismissDialog() {
            ExerciseAnaActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        dismissProgressDialog();
                    }
                }
            });
        }

        /**
         * A score of "undefined" or any value of 0 or less means the question is not yet a
         * favorite, so it is added; a positive score removes it. For example, "0" adds and "3"
         * removes.
         */
        @JavascriptInterface
        public void favoriteCommit(String sid, String score) {
            if (score.equals("undefined") || Integer.valueOf(score) <= 0) {
                int level = ExerciseAnaActivity.this.container.getLevel();
                addFavorite(Integer.valueOf(sid), level);
            } else {
                removeFavorite(Integer.valueOf(sid));
            }

        }

        /**
         * Adds the page's stem count to totalCount; a count of 0 leaves the label untouched. For
         * example, 5 stored answer keys plus 10 reported stems give a label of answeredCount/15.
         */
        @JavascriptInterface
        public void getStemCount(final int stemCount) {
            ExerciseAnaActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (stemCount != 0) {
                        totalCount += stemCount;
                        progressView.setText(answeredCount + "/" + totalCount);
                    }
                }
            });
        }

        @JavascriptInterface
        public void enableButton() {
            ExerciseAnaActivity.this.canSubmit = true;
        }

        @JavascriptInterface
        public void showDialog() {
            showProgressDialog(R.string.determining);
        }

    }

    /**
     * Only the first finished load counts, through pendingInit. With exerciseType 0, flag 3 maps
     * to page type 1, flag 4 maps to 2 and any other flag maps to 0. A nonzero exerciseType is
     * passed through unchanged.
     */
    private class PageLoadClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView webView, String s) {
            if (pendingInit) {
                pendingInit = false;
                int pageType = 0;
                int containerFlag = ExerciseAnaActivity.this.container.getCode().getFlag();
                if (exerciseType == 0) {
                    if (containerFlag == PAGE_TYPE_WRONG) {
                        pageType = 1;
                    } else if (containerFlag == PAGE_TYPE_ALL) {
                        pageType = 2;
                    }
                } else {
                    pageType = exerciseType;
                }
                loadAnalysis(pageType);
            }

        }


    }

    /**
     * For level-21 codes, progress comes straight from the module record (year, score, 1).
     * Otherwise it is summed over the scores of the preceding modules, one level below the current
     * one.
     */
    private void showModuleDialog(CourseRepository repository) {
        UserStudyStatusManager manger = new UserStudyStatusManager();
        int count;
        if (container.getCode().isLevelTwentyOne()) {
            count = manger.getModuleProgress(container.getCode().getYear(), container.getCode().getScore(), 1);

        } else {
            List<Integer> codes = new ArrayList<>();
            List<Container> containers = repository.collectPrecedingModules(container);
            // Inside the loop, the loop variable shadows the container field; the field is used
            // again after the loop.
            for (Container container : containers) {
                codes.add(container.getCode().getScore());
            }
            count = manger.sumProgress(container.getCode().getYear(), codes, container.getCode().getLevel() - 1);
        }
        LoadingDialog dialog = new LoadingDialog(this, count);
    }

}
