/*
 * Lets the user retry wrong exercises one at a time in a WebView, fetched from CourseRepository
 * for the level of the Container passed in the intent. Each fetched list is turned into a
 * JavaScript assignment with renamed fields and stored in jsonStr. When a page finishes loading,
 * PageFinishedClient has injectScript write that script to a file on an io thread and append it to
 * the page, whose onload calls gen(). The page calls back through the "js2java" bridge to grade
 * answers, toggle favorites, drive the progress dialog and skip. Grading sets lastAnswerCorrect,
 * which decides whether the next skip advances pageIndex.
 */
package cn.elrotia.learn1.modules.courses;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.LogUtils;
import app.util.ToastHelper;
import app.core.access.AccountStore;
import app.course.remote.CourseRepository;
import app.exam.offline.OfflineExamReader;
import app.network.ErrorResponse;
import app.network.HttpErrorObserver;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.cytalia.api.CourseService;

import com.alibaba.fastjson.JSON;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class WrongExercisesRetryActivity extends NavSlideQuiteBaseActivity {

    public static final String EXTRA_EXE_ELEMENT = "extra_exe_element";

    public static final String EXTRA_COURSE_CONTAINER = "extra_course_container";

    /**
     * Static and non-final, so every caller of getExamType7Url sees any reassignment; onCreate and
     * refreshExerciseView load this page.
     */
    public static String examType7Url = "file:///android_asset/html/exam.html?type=7";

    public static String getExamType7Url() {
        return examType7Url;
    }

    /**
     * Loaded by loadExercises after a fresh fetch, while the type-7 page is used after grading.
     */
    public static String examType6Url = "file:///android_asset/html/exam.html?type=6";

    public static String getExamType6Url() {
        return examType6Url;
    }

    public WebView webView;
    public TextView skipButton;

    /**
     * The Container must be Parcelable, since initData reads it back with getParcelableExtra.
     */
    public static void start(Context context, Container container) {
        Intent intent = new Intent(context, WrongExercisesRetryActivity.class);
        intent.putExtra(EXTRA_COURSE_CONTAINER, container);
        context.startActivity(intent);
    }

    public Container courseContainer;

    /**
     * Must run after initView because it touches skipButton; a missing extra makes courseContainer
     * null and getName throws.
     */
    public final void initData() {
        courseContainer = (Container) getIntent().getParcelableExtra(EXTRA_COURSE_CONTAINER);
        setTitle(courseContainer.getName() + "错题重练");
        skipButton.setVisibility(View.GONE);
        loadExercises();
    }

    public final void initView() {
        webView = findViewById(R.id.web_view);
        skipButton = findViewById(R.id.answer_skip_next);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), "js2java");

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipToNextQuestion();
            }
        });
    }

    /**
     * Requests are one item per page, so pageIndex is effectively the position of the exercise
     * being shown, starting at 1.
     */
    public int pageIndex = 1;
    public int pageSize = 1;

    /**
     * Carried into the next item's isTrue and read by skipToNextQuestion to decide whether to move
     * on a page.
     */
    public boolean lastAnswerCorrect = false;

    public List<CourseService.ExeElement> exeElements = new ArrayList<>();

    /**
     * Fetches page pageIndex of size pageSize for the current user and level; the other three
     * arguments are passed through unchanged.
     */
    public final void loadExercises() {
        new CourseRepository().listExerciseElements(AccountStore.getUserId(), courseContainer.getLevel(), pageIndex, pageSize, 1, -1, 0).subscribe(new HttpErrorObserver<List<CourseService.ExeElement>>() {
            @Override
            public void onNext(List<CourseService.ExeElement> exeElementList) {
                dismissProgressDialog();
                // An empty or null page leaves exeElements, currentElement and the WebView
                // untouched and only shows the last-question toast.
                if (exeElementList == null || exeElementList.isEmpty()) {
                    ToastHelper.showShort(WrongExercisesRetryActivity.this, "已经是最后一题");
                } else {

                    exeElements.clear();
                    // Replaces the list reference, so exeElements now is the server's list and the
                    // clear above only empties the old one.
                    exeElements = exeElementList;
                    currentElement = exeElementList.get(0);
                    // The first element is the one shown, and it inherits the previous answer's
                    // result through isTrue.
                    currentElement.isTrue = lastAnswerCorrect;

                    // Built as a script statement, so the file written later defines a global
                    // jsonStr that the page's gen() can read.
                    String jsonStr = "var jsonStr = { 'data' :" + JSON.toJSONString(exeElementList) + "}";
                    // replaceAll takes a regex and rewrites every match in the whole text, keys
                    // and values alike, so the order of these renames matters.
                    jsonStr = jsonStr.replaceAll("optionList", "option");
                    jsonStr = jsonStr.replaceAll("optionGroup", "group");
                    jsonStr = jsonStr.replaceAll("optionIndex", "index");
                    jsonStr = jsonStr.replaceAll("stemContent", "content");
                    jsonStr = jsonStr.replaceAll("tenAnswer", "userAnswer");
                    jsonStr = jsonStr.replaceAll("taskpackageId", "packageBaseId");
                    jsonStr = jsonStr.replaceAll("subjectiveItemScoresList", "subjectItem");
                    jsonStr = jsonStr.replaceAll("imgUrl", "imagePath");
                    // Runs after the imgUrl rename, which leaves "stemImgUrl" intact because the
                    // match is case-sensitive and it contains "ImgUrl".
                    jsonStr = jsonStr.replaceAll("stemImgUrl", "imagePath");
                    jsonStr = jsonStr.replaceAll("analysisImgUrl", "imagePath");
                    jsonStr = jsonStr.replaceAll("stemId", "id");
                    jsonStr = jsonStr.replaceAll("audioUrl", "audioPath");
                    // Stored on the activity so onPageFinished can inject it once the page below
                    // has loaded.
                    WrongExercisesRetryActivity.this.jsonStr = jsonStr;
                    webView.reload();
                    webView.loadUrl(getExamType6Url());
                }
            }

            @Override
            public void showError(int code, @NonNull ErrorResponse response) {
                super.showError(code, response);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Always hops to the UI thread because it is also reached from the JavaScript bridge.
     */
    public final void skipToNextQuestion() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: on page 1 a correct answer keeps pageIndex at 1 and refetches page 1,
                // while a wrong answer moves to page 2.
                if (!lastAnswerCorrect) {
                    pageIndex++;
                }
                skipButton.setVisibility(View.GONE);
                loadExercises();
            }
        });
    }

    public class PageFinishedClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Injects whatever jsonStr holds when the page finishes, which may be null if no fetch
            // has succeeded yet.
            injectScript(jsonStr);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();

        // Set after initData has only started the asynchronous fetch, so the first page load below
        // also triggers an injection.
        webView.setWebViewClient(new PageFinishedClient());
        webView.loadUrl(getExamType7Url());
    }

    /**
     * Methods here are invoked by page JavaScript; those that touch views or the dialog go through
     * runOnUiThread.
     */
    public class JsBridge {

        @JavascriptInterface
        public void saveFile(String content) {

        }

        @JavascriptInterface
        public void error() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                }
            });
            // Shown without waiting for the posted dismissal to run.
            ToastHelper.showShort(WrongExercisesRetryActivity.this, "请完成所有习题");
        }

        @JavascriptInterface
        public void enableButton() {

        }

        @JavascriptInterface
        public void dismissDialog() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                }
            });
        }

        @JavascriptInterface
        public void showDialog() {
            showProgressDialog(R.string.core_loading);
        }

        @JavascriptInterface
        public void correct(String userData, String stemId, String userAnswer, String answer, String data1, String data2, String data3) {
            String answerKey;
            if (userAnswer.equals(answer)) {
                lastAnswerCorrect = true;
                // The key uses the id of currentElement, not the stemId argument; for stemId 42 a
                // right answer gives "42_T".
                answerKey = currentElement.stemId + "_T";
            } else {
                answerKey = currentElement.stemId + "_F";
                lastAnswerCorrect = false;
            }
            // Sends the JavaScript stemId together with the key, then redraws the same item on the
            // type-7 page with its new isTrue.
            submitAnswerRecord(stemId, answerKey);
            refreshExerciseView();
        }

        @JavascriptInterface
        public void skipNext() {
            skipToNextQuestion();
        }

        @JavascriptInterface
        public void favoriteCommit(String status, String courseId) {

            // A positive courseId means the item is already collected, so the call cancels;
            // Integer.valueOf throws NumberFormatException on non-numeric text.
            if (Integer.valueOf(courseId) > 0) {
                cancelFavorite(Integer.valueOf(status));
            } else {
                addFavorite(Integer.valueOf(status), courseContainer.getLevel());
            }
        }

        @JavascriptInterface
        public void commitAnswer() {
            refreshExerciseView();
        }

        @JavascriptInterface
        public void log(String message) {
            LogUtils.logDebug("jslog:" + message);
        }
    }

    public String jsonStr;

    /**
     * Reserializes the current exeElements with the same renames as loadExercises, shows the skip
     * button and reloads the type-7 page for injection.
     */
    public final void refreshExerciseView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                skipButton.setVisibility(View.VISIBLE);
                // Throws IndexOutOfBoundsException if no page has been fetched yet, since
                // exeElements starts empty.
                currentElement = exeElements.get(0);
                currentElement.isTrue = lastAnswerCorrect;
                String jsonStr = "var jsonStr = { 'data' :" + JSON.toJSONString(exeElements) + "}";
                jsonStr = jsonStr.replaceAll("optionList", "option");
                jsonStr = jsonStr.replaceAll("optionGroup", "group");
                jsonStr = jsonStr.replaceAll("optionIndex", "index");
                jsonStr = jsonStr.replaceAll("stemContent", "content");
                jsonStr = jsonStr.replaceAll("tenAnswer", "userAnswer");
                jsonStr = jsonStr.replaceAll("taskpackageId", "packageBaseId");
                jsonStr = jsonStr.replaceAll("subjectiveItemScoresList", "subjectItem");
                jsonStr = jsonStr.replaceAll("imgUrl", "imagePath");
                jsonStr = jsonStr.replaceAll("stemImgUrl", "imagePath");
                jsonStr = jsonStr.replaceAll("analysisImgUrl", "imagePath");
                jsonStr = jsonStr.replaceAll("stemId", "id");
                jsonStr = jsonStr.replaceAll("audioUrl", "audioPath");

                WrongExercisesRetryActivity.this.jsonStr = jsonStr;
                webView.reload();
                webView.loadUrl(getExamType7Url());
            }
        });

    }

    public CourseService.ExeElement currentElement;

    /**
     * Passes status as the id to fetchDetailOf; on success clears wrongCollectId and calls the
     * page's refresh(id, 0).
     */
    public final void cancelFavorite(int status) {
        CourseRepository courseRepository = new CourseRepository();
        courseRepository.fetchDetailOf(AccountStore.getUserId(), status).subscribe(new HttpErrorObserver<Object>() {
            @Override
            public void onNext(Object o) {
                ToastHelper.showShort(WrongExercisesRetryActivity.this, "取消成功");
                currentElement.wrongCollectId = 0;
                webView.loadUrl("javascript:refresh(" + status + "," + 0 + ")");
            }
        });
    }

    /**
     * On success marks currentElement collected and tells the page through refresh(stemId, 1).
     */
    public final void addFavorite(int stemId, int followLevel) {
        CourseRepository courseRepository = new CourseRepository();
        courseRepository.collectQuestion(AccountStore.getUserId(), stemId, followLevel).subscribe(new HttpErrorObserver<Object>() {
            @Override
            public void onNext(Object o) {
                ToastHelper.showShort(WrongExercisesRetryActivity.this, "收藏成功");
                currentElement.wrongCollectId = 1;
                webView.loadUrl("javascript:refresh(" + stemId + "," + 1 + ")");
            }
        });
    }

    /**
     * The result is ignored; only failures reach HttpErrorObserver's default handling.
     */
    public final void submitAnswerRecord(String answer, String key) {
        CourseRepository courseRepository = new CourseRepository();
        courseRepository.submitQuestion(AccountStore.getUserId(), answer, key).subscribe(new HttpErrorObserver<Object>() {
            @Override
            public void onNext(Object o) {

            }
        });
    }

    /**
     * The file write is deferred so it runs on the io scheduler, and the resulting URL is used on
     * the main thread.
     */
    public final void injectScript(String jsonStr) {
        Observable.defer(new Callable<ObservableSource<String>>() {
            @Override
            public ObservableSource<String> call() throws Exception {
                return Observable.just(OfflineExamReader.writeJsFile("exercise", jsonStr));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String fileUrl) {
                // Adds a script tag pointing at the written file; gen() runs only after that file
                // has loaded, so the page sees jsonStr defined.
                String script = "var newscript = document.createElement(\"script\");";
                script += "newscript.src=\"" + fileUrl + "\";";
                script += "newscript.onload  = function(){ gen(); };";
                script += "document.head.appendChild(newscript);";
                webView.loadUrl("javascript:" + script);
            }

            @Override
            public void onError(Throwable e) {
                // A failed write leaves the page without data, so the progress dialog is closed
                // here.
                e.printStackTrace();
                dismissProgressDialog();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_wrong_exercises_retry;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy so the WebView is released last.
        webView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Asks the page to stop any playing audio while the activity is in the background.
        webView.loadUrl("javascript:pauseAudio()");
    }
}
