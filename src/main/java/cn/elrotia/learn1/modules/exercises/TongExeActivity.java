/*
 * Runs one exercise stage inside a WebView that loads a bundled exam page and talks to it in both
 * directions. After the page loads, a JavaScript file of exercise items is built on an IO thread
 * and injected as a script tag whose onload calls gen(). The page calls back through the js2java
 * bridge: info stores each answer in statsStore, correct saves the stage result, and
 * favoriteCommit toggles a favourite on the server and answers with refresh(). The OK menu action
 * uploads pending records and then calls determine() in the page. onPageFinished reads container
 * and exeType, so onCreate must fill both before the page loads.
 */
package cn.elrotia.learn1.modules.exercises;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;

import app.asset.FileIo;
import app.core.download.FileUtils;
import app.asset.WeakHandler;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.StorageUtils;
import app.util.ToastHelper;
import app.core.access.AccountStore;
import app.course.cache.NodeCode;
import app.course.flow.CoursePresenter;
import app.course.model.ExerciseRecord;
import app.course.model.StemStatsStore;
import app.course.model.UserRecordManager;
import app.course.remote.CourseRepository;
import app.course.result.ValueHolder;
import app.exam.ui.ExerciseRepository;
import app.exam.offline.OfflineExamReader;
import app.network.HttpErrorObserver;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.dao.Container;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Registers itself as the WeakHandler's listener, so messages sent to handler come back to
 * handleMessage.
 */
public class TongExeActivity extends NavSlideQuiteBaseActivity implements WeakHandler.MessageListener {

    /**
     * correct() posts message 1 here, and handleMessage then dismisses the progress dialog.
     */
    public WeakHandler handler = new WeakHandler(this);

    /**
     * Intent extra keys read by readIntent: a Container, a list of module Containers, the stage
     * index and an int exercise mode.
     */
    public static final String CONTAINER = "CONTAINER";
    public static final String CONTAINER_MODULE = "MODULE_LIST";

    public static final String TYPE = "EXE_TYPE";
    public static final String STAGE_RELATION_INDEX = "INDEX";


    public static final int ANA = 0x02;
    public static final int EXE = 0x01;
    public static final int PAGE_TYPE_WRONG = 0x03;
    public static final int PAGE_TYPE_ALL = 0x04;
    public static final int PAGE_TYPE_RETRY = 0x05;

    public WebView webView;
    public Container container;
    public List<Container> moduleList;
    /**
     * Stage index from the intent; used in the title, buildExerciseItems, saveLog and
     * openExercise.
     */
    public int index;
    /**
     * When 0, onPageFinished derives the page mode from the container flag; otherwise this value
     * is passed on as the mode.
     */
    public int exeType;

    /**
     * Set by the page through enableButton; when true, correct() opens the next exercise after
     * saving the result.
     */
    public boolean buttonEnabled = false;
    /**
     * Holds the loadScript subscription so onDestroy can dispose it.
     */
    public Disposable disposable;
    /**
     * Set to true inside correct() once the page reports a result.
     */
    public boolean answered;
    //answered record

    public StemStatsStore statsStore;
    public CourseRepository courseRepository;

