package app.exam.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.asset.FileIo;
import app.core.download.FileUtils;
import app.core.access.AccountStore;
import app.course.cache.NodeCode;
import app.course.model.UserAnswer;
import app.course.model.UserRecordManager;
import app.course.remote.CourseRepository;
import app.exam.offline.OfflineExamReader;
import app.network.HttpErrorObserver;
import app.ui.BaseFragment;
import app.util.LogUtils;
import app.util.StorageUtils;
import app.util.ToastHelper;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.dao.Container;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Hosts the exam web page and exchanges data with it. onVisible loads exam.html, and the first
 * onPageFinished calls loadExercises, which writes the question script and injects it with
 * loadScript. The page then calls back through JsBridge. correct() writes a "retryana" script and
 * reloads the page with type=2. For pageType 5, the next onPageFinished injects that script once,
 * guarded by commitAllowed.
 */
public class ExamFragment extends BaseFragment {
    /**
     * Base page URL. buildExamUrl and correct() append a "?type=" query to it to choose the page
     * mode.
     */
    public static String examUrl = "file:///android_asset/html/exam.html";
    public WebView webView;
    public ViewStub resultStub;
    public Container container;
    public UserRecordManager accessChecker;
    public int pageType;
    public String scriptUrl;
    public String filePath;
    public CollapsingToolbarLayout collapsingToolbar;
    /**
     * Shown in the toolbar as answeredCount/totalCount. getStemCount parses this with
     * Integer.parseInt, so it must hold a numeric string before the page calls that method.
     */
    public String totalCount;
    public String answeredCount;
    /**
     * Stays true until the first script injection. Once it is false, onVisible returns early, so
     * returning to this fragment does not reload the page. reloadPage sets it back to true.
     */
    public boolean pendingLoad = true;
    public LinearLayout loadingView;
    public TextView submitButton;
    public ExamHost host;
    /**
     * Lets exactly one later page finish inject scriptUrl for pageType 5. It is cleared at that
     * point and in onDestroy, so further page loads such as about:blank inject nothing.
     */
    public boolean commitAllowed = true;

