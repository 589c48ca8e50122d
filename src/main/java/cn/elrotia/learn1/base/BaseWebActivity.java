/*
 * Shows one piece of content in a WebView, chosen by the "from" extra that one of the static
 * getIntent overloads puts on the launching Intent. URL branches load the "url" extra directly;
 * the other branches fetch HTML through repositories, usually prepend a centred title and date
 * header, and load the result with loadDataWithBaseURL. For news items an options-menu star reads
 * and toggles a collection state through CollectionRepository and sends tracking events.
 * PageLoadClient feeds a WeakHandler loop that polls once a second until the page finishes, then
 * dismisses the progress dialog. onCreate must run initView before initData, because initData
 * loads into webView.
 */
package cn.elrotia.learn1.base;

import analytics.stats.agent.StatsAgent;
import app.analytics.EventTracker;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import app.util.NetworkUtils;
import app.util.ToastHelper;
import app.network.HttpErrorObserver;
import app.core.access.AccountStore;
import app.account.CollectionRepository;
import app.course.remote.CourseRepository;
import app.news.feed.NewsRepository;
import app.asset.WeakHandler;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.cytalia.api.CourseService;
import cn.elrotia.learn1.modules.news.News;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;


import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 显示内容的页面
 */
public class BaseWebActivity extends NavSlideQuiteBaseActivity
        implements View.OnClickListener, WeakHandler.MessageListener {
    /**
     * Source codes for the "from" extra; initData switches on them, and any other value takes the
     * default branch, which loads the "url" extra.
     */
    public static final int FROM_INFO = 1;//新闻公告
    public static final int FROM_CY_INFO = 3;//创业快报

    public static final int FROM_CY_KNOWLEDGE = 4;//创业知识

    public static final int FROM_COURSE_INTRODUCTION = 6;//课程简介
    public static final int FROM_COURSE_NOTICE = 7;//课程公告
    public static final int FROM_COURSE_TEACH = 8;//课程讲义
    public static final int FROM_FAV_INFO = 11;//收藏资讯

    /**
     * Reassigned both in updateCollectUi, which looks the item up on the toolbar menu, and in
     * onOptionsItemSelected, which stores whatever item was tapped.
     */
    public MenuItem collectMenuItem;//收藏图标

    /**
     * Starts as FROM_INFO and is replaced in initData; the content observer and
     * onCreateOptionsMenu branch on it later.
     */
    public int fromType = 1;
    public WebView webView;

    /**
     * Delivers to handleMessage: what 0 starts polling, 1 marks the page loaded, and 3 is a
     * one-second poll tick.
     */
    public WeakHandler messageHandler = new WeakHandler(this);
    /**
     * Shared by every pending tick chain; it is reset on poll start, on page finish and on
     * timeout.
     */
    public int pollCount = 0;

    /**
     * Disposed in onDestroy. Only the three news loaders store contentDisposable; the observer
     * from createContentObserver keeps none.
     */
    public Disposable contentDisposable;
    public Disposable collectDisposable;
    public Disposable cancelDisposable;
    /**
     * Read once in initData; the collection requests send it as a decimal string.
     */
    public int userId;

    public NewsRepository infoRepository = new NewsRepository();
    /**
     * Comes from the "id" string extra, and the news loaders parse it with Integer.valueOf, so a
     * missing or non-numeric id throws NumberFormatException before any request starts.
     */
    public String infoId;
    /**
     * These hold the last HTML loaded through loadDataWithBaseURL, so onKeyDown can reload it. The
     * URL branches never set them, so htmlContent stays null there.
     */
    public String htmlContent, mimeType, encoding;
    /**
     * Decides in onOptionsItemSelected whether a tap adds or removes the collection.
     */
    public boolean collected = false;//是否收藏
    /**
     * Only loadCollectInfo sets this; in every other branch it stays null when the collection
     * requests use it.
     */
    public String collectType;

    /**
     * Only message 1 sets this, to true; tick messages stop rescheduling once it is true.
     */
    public boolean pageLoaded = false;

    public String url;

    /**
     * Configures the WebView; it must run before initData, which loads content into it.
     */
    public void initView() {
        webView = findViewById(R.id.wx_webview);
        webView.setDownloadListener(new FileDownloadListener());
        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed because fetched HTML and URL pages render as full pages.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        // Serves a cached copy when one exists, even if stale, and goes to the network only
        // otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // With a wide viewport and overview mode, pages wider than the screen are zoomed out to
        // fit its width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // setDisplayZoomControls exists from API 11. This hides the on-screen zoom buttons but
        // keeps pinch zoom.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
        }
        // Scale 1 means one percent; the WebView clamps it to its minimum, so with overview mode
        // the page opens fully zoomed out.
        webView.setInitialScale(1);
        // This client is what feeds messages 0, 1 and 3 into messageHandler.
        webView.setWebViewClient(new PageLoadClient());
    }

    public void initData() {
        userId = AccountStore.getUserId();

        @SuppressWarnings("ConstantConditions")
        Intent intent = getIntent();
        fromType = intent.getIntExtra("from", FROM_INFO);

        // A missing network only shows a warning; the selected branch still runs, and its failure
        // path reports the load error.
        boolean connected = NetworkUtils.isNetworkAvailable(getApplicationContext());
        if (!connected) {
            ToastHelper.showLong(this, R.string.tip_building_no_network);
        }
        // FROM_INFO and FROM_FAV_INFO both go to loadCollectInfo, so both take part in the
        // collection menu.
        switch (fromType) {
            case FROM_COURSE_NOTICE:
                //课程的公告
                loadNoticeDetail();
                break;
            case FROM_COURSE_TEACH:
                //课程的讲义
                loadTeachingContent();
                break;
            case FROM_CY_KNOWLEDGE:
                //创业知识
                loadKnowledgeDetail();
                break;
            case FROM_FAV_INFO:
                //收藏资讯
                loadCollectInfo();
                break;
            // The URL branches show the dialog here. It closes when message 1 arrives or when the
            // poll gives up.
            case FROM_COURSE_INTRODUCTION:
                setTitle("课程简介");
                showProgressDialog(R.string.tip_loading);
                @SuppressWarnings("ConstantConditions")
                String urlCourse = getIntent().getStringExtra("url");
                this.url = urlCourse;
                webView.loadUrl(urlCourse);
                break;
            case FROM_INFO:
                //新闻公告
                loadCollectInfo();
                break;
            case FROM_CY_INFO:
                //创业快报
                loadCyInfo();
                break;
            // Any unlisted code is treated as a plain URL page titled "详情".
            default:
                setTitle("详情");
                showProgressDialog(R.string.tip_loading);
                @SuppressWarnings("ConstantConditions")
                String urlRecord = getIntent().getStringExtra("url");
                this.url = urlRecord;
                webView.loadUrl(urlRecord);
                break;
        }

    }

    /**
     * 加载教学内容
     */
    public final void loadTeachingContent() {
        // The id is read as an int, so callers must put it with the int overload of getIntent.
        @SuppressWarnings("ConstantConditions")
        Intent intent = getIntent();
        int userId = AccountStore.getUserId();
        int handoutId = intent.getIntExtra("id", 0);
        @SuppressWarnings("ConstantConditions")
        String title = intent.getStringExtra("title");
        // A null title gives just "讲义"; "Java" gives "Java-讲义".
        if (title == null) title = "";
        else title = title + "-";
        setTitle(title + "讲义");

        // Passes an empty header because the handout branch of the shared observer never uses the
        // header; that branch is picked by fromType == FROM_COURSE_TEACH.
        CourseRepository courseRepository = new CourseRepository();
        courseRepository.fetchSummary(userId, handoutId).subscribe(
                createContentObserver(""));
    }

    /**
     * 加载创业的快报
     */
    public final void loadCyInfo() {
        // Reads id, title and time as strings, so callers must use the News overload of getIntent.
        setTitle(R.string.msg_cy_post);
        @SuppressWarnings("ConstantConditions")
        Intent intent = getIntent();
        infoId = intent.getStringExtra("id");
        @SuppressWarnings("ConstantConditions")
        String title = intent.getStringExtra("title");
        String time = intent.getStringExtra("time");
        intent.getStringExtra("type");
        // The header is a centred bold title, a date from getTimeStamp (empty if the time is
        // missing or unparseable) and a thin rule. A null title is written as the text "null".
        String header = "<h3 style=\"text-align:center;font-weight:bold;\">" + title + "</h3>" + "\n" +
                "<h5 style=\"text-align: center;font-weight: normal;\">" + getTimeStamp(time) + "</h5>" + "\n" +
                "<hr " + "width=\"96%\"" + " size=\"1\"" + " color=\"#000\">";
        // The second argument is 2 here and 1 in loadKnowledgeDetail; it is the only difference in
        // the request between the two.
        infoRepository.fetchContent(Integer.valueOf(infoId), 2)
                .subscribe(new HttpErrorObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        contentDisposable = disposable;
                        showProgressDialog(R.string.tip_loading);
                    }

                    @Override
                    public void onNext(String content) {
                        JSONObject jsonObject = JSON.parseObject(content);
                        String body = jsonObject.getString("content");

                        if (!TextUtils.isEmpty(body) && webView != null) {
                            // With exactly one "<body>" the header goes right after it, inside the
                            // body. With none, or with several, the header is prepended instead.
                            // So is "abc<body>", because split drops the trailing empty piece and
                            // gives length 1.
                            String[] strings = body.split("<body>");
                            if (strings.length == 2) {
                                body = strings[0] + "<body>" + header + strings[1];
                            } else {
                                body = header + body;
                            }
                            htmlContent = body;
                            mimeType = "text/html";
                            encoding = "utf-8";
                            // A null base URL gives relative resource URLs in the HTML no base to
                            // resolve against. Loading fires onPageStarted, which starts the poll
                            // loop.
                            webView.loadDataWithBaseURL(null, htmlContent, mimeType,
                                    encoding, null);
                        } else {
                            // No page load will start here, so nothing else would close the
                            // dialog.
                            dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // This runs as soon as the response stream ends, so the dialog can close
                        // before the WebView has finished rendering.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissProgressDialog();
                        ToastHelper.showShort(getApplicationContext(), R.string.msg_fail_load_content);
                    }
                });
    }

    /**
     * Same flow as loadCyInfo, with a different title and content type argument 1.
     */
    public final void loadKnowledgeDetail() {
        setTitle(R.string.key_edufile);
        @SuppressWarnings("ConstantConditions")
        Intent intent = getIntent();
        infoId = intent.getStringExtra("id");
        @SuppressWarnings("ConstantConditions")
        String title = intent.getStringExtra("title");
        String time = intent.getStringExtra("time");
        intent.getStringExtra("type");
        String header = "<h3 style=\"text-align:center;font-weight:bold;\">" + title + "</h3>" + "\n" +
                "<h5 style=\"text-align: center;font-weight: normal;\">" + getTimeStamp(time) + "</h5>" + "\n" +
                "<hr " + "width=\"96%\"" + " size=\"1\"" + " color=\"#000\">";
        infoRepository.fetchContent(Integer.valueOf(infoId), 1).subscribe(new HttpErrorObserver<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                contentDisposable = disposable;
                showProgressDialog(R.string.tip_loading);
            }

            @Override
            public void onNext(String content) {
                JSONObject jsonObject = JSON.parseObject(content);
                String body = jsonObject.getString("content");

                if (!TextUtils.isEmpty(body) && webView != null) {
                    String[] strings = body.split("<body>");
                    if (strings.length == 2) {
                        body = strings[0] + "<body>" + header + strings[1];
                    } else {
                        body = header + body;
                    }
                    htmlContent = body;
                    mimeType = "text/html";
                    encoding = "utf-8";
                    webView.loadDataWithBaseURL(null, htmlContent, mimeType,
                            encoding, null);
                } else {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissProgressDialog();
                ToastHelper.showShort(getApplicationContext(), R.string.msg_fail_load_content);
            }
        });
    }

    public final void loadCollectInfo() {
        // This is the only place collectType is set. fetchCollectStatus, collect and cancelCollect
        // all send it.
        collectType = "COLLECT_INFO";
        setTitle(R.string.msg_cy_post);
        @SuppressWarnings("ConstantConditions")
        Intent intent = getIntent();
        infoId = intent.getStringExtra("id");
        @SuppressWarnings("ConstantConditions")
        String title = intent.getStringExtra("title");
        String time = intent.getStringExtra("time");
        intent.getStringExtra("type");
        String header = "<h3 style=\"text-align:center;font-weight:bold;\">" + title + "</h3>" + "\n" +
                "<h5 style=\"text-align: center;font-weight: normal;\">" + getTimeStamp(time) + "</h5>" + "\n" +
                "<hr " + "width=\"96%\"" + " size=\"1\"" + " color=\"#000\">";
        // Unlike the other two news loaders, this one calls fetchInfoDetail with the id alone.
        infoRepository.fetchInfoDetail(Integer.valueOf(infoId)).subscribe(new HttpErrorObserver<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                contentDisposable = disposable;
                showProgressDialog(R.string.tip_loading);
            }

            @Override
            public void onNext(String content) {
                JSONObject jsonObject = JSON.parseObject(content);
                String body = jsonObject.getString("content");

                if (!TextUtils.isEmpty(body) && webView != null) {
                    String[] strings = body.split("<body>");
                    if (strings.length == 2) {
                        body = strings[0] + "<body>" + header + strings[1];
                    } else {
                        body = header + body;
                    }
                    htmlContent = body;
                    mimeType = "text/html";
                    encoding = "utf-8";
                    webView.loadDataWithBaseURL(null, htmlContent, mimeType,
                            encoding, null);
                } else {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastHelper.showShort(getApplicationContext(), R.string.msg_fail_load_content);
                dismissProgressDialog();
            }
        });
    }

    /**
     * 获取收藏的状态
     */
    public final void fetchCollectStatus() {
        // Runs only from onCreateOptionsMenu, after the menu is inflated, because updateCollectUi
        // looks up the star item on the toolbar menu.
        CollectionRepository.getInstance()
                .getCollectState(String.valueOf(userId), collectType, infoId)
                .subscribe(new HttpErrorObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        JSONObject o = JSON.parseObject(s);
                        boolean status = o.getBoolean("status");
                        if (status) {
                            updateCollectUi(true);
                        } else {
                            updateCollectUi(false);
                        }
                    }
                });
    }

    /**
     * 更新收藏的图标
     */
    public final void updateCollectUi(boolean collect) {
        // Every call also sends a tracking event, including the first call from fetchCollectStatus
        // that only reflects the stored state.
        collected = collect;
        collectMenuItem = getToolBar().getMenu().findItem(R.id.menu_info_collect);

        if (collect) {
            collectMenuItem.setIcon(R.drawable.ic_star);
            trackCollectEvent(collect);
        } else if (!collect) {
            collectMenuItem.setIcon(R.drawable.ic_star_border);
            trackCollectEvent(collect);
        }
    }

    /**
     * Shared by the course notice and handout loaders. It picks how to read the response from
     * fromType, and it keeps no Disposable, so onDestroy cannot cancel it.
     */
    public final HttpErrorObserver<String> createContentObserver(final String header) {
        return new HttpErrorObserver<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                showProgressDialog(R.string.tip_loading);
            }

            @Override
            public void onNext(String content) {
                JSONObject object = JSON.parseObject(content);



                String body;
                // Only the notice and handout codes are handled; for any other fromType, onNext
                // loads nothing and only onComplete closes the dialog.
                if (fromType == FROM_COURSE_NOTICE) {
                    //公告
                    body = object.getString("content");
                    if (!TextUtils.isEmpty(body) && webView != null) {
                        String[] strings = body.split("<body>");
                        if (strings.length == 2) {
                            body = strings[0] + "<body>" + header + strings[1];
                        } else {
                            body = header + body;
                        }
                        htmlContent = body;
                        mimeType = "text/html";
                        encoding = "utf-8";
                        webView.loadDataWithBaseURL(null, htmlContent, mimeType,
                                encoding, null);
                    } else {
                        dismissProgressDialog();
                    }
                } else if (fromType == FROM_COURSE_TEACH) {
                    //讲义
                    body = object.getString("handoutContent");
                    // Case-insensitive; group 1 is "<img" and group 2 runs to the next ">". So
                    // <img src="a.png"> becomes <img style="max-width:100%;position:relative;"
                    // src="a.png">, which keeps images within the screen width. Handout content
                    // gets no header.
                    String regex = "(?i)(\\<img)([^\\>]+\\>)";
                    @SuppressWarnings("SpellCheckingInspection") String
                            insert = " style=\"max-width:100%;position:relative;\"";
                    String newStr = body == null ? null : body.replaceAll(regex, "$1" + insert + "$2");
                    if (!TextUtils.isEmpty(newStr) && webView != null) {
                        htmlContent = newStr;
                        mimeType = "text/html";
                        encoding = "utf-8";
                        webView.loadDataWithBaseURL(null, htmlContent, mimeType,
                                encoding, null);
                    } else {
                        dismissProgressDialog();
                    }
                }
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastHelper.showShort(getApplicationContext(), R.string.msg_fail_load_content);
                dismissProgressDialog();
            }
        };
    }

    /**
     * 加载课程的公告
     */
    public final void loadNoticeDetail() {
        // Unlike the news loaders, this reads id as an int and time as a long of epoch
        // milliseconds. A missing time defaults to 0 and formats as the epoch start in the local
        // time zone.
        setTitle("公告详情");

        @SuppressWarnings("ConstantConditions")
        Intent intent = getIntent();
        int userId = AccountStore.getUserId();
        int noticeId = intent.getIntExtra("id", 0);
        @SuppressWarnings("ConstantConditions")
        String title = intent.getStringExtra("title");
        long time = intent.getLongExtra("time", 0);
        String header = "<h3 style=\"text-align:center;font-weight:bold;\">" + title + "</h3>" + "\n" +
                "<h5 style=\"text-align: center;font-weight: normal;\">"
                + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(time)
                + "</h5>" + "\n" +
                "<hr " + "width=\"96%\"" + " size=\"1\"" + " color=\"#000\">";

        CourseRepository courseRepository = new CourseRepository();
        courseRepository.fetchDetail(userId, noticeId).subscribe(
                createContentObserver(header));
    }

    /**
     * Builds an Intent for the URL branches. FLAG_ACTIVITY_NEW_TASK is added when the context is
     * not an Activity, since Android requires it to start an activity from such a context.
     */
    @SuppressWarnings("SameParameterValue")
    public static Intent getIntent(Context context, String urlCourse, int fromType) {
        Intent intent = new Intent(context, BaseWebActivity.class);
        intent.putExtra("from", fromType);
        intent.putExtra("url", urlCourse);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Puts the extras the news loaders read: "id", "title" and "time" are read back as strings,
     * and "type" is read but its value is not used.
     */
    public static Intent getIntent(Context context, @NonNull News news, int fromType, String newsType) {
        Intent intent = new Intent(context, BaseWebActivity.class);
        intent.putExtra("from", fromType);
        intent.putExtra("id", news.id);
        intent.putExtra("title", news.title);
        intent.putExtra("time", news.addtime);
        intent.putExtra("type", newsType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * loadNoticeDetail reads "id" with getIntExtra and "time" with getLongExtra, so the values put
     * here must match those types.
     */
    public static Intent getIntent(Context context, CourseService.CourseNotice courseNotice,
                            int fromType) {
        Intent intent = new Intent(context, BaseWebActivity.class);
        intent.putExtra("from", fromType);
        intent.putExtra("id", courseNotice.noticeId);
        intent.putExtra("title", courseNotice.title);
        intent.putExtra("time", courseNotice.time);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Supplies the int id and title for the handout loader; there is no "time" extra, which
     * loadTeachingContent does not need.
     */
    public static Intent getIntent(Context context, int id, String title, int fromType) {
        Intent intent = new Intent(context, BaseWebActivity.class);
        intent.putExtra("from", fromType);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The star menu appears only for news items. Its state is fetched only when logged in;
        // otherwise the icon keeps whatever the menu resource gives it.
        if (fromType == FROM_INFO || fromType == FROM_FAV_INFO) {
            //显示收藏菜单
            getMenuInflater().inflate(R.menu.collect, menu);
            MyApplication app = MyApplication.getApp();
            if (app.isLogined()) {
                fetchCollectStatus();
            }
        }

        // Returning true shows the menu even when nothing was inflated.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        collectMenuItem = item;
        int itemId = item.getItemId();
        if (itemId == R.id.menu_info_collect) {
            // The toggle runs only when applyLogin returns true; otherwise the tap falls through
            // to the superclass handler.
            boolean logined = MyApplication.getApp().applyLogin(this);
            if (logined) {
                // The request is chosen from the cached flag, which is only updated after the
                // server confirms a change.
                if (collected) {
                    cancelCollect();
                } else {
                    collect();
                }
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public final void trackCollectEvent(boolean collect) {
        // Each event goes to both trackers with the same "资讯ID" property, under different event
        // names for collect and uncollect.
        Map<String, String> umengProperties = new HashMap<>();
        Map<String, Object> adProperties = new HashMap<>();
        umengProperties.put("资讯ID", infoId);
        adProperties.put("资讯ID", infoId);
        if (collect) {
            StatsAgent.onEvent(this, "info_collect", umengProperties);

            EventTracker.getInstance()
                    .track(this,"收藏资讯", adProperties);
        } else {
            StatsAgent.onEvent(this, "info_uncollect", umengProperties);

            EventTracker.getInstance()
                    .track(this,"收藏资讯-取消", adProperties);
        }
    }

    public void cancelCollect() {
        CollectionRepository repository = CollectionRepository.getInstance();
        // On success the icon and flag flip to uncollected. On failure only a toast shows, and the
        // state stays unchanged.
        repository.removeCollect(String.valueOf(userId), collectType, infoId)
                .subscribe(new HttpErrorObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        cancelDisposable = disposable;
                    }

                    @Override
                    public void onNext(Object o) {
                        ToastHelper.showShort(getApplicationContext(), R.string.msg_remove_collect_done);
                        updateCollectUi(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastHelper.showShort(getApplicationContext(), R.string.msg_remove_failed);
                    }
                });
    }

    public void collect() {
        CollectionRepository repository = CollectionRepository.getInstance();
        // Mirror of cancelCollect: on success the flag and icon flip to collected; on failure the
        // state is left as it was.
        repository.addCollect(String.valueOf(userId), collectType, infoId)
                .subscribe(new HttpErrorObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        collectDisposable = disposable;
                    }

                    @Override
                    public void onNext(Object o) {
                        ToastHelper.showShort(getApplicationContext(), R.string.msg_add_collect_done);
                        updateCollectUi(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastHelper.showShort(getApplicationContext(), R.string.msg_add_failed);
                    }
                });
    }

    @Override
    public int getExtraLayoutId() {
        // This layout must contain R.id.wx_webview, which initView looks up.
        return R.layout.activity_wx_viewer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView comes first because every initData branch uses webView.
        setHomeAsUpEnabled(true);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops pending callbacks from touching this activity's views after it is
        // destroyed.
        if (contentDisposable != null) {
            contentDisposable.dispose();
        }
        if (collectDisposable != null) {
            collectDisposable.dispose();
        }
        if (cancelDisposable != null) {
            cancelDisposable.dispose();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the dialog, even when the key then closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissProgressDialog();
        }
        // Repeat count 0 ignores auto-repeated key events, so holding back steps through history
        // only once.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()
                && event.getRepeatCount() == 0) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            // When going back leaves no further history, the stored HTML is loaded again so the
            // original content shows.
            if (!webView.canGoBack() && htmlContent != null) {
                //回到首页后要重新load数据
                webView.loadDataWithBaseURL(null, htmlContent, mimeType, encoding, null);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Turns "yyyy-MM-dd HH:mm:ss" text into "yyyy-MM-dd". Null or empty input returns "", and so
     * does unparseable input after printing the stack trace. Trailing text after the seconds is
     * accepted, because parse only needs a matching prefix.
     */
    public String getTimeStamp(String time) {
        String stamp = "";
        if (TextUtils.isEmpty(time)) {
            return stamp;
        }
        SimpleDateFormat fmt1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat fmt2 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = fmt1.parse(time);
            stamp = fmt2.format(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return stamp;
    }

    @Override
    public void finish() {
        // The caller always receives RESULT_CANCELED, however the page was used.
        setResult(RESULT_CANCELED);
        super.finish();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void handleMessage(Message msg) {
        // onPageStarted sends both 0 and 3, so two tick chains can run at once, each adding to the
        // shared pollCount.
        switch (msg.what) {
            case 3:
                //轮询页面是否load完
                if (pollCount > 20) {
                    dismissProgressDialog();
                    pollCount = 0;
                    ToastHelper.showShort(getApplicationContext(), R.string.error_load_failed_info);
                } else if (!isFinishing() && !pageLoaded) {
                    messageHandler.sendEmptyMessageDelayed(3, 1000);
                    pollCount += 1;
                }
                break;
            case 0:
                //开始load页面，每秒查看一次页面load情况
                pollCount = 0;
                messageHandler.sendEmptyMessageDelayed(3, 1000);
                break;
            case 1:
                //页面加载完成
                pageLoaded = true;
                pollCount = 0;
                dismissProgressDialog();
                break;
            default:
                break;
        }
    }

    public class PageLoadClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // The superclass is not called; the message alone marks completion and closes the
            // dialog.
            messageHandler.sendEmptyMessage(1);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Message 0 schedules the first delayed tick, and the immediate 3 runs a tick right
            // away.
            messageHandler.sendEmptyMessage(0);
            messageHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Downloads are not handled in-app; the URL goes to an ACTION_VIEW Intent for another app. If
     * no app can handle it, startActivity throws ActivityNotFoundException.
     */
    public class FileDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                String mimeType, long contentLength) {

            Uri uri = Uri.parse(url);
            Intent intent =
                    new Intent(Intent.ACTION_VIEW, uri);

            startActivity(intent);
        }
    }
}