    @Override
    public int getExtraLayoutId() {
        return R.layout.sub_base_ll;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                dismissProgressDialog();
                break;
        }
    }

    /**
     * Needs container and index from readIntent. The title prefix depends on whether the part
     * equals 9, and the index is appended, so index 3 gives the prefix followed by "3".
     */
    public final void initData() {
        statsStore = new StemStatsStore();
        courseRepository = new CourseRepository();
        new UserRecordManager();
        int part = container.getCode().getPart();
        setTitle((part == 9 ? "模考学习任务" : "通测学习任务") + index);
    }

    /**
     * JavaScript is enabled and the bridge registered under "js2java" before any page loads, so
     * the page's scripts can call JsInterface.
     */
    public final void initView() {
        webView = findViewById(R.id.webView);

        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsInterface(), "js2java");
    }

    /**
     * INDEX must be present, because casting a null extra to int throws. getInt returns 0 when
     * EXE_TYPE is absent, which selects flag-based mode.
     */
    public final void readIntent() {
        Bundle bundle = getIntent().getExtras();
        container = (Container) bundle.get(CONTAINER);
        moduleList = (List<Container>) bundle.get(CONTAINER_MODULE);
        index = (int) bundle.get(STAGE_RELATION_INDEX);
        exeType = bundle.getInt(TYPE);
    }

    /**
     * The order matters: the WebView is found first, the intent is read before initData uses
     * container, and the client is set before loadUrl so that onPageFinished runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        readIntent();
        initData();
        webView.setWebViewClient(new ExerciseWebViewClient());
        webView.loadUrl("file:///android_asset/html/exam.html?type=1");
    }

    /**
     * Picks the page mode. With exeType 0, flag 3 gives 1, flag 4 gives 2 and any other flag gives
     * 0; with exeType 5 the mode is 5.
     */
    public class ExerciseWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {

            int flag = container.getCode().getFlag();
            int mode;
            if (exeType == 0)
                mode = flag == 3 ? 1 : flag == 4 ? 2 : 0;
            else mode = exeType;
            loadScript(mode);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_course, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Disposing first stops a pending script build from reaching the view. Setting the field to
     * null makes the null checks in loadScript and in the favourite callbacks skip later page
     * calls.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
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

    /**
     * With flag 4 the action does nothing. Otherwise it shows the upload dialog. If there is a
     * network and pending records exist, they are uploaded. On success they are marked synced.
     * determine() runs in the page on success, on error and when there is nothing to upload. On
     * error the records stay pending for a later attempt.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_ok:
                int flag = container.getCode().getFlag();

                if (flag != 0x04) {
                    showProgressDialog(R.string.data_uploading);
                    List<ExerciseRecord> sl = statsStore.getPendingSync();
                    if (NetworkUtils.isNetworkConnected(this) && sl != null && !sl.isEmpty()) {
                        Observable<Object> s = courseRepository.saveList(AccountStore.getUserId(), sl);
                        s.subscribe(new HttpErrorObserver<Object>() {
                            @Override
                            public void onError(Throwable e) {
                                webView.loadUrl("javascript:determine()");
                                super.onError(e);
                            }

                            @Override
                            public void onNext(Object o) {
                                statsStore.markSynced();
                                webView.loadUrl("javascript:determine()");
                            }
                        });
                    } else {
                        webView.loadUrl("javascript:determine()");
                    }
                }
                break;
        }
        // Other menu items go to the base class handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.loadUrl("javascript:pauseAudio()");
    }

    /**
     * The OK item uses a custom action view, so clicks on it don't reach onOptionsItemSelected
     * unless this listener forwards them.
     */
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        final MenuItem menuItem = menu.findItem(R.id.action_ok);
        View actionView = menuItem.getActionView();
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Deletes every .json file in the app's external files folder, then writes the given string to
     * year_score_flag_exe.json. For example, year 5, score 80 and flag 3 give 5_80_3_exe.json. An
     * IOException is only printed.
     */
    public void saveFile(String fileName) {
        File folder = StorageUtils.getExternalFilesDir(this);
        NodeCode code = container.getCode();
        File[] files = folder.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().endsWith(".json");
            }
        });
        for (File file : files) {
            FileUtils.deleteFile(file);
        }
        File f = new File(folder, code.getYear() + "_" + code.getScore() + "_" + code.getFlag() + "_" + "exe.json");
        try {
            FileIo.writeText(f, fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Methods the page calls by name through the js2java bridge; UI work here is posted to the UI
     * thread with runOnUiThread.
     */
    public class JsInterface {

        @JavascriptInterface
        public void log(String logContent) {
            LogUtils.logDebug("jslog:" + logContent);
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
            showProgressDialog(R.string.data_uploading);
        }

        /**
         * Only sets the flag; correct() reads it when deciding whether to open the next exercise.
         */
        @JavascriptInterface
        public void enableButton() {
            buttonEnabled = true;
        }

        /**
         * Same naming and replace scheme as the activity's saveFile, but for .html files, so only
         * one stage's HTML snapshot is kept at a time.
         */
        @JavascriptInterface
        public void saveFile(String content) {
            File folder = StorageUtils.getExternalFilesDir(TongExeActivity.this);
            NodeCode code = container.getCode();
            File[] files = folder.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.getName().endsWith(".html");
                }
            });
            for (File file : files) {
                FileUtils.deleteFile(file);
            }
            File f = new File(folder, code.getYear() + "_" + code.getScore() + "_" + code.getFlag() + "_" + "exe.html");
            try {
                FileIo.writeText(f, content);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Called by the page when the answers are incomplete. It closes the progress dialog and
         * shows a short toast.
         */
        @JavascriptInterface
        public void error() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                }
            });
            ToastHelper.showShort(TongExeActivity.this, "请完成所有习题");
        }

        /**
         * The numeric arguments arrive as strings and are parsed with parseInt and parseFloat, so
         * non-numeric values throw. The index parameter hides the activity field, which is why the
         * field is reached as TongExeActivity.this.index. A trampoline Completable runs its action
         * on the calling thread, so saveResult and the optional openExercise finish before this
         * method returns.
         */
        @JavascriptInterface
        public void correct(final String index, String title, String total, String level, String label, String text, String ratio) {
            // Dismisses the upload dialog through handleMessage.
            handler.sendEmptyMessage(1);
            LogUtils.logDebug("EXE accuracy::" + index);

            synchronized (this) {
                answered = true;
                final ValueHolder holder = new ValueHolder();
                holder.setIndex(Integer.parseInt(index));
                holder.setTitle(title);
                holder.setTotal(Integer.parseInt(total));
                holder.setLevel(Integer.parseInt(level));
                holder.setRatio(Float.parseFloat(ratio));
                holder.setText(text);
                holder.setLabel(label);
                Completable.complete().doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        saveResult(holder);
                        if (buttonEnabled) {
                            CoursePresenter presenter = new CoursePresenter(TongExeActivity.this);
                            presenter.setEnabled(true);
                            presenter.openExercise(container, TongExeActivity.this.index);
                        }
                    }
                }).subscribeOn(Schedulers.trampoline()).subscribe();


            }
        }

        /**
         * A favor of "undefined" or a value below 1 adds the question with the container's level;
         * otherwise it cancels. For example, "0" adds and "1" cancels.
         */
        @JavascriptInterface
        public void favoriteCommit(String id, String favor) {
            if (favor.equals("undefined") || Integer.valueOf(favor) < 1)
                addFavorite(Integer.valueOf(id), container.getLevel());
            else
                cancelFavorite(Integer.valueOf(id));
        }

        /**
         * Called once per answered question. The record is built and inserted off the UI thread
         * with an AsyncTask. Sync flag 1 puts it in the pending set that the OK action uploads.
         */
        @JavascriptInterface
        public void info(final String stemId,
                         final String type,
                         final String option,
                         final String isSelect,
                         final long beginTime,
                         final long createTime,
                         final int time,
                         final String selectOption
        ) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... params) {
                    NodeCode code = container.getCode();
                    ExerciseRecord record = new ExerciseRecord();
                    record.setStemId(Integer.parseInt(stemId));
                    record.setType(Integer.parseInt(type));
                    record.setOptions(Integer.parseInt(option));
                    record.setIsSelect(Boolean.parseBoolean(isSelect));
                    record.setBeginTime(new Date(beginTime));
                    record.setCreateTime(new Date(createTime));
                    record.setCategoryId(container.getCode().getYear());
                    // Levels 21 and 31 map to exercise base 1. Level 2 keeps exercise base 2 and
                    // maps to package base 1. Level 5 gives exercise base 5 and package base 4.
                    record.setExerciseBaseId(code.getLevel() == 21 || code.getLevel() == 31 ? 1 : code.getLevel());
                    record.setPackageBaseId(
                            code.getLevel() == 21
                                    || code.getLevel() == 31
                                    || code.getLevel() == 2 ? 1 : code.getLevel() - 1
                    );
                    record.setModuleId(Integer.parseInt(selectOption));
                    record.setStageIndex(code.getSequence());
                    record.setSyncFlag(1);
                    record.setTime(time);
                    statsStore.insertStat(record);
                    return null;
                }
            }.execute();
        }
    }

    /**
     * defer moves the item building and file writing to subscription time on the io scheduler. The
     * resulting file path is then used on the main thread to add a script element to the page, and
     * its onload calls gen().
     */
    public final void loadScript(final int flag) {
        disposable = Observable.defer(new Callable<ObservableSource<String>>() {
            @Override
            public ObservableSource<String> call() throws Exception {

                ExerciseRepository repo = ExerciseRepository.getInstance();
                String path = OfflineExamReader.writeJsFile("exercise",
                        OfflineExamReader.buildJsScript(repo.buildExerciseItems(container, moduleList, index)).toString());
                return Observable.just(path);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<String>() {
            @Override
            public void accept(String script) throws Exception {
                // onDestroy may already have set webView to null by the time the path arrives.
                if (webView == null) {
                    return;
                }
                //加载动态脚本
                String innerScript = "var newscript = document.createElement(\"script\");newscript.src=\"" + script + "\";";
                innerScript += "newscript.onload  = function(){ gen(); };";
                innerScript += "document.head.appendChild(newscript);";
                webView.loadUrl("javascript:" + innerScript);
            }
        }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String script) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                e.printStackTrace();
            }
        });
    }

    /**
     * Saves the grouped answers, then the answers, then the log with the stage index, all through
     * one presenter.
     */
    public final void saveResult(ValueHolder holder) {
        CoursePresenter presenter = new CoursePresenter(TongExeActivity.this);
        presenter.saveGroupedAnswers(container, holder);
        presenter.saveAnswers(container, holder);
        presenter.saveLog(container, holder, index);
    }

    /**
     * On success it shows a toast and calls refresh(id, 1) so the page marks the question as
     * favourited.
     */
    public final void addFavorite(final int id, int level) {
        //收藏
        CourseRepository repo = new CourseRepository();
        repo.collectQuestion(AccountStore.getUserId(), id, level).subscribe(new HttpErrorObserver<Object>() {
            @Override
            public void onNext(Object o) {
                ToastHelper.showShort(TongExeActivity.this, "收藏成功");
                if (webView != null)
                    webView.loadUrl("javascript:refresh(" + id + "," + 1 + ")");
            }
        });

    }

    /**
     * Any onNext from fetchDetailOf counts as success: it shows a toast and calls refresh(id, 0)
     * in the page.
     */
    public final void cancelFavorite(final int id) {
        CourseRepository repo = new CourseRepository();
        repo.fetchDetailOf(AccountStore.getUserId(), id).subscribe(new HttpErrorObserver<Object>() {
            @Override
            public void onNext(Object o) {
                ToastHelper.showShort(TongExeActivity.this, "取消成功");
                if (webView != null)
                    webView.loadUrl("javascript:refresh(" + id + "," + 0 + ")");
            }
        });
    }
}
