/*
 * Shows a course container's exercises in a WebView. The WebView loads the bundled exam.html, and
 * the activity feeds it a generated question script once the page first finishes loading. onCreate
 * reads the container and mode from the intent, builds the page URL and starts the load;
 * ExerciseWebViewClient then triggers loadExerciseScript. The page calls back through JsBridge to
 * store per-question stats, submit the final answer, toggle favourites and enable the Next action.
 * Next uploads pending stats when it can, then asks the page to evaluate via determine(); the
 * answered flag decides whether onDestroy still records viewing time.
 */
package cn.elrotia.learn1.modules.exercises;

import analytics.stats.agent.StatsAgent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;

import app.analytics.EventTracker;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.ToastHelper;
import app.network.HttpErrorObserver;
import app.course.cache.CourseRepository;
import app.course.cache.NodeCode;
import app.course.flow.CourseEntryHandler;
import app.course.model.ExerciseRecord;
import app.course.model.StemStatsStore;
import app.course.model.UserRecordManager;
import app.course.result.ValueHolder;
import app.core.access.AccountStore;
import app.exam.ui.ExerciseRepository;
import app.exam.offline.OfflineExamReader;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.dao.Container;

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

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class ExerciseActivity extends NavSlideQuiteBaseActivity {
    /**
     * Mode values read from the TYPE extra; buildUrl turns 1 to 4 into the page's type query
     * parameter, and PAGE_TYPE_ALL is also compared against the container's code flag when Next is
     * pressed.
     */
    public static final int EXE = 1;
    public static final int ANA = 2;
    public static final int PAGE_TYPE_WRONG = 3;
    public static final int PAGE_TYPE_ALL = 4;
    public static final int PAGE_TYPE_RETRY = 5;
    public static final String TYPE = "EXE_TYPE";
    public static final String CONTAINER = "CONTAINER";
    /**
     * Set by loadExerciseScript's observer in onSubscribe and disposed in onDestroy, so a script
     * still being generated is dropped when the screen closes.
     */
    public Disposable disposable;
    public WebView webView;
    public UserRecordManager dbHelper;
    public static String examUrl = "file:///android_asset/html/exam.html";
    /**
     * answered is set once by correct and then blocks repeat submissions and the watch-time save
     * in onDestroy; nextEnabled is set only by the page through enableButton and gates both the
     * Next action and the automatic move on after a submission.
     */
    public boolean answered = false, nextEnabled = false;
    public Container container;
    public int exerciseType;
    public StemStatsStore recordStore;
    public CourseEntryHandler stats;

    /**
     * Taken in onCreate; elapsed seconds are computed as (now - startTime) / 1000 with integer
     * division, so 95,400 ms gives 95.
     */
    public long startTime;
    public app.course.remote.CourseRepository api;

    /**
     * Cleared on the first page-finished callback so the question script is injected only once,
     * even if the WebView reports later finished loads.
     */
    public boolean pendingInit = true;

    /**
     * Needs container, so it must run after loadIntentExtras; its title, taken from the matching
     * child, replaces any module title set there.
     */
    public final void initData() {
        dbHelper = new UserRecordManager();
        recordStore = new StemStatsStore();
        api = new app.course.remote.CourseRepository();
        stats = CourseEntryHandler.getInstance(this);

        setTitle(CourseRepository.getInstance().findMatchingChild(container).getName());
    }

    public final void initView() {
        webView = findViewById(R.id.content);
        webView.getSettings().setJavaScriptEnabled(true);
        // Registered before any URL is loaded, so exam.html can reach these methods under the name
        // js2java from its first script.
        webView.addJavascriptInterface(new JsBridge(), "js2java");
    }

    /**
     * Assumes the intent carries extras with a CONTAINER entry; a missing TYPE gives 0, which
     * buildUrl and onPageFinished treat as "derive the mode from the container's flag".
     */
    public final void loadIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        container = (Container) bundle.get(CONTAINER);
        exerciseType = bundle.getInt(TYPE);

        Container module = CourseRepository.getInstance().findModuleAncestor(container);
        String moduleName = module == null ? "" : module.getName();
        if (!TextUtils.isEmpty(moduleName)) {
            setTitle(moduleName);
        }
    }

    public final String buildUrl() {
        int type = container.getCode().getFlag();
        // With no explicit mode, flag 3 maps to 1 (EXE), flag 4 to 2 (ANA) and anything else to 0;
        // for example flag 4 with no extra yields "...exam.html?type=2".
        int exerciseType = this.exerciseType == 0 ? (type == 3 ? 1 : (type == 4 ? 2 : 0)) : this.exerciseType;
        String url = examUrl + "?type=";
        // Only modes 1 to 4 append a digit; 0 or PAGE_TYPE_RETRY leave the URL ending in "?type=".
        switch (exerciseType) {
            case EXE:
                url += "1";
                break;
            case ANA:
                url += "2";
                break;
            case PAGE_TYPE_WRONG:
                url += "3";
                break;
            case PAGE_TYPE_ALL:
                url += "4";
                break;
        }
        return url;
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.exercise;
    }

    /**
     * Sends the same Next click to two separate analytics channels; the event map is empty.
     */
    public final void reportNextClick() {
        StatsAgent.onEvent(this, "smart_next", new HashMap<>());
        EventTracker.getInstance().track(this, "点击“下一步”");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadIntentExtras();
        initData();

        startTime = System.currentTimeMillis();

        // Installed before loadUrl so the first onPageFinished reaches ExerciseWebViewClient; the
        // loading dialog is dismissed when the script is injected or fails.
        webView.setWebViewClient(new ExerciseWebViewClient());

        String url = buildUrl();
        showProgressDialog(R.string.loading);
        webView.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.exercise_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Leaving without submitting still records how long the page was viewed; after a
        // submission, saveAnswer has already saved that time.
        if (!answered) {
            stats.saveWatchRecord(container, (int) ((System.currentTimeMillis() - startTime) / 1000)
            );
        }

        if (disposable != null) {
            disposable.dispose();
        }

        webView.loadUrl("javascript:pauseAudio()");
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_next) {
            reportNextClick();

            // When the container's flag equals PAGE_TYPE_ALL (4), no stats are uploaded and the
            // page is not asked to evaluate; the next container is opened directly.
            if (container.getCode().getFlag() == PAGE_TYPE_ALL) {
                LogUtils.logDebug("ana page,skip next");
                CourseEntryHandler handler = CourseEntryHandler.getInstance(this);
                handler.setPendingNoticeFlag(true);
                handler.openContainerSync(container);
            } else {
                // Ignored until the page has called enableButton.
                if (nextEnabled) {
                    showProgressDialog(R.string.processing);

                    //先同步统计数据，再进入下一节
                    List<ExerciseRecord> list = recordStore.getPendingSync();
                    // Goes straight to determine() when not logged in, offline or nothing is
                    // pending; otherwise it uploads first.
                    if (!AccountStore.isLoggedIn() || !NetworkUtils.isNetworkConnected(this) || list == null || list.isEmpty()) {
                        webView.loadUrl("javascript:determine()");
                    } else {
                        // determine() runs after success and after failure, but only success marks
                        // the records synced, so failed ones are uploaded again on a later Next.
                        // isFinishing stops the WebView being used after the activity starts
                        // closing.
                        api.saveList(AccountStore.getUserId(), list).subscribe(new HttpErrorObserver<Object>() {
                            @Override
                            public void onError(Throwable throwable) {
                                super.onError(throwable);
                                if (!isFinishing())
                                    webView.loadUrl("javascript:determine()");
                            }

                            @Override
                            public void onNext(Object o) {
                                if (!isFinishing()) {
                                    recordStore.markSynced();
                                    webView.loadUrl("javascript:determine()");
                                }
                            }
                        });
                    }
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.loadUrl("javascript:pauseAudio()");
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final MenuItem menuItem = menu.findItem(R.id.menu_next);
        // The item uses a custom action view, whose clicks do not reach onOptionsItemSelected on
        // their own, so they are forwarded here.
        menuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    public void saveFile(String model) {

    }

    /**
     * Methods called from exam.html's JavaScript; dismissDialog and error move their dialog work
     * onto the UI thread with runOnUiThread.
     */
    public class JsBridge {
        @JavascriptInterface
        public void log(String str) {
            LogUtils.logDebug("jslog:" + str);
        }

        @JavascriptInterface
        public void showDialog() {
            showProgressDialog(R.string.processing);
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
        public void enableButton() {
            nextEnabled = true;
        }

        @JavascriptInterface
        public void saveFile(String model) {

        }

        @JavascriptInterface
        public void favoriteCommit(String stemId, String id) {
            // An id of "undefined" or at most 0 means the question is not yet a favourite, so it
            // is added; any positive id removes it. Any other non-numeric text throws
            // NumberFormatException.
            if (id.equals("undefined") || Integer.valueOf(id) <= 0) {
                addFavorite(Integer.valueOf(stemId), container.getLevel());
            } else {
                cancelFavorite(Integer.valueOf(stemId));
            }
        }

        @JavascriptInterface
        public void correct(String stemId, final String source, String id, String type, final String option,
                            final String answer, final String duration) {

            synchronized (this) {
                // Only the first submission is saved; the check and set happen inside the
                // synchronized block, so concurrent calls cannot both pass.
                if (answered) {
                    return;
                }
                answered = true;

                // All numeric fields arrive as strings and are parsed here, so non-numeric input
                // throws before anything is stored.
                final ValueHolder value = new ValueHolder();
                value.setStemId(Integer.parseInt(stemId));
                value.setSource(source);
                value.setId(Integer.parseInt(id));
                value.setType(Integer.parseInt(type));
                value.setDuration(Float.parseFloat(duration));
                value.setAnswer(answer);
                value.setOption(option);

                // trampoline runs the database work on the calling thread inside one transaction
                // from getDatabase2, and the result is observed on the main thread.
                Observable.just(value)
                        .map(new Function<ValueHolder, Integer>() {
                            @Override
                            public Integer apply(ValueHolder price) {
                                SQLiteDatabase db = dbHelper.getDatabase2();
                                db.beginTransaction();
                                saveAnswer(value);
                                db.setTransactionSuccessful();
                                db.endTransaction();
                                return 1;
                            }
                        })
                        .subscribeOn(Schedulers.trampoline())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                dismissProgressDialog();
                            }
                        })
                        .doOnNext(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                dismissProgressDialog();
                                // If Next was already enabled, the flow moves straight on to the
                                // next container after saving.
                                if (nextEnabled) {
                                    stats.setPendingNoticeFlag(true);
                                    stats.openContainerSync(container);
                                }
                            }
                        })
                        .subscribe();
            }
        }

        @JavascriptInterface
        public void info(final String stemId, final String type, final String options, final String isSelect, final long beginTime, final long createTime, final int during, final String categoryId) {
            // Stores one per-question stat row on an AsyncTask background thread; these rows are
            // what the Next action uploads.
            new AsyncTask<Void, Void, Void>() {

                @Override
                public Void doInBackground(Void... params) {
                    NodeCode code = container.getCode();
                    ExerciseRecord record = new ExerciseRecord();
                    record.setStemId(Integer.parseInt(stemId));
                    record.setType(Integer.parseInt(type));
                    record.setOptions(Integer.parseInt(options));
                    record.setIsSelect(Boolean.parseBoolean(isSelect));
                    record.setBeginTime(new Date(beginTime));
                    record.setCreateTime(new Date(createTime));
                    // The category comes from the container code's year, while the categoryId
                    // argument is stored as the module id.
                    record.setCategoryId(container.getCode().getYear());
                    // Levels 21 and 31 map to base id 1 for both fields, and level 2 also gives a
                    // package base of 1; otherwise the exercise base is the level and the package
                    // base is the level minus one, so level 5 gives 5 and 4.
                    record.setExerciseBaseId(code.getLevel() != 21 && code.getLevel() != 31 ? code.getLevel() : 1);
                    record.setPackageBaseId(code.getLevel() != 21 && code.getLevel() != 31 && code.getLevel() != 2 ? code.getLevel() - 1 : 1);
                    record.setModuleId(Integer.parseInt(categoryId));
                    record.setStageIndex(code.getSequence());
                    record.setSyncFlag(1);
                    record.setTime(during);
                    recordStore.insertStat(record);
                    return null;
                }
            }.execute();

        }

        @JavascriptInterface
        public void error() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                }
            });
            ToastHelper.showShort(ExerciseActivity.this, "请完成所有习题");
        }
    }

    /**
     * Runs inside the transaction opened in correct; it saves the elapsed time and then passes the
     * answer to four CourseEntryHandler record methods.
     */
    public final void saveAnswer(ValueHolder value) {

        stats.saveWatchRecord(container, (int) ((System.currentTimeMillis() - startTime) / 1000));
        stats.recordStudyStatus(value);
        stats.saveReadRecords(value);
        stats.recordExerciseRecord(value);

        stats.saveExerciseRecords(value);
    }

    /**
     * On success, refresh(id, 1) tells the page the question is now a favourite; the null check
     * covers a response arriving after onDestroy cleared the WebView.
     */
    public final void addFavorite(final int id, int level) {
        new app.course.remote.CourseRepository().collectQuestion(AccountStore.getUserId(), id, level).subscribe(new HttpErrorObserver<Object>() {
            @Override
            public void onNext(Object resp) {
                ToastHelper.showShort(ExerciseActivity.this, "收藏成功");
                if (webView != null)
                    webView.loadUrl("javascript:refresh(" + id + "," + 1 + ")");
            }
        });
    }

    /**
     * Mirrors addFavorite: on success, refresh(id, 0) clears the page's favourite mark.
     */
    public final void cancelFavorite(final int id) {
        new app.course.remote.CourseRepository().fetchDetailOf(AccountStore.getUserId(), id).subscribe(new HttpErrorObserver<Object>() {
            @Override
            public void onNext(Object resp) {
                ToastHelper.showShort(ExerciseActivity.this, "取消成功");
                if (webView != null)
                    webView.loadUrl("javascript:refresh(" + id + "," + 0 + ")");
            }
        });
    }

    public class ExerciseWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView webView, String str) {
            if (pendingInit) {
                pendingInit = false;
                int type = container.getCode().getFlag();
                // Uses the same mode mapping as buildUrl, so the generated script matches the type
                // the page was opened with.
                loadExerciseScript(exerciseType == 0 ? (type == 3 ? 1 : (type == 4 ? 2 : 0)) : exerciseType);
            }

        }
    }

    public final void loadExerciseScript(final int type) {
        // defer delays building the summary text and writing the script file until subscription,
        // so both run on the io scheduler rather than the main thread.
        Observable.defer(new Callable<ObservableSource<String>>() {

            @Override
            public ObservableSource<String> call() throws Exception {
                String scriptText = ExerciseRepository.getInstance().buildSummaryText(ExerciseActivity.this, container, type).toString();
                return Observable.just(OfflineExamReader.writeJsFile("exercise", scriptText));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        ExerciseActivity.this.disposable = disposable;
                    }

                    @Override
                    public void onNext(String jsFile) {
                        // Adds a script tag pointing at the written file; its onload calls the
                        // page's gen() so questions are built only after the script has loaded.
                        String js = "var newscript = document.createElement(\"script\");newscript.src=\"" + jsFile + "\";";
                        js += "newscript.onload  = function(){ gen(); };";
                        js += "document.head.appendChild(newscript);";

                        dismissProgressDialog();
                        webView.loadUrl("javascript:" + js);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Dismisses the loading dialog so the screen does not stay blocked when
                        // generation fails.
                        throwable.printStackTrace();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
