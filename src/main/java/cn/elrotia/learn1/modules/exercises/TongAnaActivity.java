/*
 * Shows the analysis for an exercise package in a WebView and keeps a correct-count and accuracy
 * header above it. onCreate runs initView, then loadArguments, then initData, and then loads the
 * bundled exam page. That order matters: initData writes to the TextViews found by initView and
 * reads the container and index set by loadArguments. When the page finishes loading,
 * PageLoadClient picks a load type and loadAnalysis builds a data script off the main thread and
 * injects it. The page calls back through JsBridge, registered as "js2java", to drive the progress
 * dialog, grow the stem count, toggle favorites and save HTML.
 */
package cn.elrotia.learn1.modules.exercises;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import app.asset.FileIo;
import app.core.download.FileUtils;
import app.util.LogUtils;
import app.util.StorageUtils;
import app.util.ToastHelper;
import app.network.HttpErrorObserver;
import app.core.access.AccountStore;
import app.course.cache.CourseRepository;
import app.course.cache.NodeCode;
import app.course.model.TestandmetUserScore;
import app.course.model.TestandmetUserScoreRepository;
import app.course.model.UserAnswer;
import app.course.model.UserAnswerRepository;
import app.course.model.UserRecordManager;
import app.exam.ui.ExerciseRepository;
import app.exam.offline.OfflineExamReader;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.cytalia.activity.VideoListActivity;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class TongAnaActivity extends NavSlideQuiteBaseActivity {
    public static final int PAGE_TYPE_ALL = 4;
    public static final int PAGE_TYPE_RETRY = 5;
    public static final int PAGE_TYPE_WRONG = 3;
    public static final String CONTAINER = "CONTAINER";
    public static final String CONTAINER_MODULE = "MODULE_LIST";
    public static final String TYPE = "EXE_TYPE";
    public static final String STAGE_RELATION_INDEX = "INDEX";
    /**
     * ANA is the value sent to exam.html as its type query parameter in onCreate.
     */
    public static final int EXE = 1;
    public static final int ANA = 2;
    /**
     * The node whose analysis is shown; its code's part chooses the title prefix and whether the
     * video-analysis menu appears.
     */
    private Container container;
    private List<Container> moduleList;
    private TextView accuracyView;
    private TextView countView;
    /**
     * Numerator of the count header, taken from the stored score record in initData.
     */
    private int correctCount;
    /**
     * Number of distinct answered stems, later raised by the page through JsBridge.getStemCount.
     */
    private int stemCount;
    private WebView webView;
    private int exeType;
    private int index;
    private boolean buttonEnabled;

    /**
     * Without a stored score record, both the correct count and the percentage stay 0, so the
     * header reads "正确率:0%" and "0/n".
     */
    private void initData() {
        CourseRepository courseRepository = CourseRepository.getInstance();
        Container stage = courseRepository.findStageAncestor(container);
        String stageName = stage.getName();
        String packageName = container.getName();
        new UserRecordManager();
        TestandmetUserScoreRepository userScoreRepository = new TestandmetUserScoreRepository();
        TestandmetUserScore userScore = userScoreRepository.findByContainerAndIndex(container,index);
        int packageScore = 0;
        if(userScore != null) {
            packageScore = userScore.getPackageBaseId();
        }
        correctCount = packageScore;
        int packagePercentage = userScore == null ? 0 : userScore.getExerciseBaseId();
        accuracyView.setText("正确率:" + packagePercentage + "%");

        // With no module list, the container's own code score is the only key, so a package
        // without modules is looked up as a single module.
        List<Integer> moduleScors = new ArrayList<>();
        if(moduleList == null || moduleList.isEmpty()) {
            moduleScors.add(container.getCode().getScore());
        } else {
            for (Container module : moduleList) {
                moduleScors.add(module.getCode().getScore());
            }
        }


        UserAnswerRepository userAnswerRepository = new UserAnswerRepository();

        List<UserAnswer> userAnswers = userAnswerRepository.findModulesInPackage(container,moduleScors);
        stemCount = 0;

        // Distinct answered stems across all modules of the package
        Map answers = new HashMap();
        // Each answer text is parsed into a map keyed by integer, and putAll lets repeated keys
        // overwrite. For example, answers parsed as {1,2} and {2,3} leave keys {1,2,3}, so
        // stemCount is 3.
        for (UserAnswer userAnswer1 : userAnswers) {
            String feedback = userAnswer1.getAnswerText();
            new OfflineExamReader();
            Map<Integer,String> tmp = OfflineExamReader.parseAnswers(feedback);
            answers.putAll(tmp);
        }
        stemCount = answers.keySet().size();

        // For example, a correct count of 3 and 10 stems shows "3/10".
        countView.setText(correctCount + "/" + stemCount);

    }


    /**
     * The JavaScript interface is registered here, before onCreate calls loadUrl, so the page can
     * reach js2java from its first script.
     */
    private void initView() {
        webView = findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        JsBridge jsHandler = new JsBridge();
        webView.addJavascriptInterface(jsHandler, "js2java");
        accuracyView = findViewById(R.id.accuracy_value);
        countView = findViewById(R.id.success_amount);

    }
    /**
     * INDEX is unboxed from Integer, so a missing INDEX extra throws a NullPointerException. A
     * missing TYPE extra gives 0, which makes PageLoadClient derive the type from the node's flag.
     */
    private void loadArguments() {
        Bundle bundle = this.getIntent().getExtras();
        container = (Container)bundle.get(CONTAINER);
        moduleList = (List<Container>)bundle.get(CONTAINER_MODULE);
        index = (Integer) bundle.get(STAGE_RELATION_INDEX);
        exeType = bundle.getInt(TYPE);
        // Part 9 gets the mock-exam prefix and every other part gets the general-test prefix,
        // followed by the index, e.g. index 2 gives "通测学习任务2".
        String prefix = container.getCode().getPart() == 9 ? "模考学习任务" : "通测学习任务";
        setTitle(prefix + index);
    }


    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_web_container;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadArguments();
        initData();
        System.currentTimeMillis();
        // The client is set before loadUrl so that onPageFinished fires for this load and triggers
        // loadAnalysis.
        webView.setWebViewClient(new PageLoadClient());
        StringBuilder sb = new StringBuilder();
        sb.append("file:///android_asset/html/")
                .append("exam.html?type=").append(ANA);
        webView.loadUrl(sb.toString());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The menu is inflated only for part 8, so for any other part onPrepareOptionsMenu finds
        // no item to configure.
        if(container.getCode().getPart() == 8) {
            inflater.inflate(R.menu.menu_video_analysis_dir, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses page audio, then blanks the page and drops the reference. Later callbacks from
        // loadAnalysis and the favorite requests check for null and skip the page update.
        webView.loadUrl("javascript:"+"pauseAudio()");
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView = null;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_video_analysis_dir) {
            VideoListActivity.start(this, container);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Asks the page to stop audio whenever the activity leaves the foreground.
        webView.loadUrl("javascript:"+"pauseAudio()");
    }



    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // The item uses a custom action view, which does not route its clicks to
        // onOptionsItemSelected by itself, so a listener forwards them there to open the video
        // list.
        MenuItem item = menu.findItem(R.id.action_video_analysis_dir);
        if(container.getCode().getPart() == 8) {
            TextView title = item.getActionView().findViewById(R.id.title);
            title.setText("视频解析");
            item.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionsItemSelected(item);
                }
            });
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Methods called from page JavaScript run on a WebView background thread, which is why view
     * work is posted with runOnUiThread.
     */
    public class JsBridge {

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
        public void error() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                }
            });
            ToastHelper.showShort(TongAnaActivity.this,"请完成所有习题");
        }

        @JavascriptInterface
        public void enableButton() {
            buttonEnabled=true;
        }

        /**
         * The "undefined" check keeps Integer.valueOf away from that literal, while any other
         * non-numeric text still throws NumberFormatException. For example, "1" cancels, and "0"
         * or "undefined" adds the favorite with the container's level.
         */
        @JavascriptInterface
        public void favoriteCommit(String nodeId, String favorite) {
            // A positive favorite value means the item is already favorited
            if (!favorite.equals("undefined") && Integer.valueOf(favorite) > 0) {
                cancelFavorite(Integer.valueOf(nodeId));
            } else {
                addFavorite(Integer.valueOf(nodeId), container.getLevel());
            }
        }

        /**
         * Adds the page's count to the distinct stems found in initData, e.g. 3 plus 7 shows
         * "correct/10". A zero count changes nothing.
         */
        @JavascriptInterface
        public void getStemCount(final int count) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (count != 0) {
                        stemCount += count;
                        countView.setText(correctCount + "/" + stemCount);
                    }
                }
            });
        }

        @JavascriptInterface
        public void showDialog() {
            // Shown until the page calls dismissDialog or error, both of which dismiss it on the
            // UI thread.
            showProgressDialog(R.string.wx_generating_ana);
        }

        @JavascriptInterface
        public void log(final String text) {
            LogUtils.logDebug("jslog:"+text);

        }

        /**
         * Deletes every .html file in the app's external files directory, then writes the content
         * as year_score_flag_exe.html from the node code, e.g. Y_S_F_exe.html. A write failure is
         * only printed.
         */
        @JavascriptInterface
        public void saveFile(String content) {
            File location = StorageUtils.getExternalFilesDir(TongAnaActivity.this);
            NodeCode nodeCode = container.getCode();
            File[] files = location.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.getName().endsWith(".html");
                }
            });
            for (File file : files) {
                FileUtils.deleteFile(file);
            }
            StringBuilder sb = new StringBuilder();
            sb.append(nodeCode.getYear()).append("_")
                    .append(nodeCode.getScore()).append("_")
                    .append(nodeCode.getFlag())

                    .append("_exe.html");
            File custom = new File(location,sb.toString());
            try {
                FileIo.writeText(custom, content);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Same scheme as JsBridge.saveFile but for .json files. It sits outside JsBridge and has no
     * JavascriptInterface annotation, so the page cannot call it.
     */
    void saveFile(String content) {
        File location = StorageUtils.getExternalFilesDir(TongAnaActivity.this);
        NodeCode nodeCode = container.getCode();
        File[] files = location.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().endsWith(".json");
            }
        });
        for (File file : files) {
            FileUtils.deleteFile(file);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(nodeCode.getYear()).append("_")
                .append(nodeCode.getScore()).append("_")
                .append(nodeCode.getFlag())

                .append("_exe.json");
        File custom = new File(location,sb.toString());
        try {
            FileIo.writeText(custom, content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private class PageLoadClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
             // An explicit exercise type wins; otherwise it is derived from the node's flag
             int part = container.getCode().getFlag();
             // With exeType 0, flag 3 gives 1, flag 4 gives 2 and any other flag gives 0. A
             // nonzero exeType from the intent is used as is.
             int loadType;
             if(exeType == 0) {
                 loadType = part == 3 ? 1 :
                         (part == 4 ? 2 : 0);
             } else {
                 loadType = exeType;
             }
            loadAnalysis(loadType);
        }
    }
    @SuppressLint("CheckResult")
    private void loadAnalysis(final int loadType) {
        Observable.defer(new Callable<ObservableSource<? extends String>>() {
            @Override
            public ObservableSource<? extends String> call() throws Exception {
                return Observable.just(OfflineExamReader.writeJsFile("ana",
                        OfflineExamReader.buildJsScript(ExerciseRepository.getInstance().buildChapterItems(
                                container,moduleList,index)).toString()));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                 .doOnNext(new Consumer<String>() {
                     @Override public void accept(final String jsUrl) throws Exception {
                         // Inject the generated data script and run gen() once it has loaded
                         StringBuilder sb = new StringBuilder();
                         sb.append("var newscript = document.createElement(\"script\");");
                         sb.append("newscript.src=\"").append(jsUrl).append("\";");
                         sb.append("newscript.onload  = function(){ gen(); };");
                         sb.append("document.head.appendChild(newscript);");
                         // The activity may be destroyed while the IO work runs, and onDestroy
                         // nulls webView, so injection is skipped then.
                         if (webView == null) {
                             return;
                         }
                         webView.loadUrl("javascript:" + sb.toString());
                     }
                 }).subscribe(new Consumer<String>() {
                     @Override public void accept(String jsUrl) throws Exception {
                     }
                 }, new Consumer<Throwable>() {
                     @Override public void accept(Throwable throwable) throws Exception {
                         LogUtils.logDebug("loadAnalysis failed:" + throwable);
                     }
                 });

    }
    /**
     * On success, refresh(nodeId,0) tells the page the node is no longer favorited. Request errors
     * are left to HttpErrorObserver.
     */
    private void cancelFavorite(final int nodeId) {
        app.course.remote.CourseRepository favoriteRepository = new app.course.remote.CourseRepository();
        favoriteRepository.fetchDetailOf(AccountStore.getUserId(),nodeId).subscribe(
                new HttpErrorObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        ToastHelper.showShort(TongAnaActivity.this,"取消成功");
                        if (webView != null)
                            webView.loadUrl("javascript:refresh("+nodeId+",0)");
                    }
                }
        );
    }

    /**
     * Sends the user id, node id and container level. On success, refresh(nodeId,1) marks the node
     * as favorited in the page.
     */
    private void addFavorite(final int nodeId,final int level) {
        app.course.remote.CourseRepository favoriteRepository = new app.course.remote.CourseRepository();
        favoriteRepository.collectQuestion(AccountStore.getUserId(),nodeId,level).subscribe(
                new HttpErrorObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        ToastHelper.showShort(TongAnaActivity.this,"收藏成功");
                        if (webView != null)
                            webView.loadUrl("javascript:refresh("+nodeId+",1)");

                    }
                }
        );
    }
}