    public static String getExamUrl() {
        return examUrl;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Registers with the host on every visit, before the early return, so the host always
        // points at the fragment currently shown.
        host.setVisibleFragment(ExamFragment.this);
        if (!pendingLoad)
            return;
        // Without records the web page is never loaded; the loading view, which onCreateView
        // hides, is shown instead.
        if (canAccess(container)) {
            showProgress("加载中...");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                // The first finish after onVisible loads the exercises. A later finish, such as
                // the type=2 page that correct() loads, injects the stored analysis script only
                // for pageType 5.
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (pendingLoad) {
                        pendingLoad = false;
                        loadExercises();
                    } else if (commitAllowed && pageType == 5) {
                        commitAllowed = false;
                        loadScript(scriptUrl);
                    }
                }
            });
            // Page scripts reach the JsBridge methods under the global name "js2java".
            webView.addJavascriptInterface(new JsBridge(), "js2java");
            String url = buildExamUrl();
            webView.loadUrl(url);
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Maps pageType to the page mode: 4 gives "?type=4", 3 gives "?type=3", and 5 gives "?type=1".
     * Any other value leaves "?type=" with an empty value.
     */
    public final String buildExamUrl() {
        String url = examUrl + "?type=";
        switch (pageType) {
            case 4:
                url += 4;
                break;

            case 3:
                url += 3;
                break;

            case 5:
                url += 1;
                break;
        }
        return url;
    }

    public void callDetermine() {
        LogUtils.logDebug(toString());
        // Runs the page's global determine() function, so webView must exist, which holds from
        // onCreateView until onDestroy.
        webView.loadUrl("javascript:determine()");
    }

    /**
     * Builds the name for the generated script file. For example, container id 42 with pageType 5
     * gives "42_retry", and an unknown pageType gives "42_".
     */
    public final String buildFileKey() {
        String fileKey = container.getId() + "_";
        switch (pageType) {
            case 4:
                fileKey += "all";
                break;
            case 5:
                fileKey += "retry";
                break;
            case 3:
                fileKey += "wrong";
                break;
        }
        return fileKey;
    }

    public int pageType() {
        return pageType;
    }

    /**
     * On an io thread, builds the summary text from ExerciseRepository and writes it to a JS file
     * through buildResultJson. On the main thread, it records the path in filePath so onDestroy
     * can delete it, then injects the script. A failure only dismisses the progress dialog.
     */
    public final void loadExercises() {
        Observable.defer(new Callable<ObservableSource<String>>() {
            @Override
            public ObservableSource<String> call() throws Exception {
                StringBuilder path = ExerciseRepository.getInstance()
                        .buildSummaryText(getActivity(), container, pageType);
                return Observable.just(buildResultJson(path));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String path) {
                        filePath = path;
                        dismissProgress2();
                        loadScript(path);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress2();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Resets both flags, then detaches and reattaches this fragment so its view is rebuilt and the
     * next onVisible loads everything from scratch.
     */
    public void reloadPage() {
        commitAllowed = true;
        pendingLoad = true;
        getFragmentManager().beginTransaction().detach(this).attach(this).commit();
    }

    /**
     * Must run at most once per view, because a ViewStub can be inflated only once. Type 3 gets
     * the handbook message, types 4 and 5 get the general message, and other types keep the
     * layout's text.
     */
    public final void showEmptyState() {
        webView.setVisibility(View.GONE);
        View handbookEmpty = resultStub.inflate();
        TextView tvWord = handbookEmpty.findViewById(R.id.et_tip);
        switch (pageType) {
            case 3:
                tvWord.setText(R.string.result_empty_handbook_exercises);
                break;
            case 4:
            case 5:
                tvWord.setText(R.string.result_empty_exercises);
                break;
        }
    }

    /**
     * The argument keys must match those read in onCreate. Because the values travel in the
     * Bundle, they survive recreation of the fragment.
     */
    public static ExamFragment newInstance(Container container, int pageType) {
        ExamFragment examFragment = new ExamFragment();
        Bundle args = new Bundle();
        args.putParcelable("arg.container", container);
        args.putInt("arg.pageType", pageType);
        examFragment.setArguments(args);
        return examFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The hosting context must implement ExamHost; any other context fails here at attach
            // time.
            host = (ExamHost) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, container stays null and pageType stays 0.
        if (getArguments() != null) {
            Bundle args = getArguments();
            container = args.getParcelable("arg.container");
            pageType = args.getInt("arg.pageType");
        }
        accessChecker = new UserRecordManager();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_exe_web, container, false);
        resultStub = root.findViewById(R.id.result_empty_handbook_exercises);
        webView = root.findViewById(R.id.web_view);
        collapsingToolbar = root.findViewById(R.id.collapsing_toolbar);
        loadingView = root.findViewById(R.id.loading_view);
        submitButton = root.findViewById(R.id.to_submit);
        loadingView.setVisibility(View.GONE);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops page audio, blanks and releases the WebView, and deletes the script file created
        // by loadExercises. The "retryana" file written in correct() is not tracked in filePath.
        LogUtils.logDebug(this.container.getName() + pageType + ": " + webView.toString());
        webView.loadUrl("javascript:pauseAudio()");
        if (webView != null) {
            commitAllowed = false;
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView = null;
        }
        if (!TextUtils.isEmpty(filePath)) {
            File del = new File(filePath);
            del.delete();
        }
    }

    /**
     * Builds JavaScript that appends a script element with src set to path and calls the page's
     * gen() once it has loaded. Clearing pendingLoad here makes later onPageFinished calls take
     * the commitAllowed branch.
     */
    public final void loadScript(String path) {
        pendingLoad = false;
        String loadScript = "";
        loadScript += "var newscript = document.createElement(\"script\");";
        loadScript += "newscript.src=" + "\"" + path + "\"" + ";";
        loadScript += "newscript.onload  = function(){ gen(); };";
        loadScript += "document.head.appendChild(newscript);";
        webView.loadUrl("javascript:" + loadScript);
    }

    /**
     * Returns the path of the JS file that OfflineExamReader writes under the key from
     * buildFileKey.
     */
    public final String buildResultJson(StringBuilder text) {
        return OfflineExamReader.writeJsFile(buildFileKey(), text.toString());
    }

    /**
     * Callbacks invoked from page JavaScript. Methods that change views go through post or the
     * host rather than touching the toolbar directly.
     */
    public class JsBridge {

        @JavascriptInterface
        public void enableButton() {
        }

        @JavascriptInterface
        public void info(String first, String second, String third, String fourth, long firstNumber, long secondNumber, String last) {
        }

        @JavascriptInterface
        public void error() {
            dismissProgress2();
            ToastHelper.showShort(getActivity(), "请完成所有习题");
            host.setCommit(false);
        }

        @JavascriptInterface
        public void showDialog() {
            showLoading(R.string.submitting_wait);
        }

        @JavascriptInterface
        public void dismissDialog() {
            dismissProgress2();
        }

        @JavascriptInterface
        public void log(String txt) {
            LogUtils.logDebug("jslog:" + txt);
        }

        @JavascriptInterface
        public void saveFile(String html) {
            File dir = StorageUtils.getCacheDir(getActivity());
            NodeCode nodeCode = container.getCode();
            File[] files = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    return file.getName().endsWith(".html");
                }
            });
            for (File old : files) {
                FileUtils.deleteFile(old);
            }
            File target = new File(dir, nodeCode.getYear() + "_" + nodeCode.getSequence() + "_" + nodeCode.getScore() + "_exe.html");
            try {
                FileIo.writeText(target, html);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void getStemCount(int count) {
            if (count != 0) {
                totalCount = String.valueOf(Integer.parseInt(totalCount) + count);
                collapsingToolbar.post(new Runnable() {
                    @Override
                    public void run() {
                        ((TextView) collapsingToolbar.findViewById(R.id.tv_exam_process)).setText(answeredCount + "/" + totalCount);
                    }
                });
            }
        }

        @JavascriptInterface
        public void favoriteCommit(String questionId, String favorite) {
            if (favorite.equals("undefined") || Integer.valueOf(favorite) <= 0) {
                favorite(Integer.valueOf(questionId), container.getLevel());
            } else {
                cancelFavorite(Integer.valueOf(questionId));
            }
        }

        @JavascriptInterface
        public void correct(String count, String answers, String total, String rate, String showAnalyse, String showAnswer, String analyseWords) {
            host.setCommit(true);
            Map<String, String> ansRecord = new HashMap<>();
            String[] answer = answers.split("#@!@#");
            for (int i = 0; i < answer.length; i++) {
                String[] detail = answer[i].split("_");
                String ans = answer[i].replaceFirst(detail[0] + "_", "");
                if (ansRecord.containsKey(detail[0])) {
                    ans = ansRecord.get(detail[0]) + ans + "#@!@#";
                    ansRecord.put(detail[0], ans);
                } else {
                    ans = ans + "#@!@#";
                    ansRecord.put(detail[0], ans);
                }
            }
            List<UserAnswer> answerList = new ArrayList<>();

            for (String key : ansRecord.keySet()) {
                UserAnswer record = new UserAnswer();
                record.setAnswerText(ansRecord.get(key));
                answerList.add(record);
            }

            // Each grouped text goes through parseAnswerMap. putAll merges the results, so a later
            // group overwrites earlier values for the same question id.
            Map<Integer, String> resultMap = new HashMap<>();
            for (UserAnswer record : answerList) {
                resultMap.putAll(parseAnswerMap(record.getAnswerText()));
            }
            Observable.just(resultMap)
                    .map(new Function<Map<Integer, String>, String>() {
                        @Override
                        public String apply(Map<Integer, String> answerMap) {
                            List<JSONObject> questions = ExerciseRepository.getInstance()
                                    .loadQuestions(getActivity(), container, pageType);
                            for (int i = 0; i < questions.size(); i++) {
                                JSONObject question = questions.get(i);
                                question.put("userAnswer", answerMap.get(question
                                        .getIntValue("id")));
                            }
                            if (questions.isEmpty()) {
                                return "";
                            }
                            return OfflineExamReader.writeJsFile("retryana",
                                    OfflineExamReader.buildJsScript(questions).toString());
                        }
                    })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<String>() {
                        @Override
                        public void accept(String path) throws Exception {
                            if (!TextUtils.isEmpty(path)) {
                                scriptUrl = path;
                                String url = getExamUrl() + "?type=2";
                                webView.loadUrl(url);
                                collapsingToolbar.setVisibility(View.VISIBLE);
                                answeredCount = total;
                                totalCount = rate;
                                ((TextView) collapsingToolbar.findViewById(R.id.default_count)).setText("正确率:" + count + "%");
                                ((TextView) collapsingToolbar.findViewById(R.id.tv_exam_process)).setText(total + "/" + totalCount);
                                webView.loadUrl("javascript:returnStemCount()");
                            } else {
                                showEmptyState();
                            }
                        }
                    }).subscribe();

        }
    }

    /**
     * Delegates to UserRecordManager.hasRecords; onVisible loads the page only when this is true.
     */
    public final boolean canAccess(Container container) {
        return accessChecker.hasRecords(container);
    }

    /**
     * Sends the request through CourseRepository.fetchDetailOf. On success, it shows a toast and
     * calls the page's refresh(id, 0). Errors are left to HttpErrorObserver.
     */
    public final void cancelFavorite(final int id) {
        HttpErrorObserver<Object> ob = new HttpErrorObserver<Object>() {
            @Override
            public void onNext(Object response) {
                ToastHelper.showShort(getActivity(), "取消成功");
                webView.loadUrl("javascript:refresh(" + id + ",0)");
            }
        };
        new CourseRepository()
                .fetchDetailOf(AccountStore.getUserId(), id)
                .subscribe(ob);
    }

    /**
     * Collects the question at the container's level. On success, it shows a toast and calls the
     * page's refresh(id, 1) to mark it collected.
     */
    public final void favorite(final int id, int level) {
        HttpErrorObserver<Object> ob = new HttpErrorObserver<Object>() {
            @Override
            public void onNext(Object response) {
                ToastHelper.showShort(getActivity(), "收藏成功");
                webView.loadUrl("javascript:refresh(" + id + ",1)");
            }
        };
        new CourseRepository()
                .collectQuestion(AccountStore.getUserId(), id, level)
                .subscribe(ob);
    }

    /**
     * Null or blank text yields an empty map. Entries are split on "#@!@#" and fields on "_", and
     * entries with fewer than 3 or more than 4 fields are skipped. A non-numeric id throws
     * NumberFormatException.
     */
    public static Map<Integer, String> parseAnswerMap(String text) {
        Map<Integer, String> result = new HashMap<>();
        String trimmedText = text == null ? "" : text.trim();
        String[] ans = trimmedText.split("#@!@#");
        for (String entry : ans) {
            String[] parts = entry.split("_");
            if (parts.length < 3 || parts.length > 4)
                continue;
            // Four-field entries keep only the middle two fields, each followed by the delimiter.
            // For example, "9_x_y_z" gives 9 mapped to "x_y#@!@#", and parts[3] is dropped.
            if (parts.length == 4) {
                if (result.containsKey(Integer.parseInt(parts[0]))) {
                    String temp = result.get(Integer.parseInt(parts[0]));
                    temp += parts[1] + "_" + parts[2] + "#@!@#";
                    result.put(Integer.parseInt(parts[0]), temp);
                } else {
                    result.put(Integer.parseInt(parts[0]), parts[1] + "_" + parts[2] + "#@!@#");
                }
            } else {
                // Three-field entries turn an option index into a letter by adding 65, so 0
                // becomes 'A' and 2 becomes 'C'. Letters for the same id concatenate, so
                // "5_0_a#@!@#5_2_b" gives 5 mapped to "AC".
                if (result.containsKey(Integer.parseInt(parts[0]))) {
                    String t = result.get(Integer.parseInt(parts[0]));
                    t += String.valueOf("" + (char) (Integer.parseInt(parts[1]) + 65));
                    result.put(Integer.parseInt(parts[0]), t);
                } else {
                    result.put(Integer.parseInt(parts[0]), String.valueOf("" + (char) (Integer.parseInt(parts[1]) + 65)));
                }
            }
        }
        return result;
    }
}
