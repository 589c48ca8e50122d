package cn.elrotia.learn1.modules.player;

import analytics.stats.agent.StatsAgent;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.viewpager.widget.ViewPager;

import app.analytics.EventTracker;
import app.util.NetworkUtils;
import app.util.ToastHelper;
import com.afollestad.materialdialogs.MaterialDialog;
import download.dao.DownloadTask;
import app.core.access.AccountStore;
import app.course.flow.CourseEntryHandler;
import app.course.remote.CourseRepository;
import app.course.model.VideoScheduleStore;
import app.course.cache.NodeCode;
import app.download.courses.ui.DownloadException;
import app.download.courses.ui.DownloadManager;
import app.download.courses.ui.DownloadSettings;
import app.course.lesson.ui.VideoLimitStore;
import app.course.notes.VideoNotesFragment;
import app.course.player.NoteDialogFragment;
import app.course.player.NotePopupWindow;
import app.course.player.PlayerPosition;
import app.course.player.SpeedPlaySettings;
import app.course.player.WatchTimeRecord;
import app.course.player.WatchTimeRepository;
import app.reader.ui.EpubReaderFragment;
import app.reader.ui.NoteAddFragment;
import app.network.HttpErrorObserver;
import app.core.learn.network.NetworkFilter;
import app.ui.dialog.DialogUtils;
import app.ident.NetworkNameProvider;
import app.ident.WifiChecker;
import app.tabs.TabPagerAdapter;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.MyApplication;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.cytalia.api.CourseService;
import cn.elrotia.player.PlayerView;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoActivity extends NavSlideQuiteBaseActivity {
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_VID = "extra_vid";
    public static final String EXTRA_FROM_VIDEO = "extra_from_video";
    public static final String EXTRA_FROM_BOOK_VIDEO = "extra_from_book_video";
    public static final String EXTRA_LESSON_ID = "extra_lesson_id";
    public static final String EXTRA_LIVE_LESSON_ID = "extra_live_lesson_id";
    public static final String EXTRA_WATCHED_TIMES = "extra_watched_times";

    public PlayerView playerView;
    public String title;
    public int liveLessonId;
    public int lessonId;
    public int watchedTimes;//已经观看次数
    public boolean fromVideo = false;
    public boolean fromBookVideo = false;
    public boolean smart = false;
    public Container parentContainer;
    public Container element;
    public CourseService.VideoResponse videoResponse;

    public VideoScheduleStore watchRecorder;

    public long startTime;
    public boolean recorded = false;

    public NotePopupWindow popupWindow;

    public View lockView;
    public View tipView;
    //书节点
    public Container bookElement;
    public View popupButton;
    public View dialogButton;
    public String vid;
    public String playUrl;
    public int duration;

    public Subscription playSubscription;

    public Disposable loadDisposable;
    public Disposable limitDisposable;
    public WatchTimeRepository viewLimiter = new WatchTimeRepository();
    public long position = 0L;
    public boolean showAuxViews = false;
    public boolean playing = false;
    public boolean loaded = false;
    public boolean pipEnabled = true;
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int connectivity = NetworkUtils.getNetworkType(context);
            if (connectivity == -1) {
                playerView.setTransformFilter((Linkify.TransformFilter) null);
            } else if (connectivity == 1) {
                playerView.setTransformFilter((Linkify.TransformFilter) null);
            } else {
                if (WifiChecker.isEnabled()) {
                    if (WifiChecker.isActive(NetworkNameProvider.getIdent(context))) {
                        playerView.setTransformFilter(new NetworkFilter());
                    } else {
                        playerView.setTransformFilter((Linkify.TransformFilter) null);
                    }
                } else {
                    playerView.setTransformFilter((Linkify.TransformFilter) null);
                }

                ToastHelper.showLong(context, R.string.player_start_download_tips);
                if (!DownloadSettings.isMobileAllowed()) {
                    playerView.pause();
                }
            }
        }
    };

    public static void start(Activity activity, Container parentContainer, Container element, Container bookElement, String title) {
        Intent intent = new Intent(activity, VideoActivity.class);
        intent.putExtra("extra_parent", parentContainer);
        intent.putExtra("extra_element", element);
        intent.putExtra("extra_book_element", bookElement);
        intent.putExtra("extra_title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }

    public static void start(Context context, boolean smart, @NonNull Container container, @NonNull Container subject) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("extra_is_smart", smart);
        if (container.code.hasFlag()) {
            Container parentContainer = app.course.cache.CourseRepository.getInstance().findModuleAncestor(container);
            intent.putExtra("extra_parent", parentContainer);
        } else {
            intent.putExtra("extra_parent", container);
        }
        intent.putExtra("extra_element", subject);
        context.startActivity(intent);
    }

    public static void start(Context context, String vid, String title, boolean fromBookVideo) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(EXTRA_VID, vid);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_FROM_BOOK_VIDEO, fromBookVideo);
        context.startActivity(intent);
    }


    public static void start(Context context, String vid, String title, int liveLessonId, int lessonId, int watchedTimes, boolean fromVideo) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(EXTRA_VID, vid);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_LIVE_LESSON_ID, liveLessonId);
        intent.putExtra(EXTRA_LESSON_ID, lessonId);
        intent.putExtra(EXTRA_FROM_VIDEO, fromVideo);
        intent.putExtra(EXTRA_WATCHED_TIMES, watchedTimes);
        context.startActivity(intent);
    }

    public static void start(Context context, Container parentContainer, CourseService.VideoResponse response) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("extra_is_smart", false);
        intent.putExtra("extra_parent", parentContainer);
        intent.putExtra("extra_video_response", response);
        context.startActivity(intent);
    }

    public static void start(Context context, String title, Container parentContainer, CourseService.VideoResponse response) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("extra_is_smart", false);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra("extra_parent", parentContainer);
        intent.putExtra("extra_video_response", response);
        context.startActivity(intent);
    }


    @Override
    public void finish() {
        if (playerView != null) {
            this.position = playerView.getCurrentPosition();
        }
        if (!fromVideo && !fromBookVideo && !smart && playerView != null &&
                AccountStore.isLoggedIn() && !parentContainer.code.isKindSevenStrict()) {
            if (duration > 0) {
                int progress = (int) position * 100 / duration;
                watchRecorder.saveSchedule(vid, progress);
                watchRecorder.pushPending();
            }
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            if (playerView == null || isLandscape) {
                super.onBackPressed();
                finish();
            } else if (!playerView.tryExitFullscreen()) {
                finish();
            }
        }
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            lowVersionSetStatusBar(true);
        } else {
            lowVersionSetStatusBar(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        smart = getIntent().getBooleanExtra("extra_is_smart", false);
        fromVideo = getIntent().getBooleanExtra(EXTRA_FROM_VIDEO, false);
        fromBookVideo = getIntent().getBooleanExtra(EXTRA_FROM_BOOK_VIDEO, false);
        parentContainer = getIntent().getParcelableExtra("extra_parent");
        element = getIntent().getParcelableExtra("extra_element");
        bookElement = getIntent().getParcelableExtra("extra_book_element");
        videoResponse = getIntent().getParcelableExtra("extra_video_response");
        liveLessonId = getIntent().getIntExtra(EXTRA_LIVE_LESSON_ID, 0);
        lessonId = getIntent().getIntExtra(EXTRA_LESSON_ID, 0);
        if (fromVideo) {
            watchedTimes = getIntent().getIntExtra(EXTRA_WATCHED_TIMES, 0);
            watchedTimes = watchedTimes > VideoLimitStore.getVideoLimit(this, liveLessonId, lessonId) ? watchedTimes : VideoLimitStore.getVideoLimit(this, liveLessonId, lessonId);
        }
        pipEnabled = SpeedPlaySettings.isSpeedPlayEnabled();

        if (videoResponse != null && element == null) {
            if (videoResponse.code == null) {
                NodeCode nodeCode = new NodeCode(parentContainer.getCode());
                nodeCode.setFlagTwo();
                nodeCode.setIndex(videoResponse.id);
                videoResponse.code = nodeCode.buildCode();
            }
            element = videoResponse.getVideoElement();
        }
        vid = getIntent().getStringExtra(EXTRA_VID);
        if (vid == null && videoResponse != null) {
            vid = videoResponse.vid;
        }
        title = getIntent().getStringExtra(EXTRA_TITLE);
        if (TextUtils.isEmpty(title)) {
            String prefix = element == null ? "" : element.getName();
            title = parentContainer.getName() + prefix;
        }
        watchRecorder = new VideoScheduleStore();

        setTitle(title);
        if (isLandscape) {
            lowVersionSetStatusBar(false);
        } else {
            lowVersionSetStatusBar(true);
        }

        initPlayer();

        startTime = System.currentTimeMillis();
        registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

        if (fromVideo || fromBookVideo) {
            startPlayback();
        } else {
            loadVideoUrl();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (smart) {
            getMenuInflater().inflate(R.menu.menu_video, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (smart && !recorded) {
            int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
            CourseEntryHandler.getInstance(this).saveWatchRecord(element, seconds);
        }

        if (loadDisposable != null) {
            loadDisposable.dispose();
        }

        if (limitDisposable != null) {
            limitDisposable.dispose();
        }

        if (playSubscription != null) {
            playSubscription.cancel();
        }
        if (playerView != null) {
            playerView.destroy();
        }
        unregisterReceiver(networkReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_next) {
            synchronized (clickListener) {
                if (!recorded) {
                    recorded = true;
                    int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
                    CourseEntryHandler.getInstance(this).saveWatchRecord(element, seconds);
                    CourseEntryHandler.getInstance(this).setPendingNoticeFlag(true);
                    CourseEntryHandler.getInstance(this).openContainerSync(element);
                }
                return true;
            }


        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        playerView.updatePipReceiver(isInPictureInPictureMode);
        if (isLandscape) {
            return;
        }
        TabLayout tabs = findViewById(R.id.tabs);
        ViewPager viewpager = findViewById(R.id.vp_video);
        if (isInPictureInPictureMode) {
            if (tabs != null) {
                tabs.setVisibility(View.GONE);
            }
            if (viewpager != null) {
                viewpager.setVisibility(View.GONE);
            }
        } else {
            if (tabs != null) {
                tabs.setVisibility(View.VISIBLE);
            }
            if (viewpager != null) {
                viewpager.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        if (smart) {
            final MenuItem menuItem = menu.findItem(R.id.action_next);
            menuItem.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportNextStep();
                    menuItem.getActionView().setEnabled(false);
                    onOptionsItemSelected(menuItem);
                }
            });
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (playerView != null && playing) {
            position = PlayerPosition.loadPosition(this, vid);
            playerView.stopPlayback();
            playerView.seekTo2((int) position);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (playerView != null) {
            position = playerView.getCurrentPosition();
            PlayerPosition.savePosition(this, vid, position);
            playerView.pause();
            playerView.resume();
        }
    }

    public final void reportNextStep() {
        HashMap<String, String> umengParam = new HashMap<>();
        umengParam.put("知识模块名称", parentContainer.getName());
        StatsAgent.onEvent(this, "smart_next", umengParam);

        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("知识模块名称", parentContainer.getName());
        EventTracker.getInstance().track(this, "点击\u201C下一步\u201D", paramMap);
    }

    public final void showPlayLimitDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.content("视频不能播放，播放次数已经达到上限");
        builder.negativeText(R.string.ok);
        builder.show();
    }

    public final Observable<CourseService.VideoResponse> fetchVideoResponse() {
        CourseRepository courseRepository = new CourseRepository();
        Observable<CourseService.VideoResponse> result = courseRepository.fetchVideos(element).
                map(new Function<List<CourseService.VideoResponse>, CourseService.VideoResponse>() {
                    @Override
                    public CourseService.VideoResponse apply(List<CourseService.VideoResponse> responses) throws Exception {
                        if (responses != null && responses.size() == 1) {
                            videoResponse = responses.get(0);
                        }
                        return videoResponse;
                    }
                }).subscribeOn(Schedulers.io());
        return result;
    }

    private Observer<WatchTimeRecord> createLimitObserver() {
        return new HttpErrorObserver<WatchTimeRecord>() {
            @Override
            public void onSubscribe(Disposable d) {
                limitDisposable = d;
                showProgressDialog(R.string.dialog_loading_message);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                error.printStackTrace();
                dismissProgressDialog();
            }

            @Override
            public void onNext(WatchTimeRecord record) {
                dismissProgressDialog();
                if (record.persisted && record.isLimit() && record.getWatchTimes() >= record.getAllTimes()) {
                    showPlayLimitDialog();
                } else {
                    if (record.persisted && record.isLimit() && record.getWatchTimes() >= 3) {
                        String message = "本视频的观看次数仅剩余" + (record.getAllTimes() - record.getWatchTimes() - 1) + "次（不包含本次），请珍惜并合理观看";
                        ToastHelper.showLong(VideoActivity.this, message);
                    }
                    if (!record.persisted || !record.isLimit()) {
                        loaded = true;
                    }
                    resolvePlayInfo();
                }
            }
        };
    }

    private Observer<Pair<DownloadTask, Integer>> createEpubPairObserver() {
        return new Observer<Pair<DownloadTask, Integer>>() {
            @Override
            public void onSubscribe(Disposable d) {
                showProgressDialog(R.string.dialog_loading_message);
            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                dismissProgressDialog();
            }

            @Override
            public void onNext(Pair<DownloadTask, Integer> stringCourseAttributesPair) {
                dismissProgressDialog();
                if (stringCourseAttributesPair.second == 0) {
                    setupTabs(false);
                } else if (stringCourseAttributesPair.second == 1) {
                    DownloadTask downloadTask = stringCourseAttributesPair.first;
                    startPlayTracking(downloadTask);
                } else {
                    DialogUtils.checkActivation(VideoActivity.this, true, new Action() {
                                @Override
                                public void run() {
                                    saveLesson(false);
                                }
                            }, new Action() {
                                @Override
                                public void run() {
                                }
                            },
                            new Action() {
                                @Override
                                public void run() {
                                    saveLesson(false);
                                }
                            }
                    );
                }
            }

            @Override
            public void onComplete() {

            }
        };
    }


    public final void resolvePlayInfo() {
        Observable.defer(
                new Callable<ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> call() throws Exception {
                        if (element.code.isKindFour()) {
                            if (videoResponse == null) {
                                videoResponse = fetchVideoResponse().blockingFirst();
                            }
                            return Observable.just(1);
                        }
                        if (videoResponse != null && videoResponse.book != null) {
                            bookElement = videoResponse.getTextElement();
                            return Observable.just(0);
                        }
                        if (element.code.getKind() == 1) {
                            return Observable.just(1);
                        }
                        if (element.code.getKind() == 3) {
                            return Observable.just(1);
                        }
                        if (element.code.getKind() == 7) {
                            if (bookElement == null) {
                                return Observable.just(-1);
                            } else {
                                return Observable.just(0);
                            }
                        }
                        return Observable.just(-1);
                    }
                }
        ).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                showProgressDialog(R.string.dialog_loading_message);
            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                dismissProgressDialog();
            }

            @Override
            public void onNext(Integer result) {
                if (result < 0) {
                    startPlayback();
                } else if (result > 0) {
                    setupTabs(true);
                } else {
                    if (fromVideo || fromBookVideo) {
                        return;
                    }
                    checkBookElement();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public final void checkBookElement() {
        Observable.just(bookElement).map(new Function<Container, Pair<DownloadTask, Integer>>() {
            @Override
            public Pair<DownloadTask, Integer> apply(Container container) throws Exception {
                DownloadManager downloadManager = DownloadManager.getInstance();
                DownloadTask epubTask = downloadManager.getTask(container, parentContainer);
                int epubStatus = downloadManager.taskStatus(epubTask);
                return new Pair<DownloadTask, Integer>(epubTask, epubStatus);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(createEpubPairObserver());
    }

    public final void setupTabs(boolean showNotesTab) {
        if (bookElement != null) {
            popupButton.setVisibility(View.VISIBLE);
        } else {
            popupButton.setVisibility(View.GONE);
        }
        if (isLandscape && showNotesTab) {
            dialogButton.setVisibility(View.VISIBLE);
        } else {
            dialogButton.setVisibility(View.GONE);
        }
        if (!isLandscape) {
            TabLayout tabs = findViewById(R.id.tabs);
            ViewPager viewpager = findViewById(R.id.vp_video);

            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
            if (bookElement != null) {
                adapter.addTab(EpubReaderFragment.newInstance(parentContainer, bookElement), getString(R.string.epub_name));
            }
            if (showNotesTab) {
                int kind = element.code.getKind();
                int index = videoResponse == null ? element.getCode().getIndex() : videoResponse.id;
                if (kind == 3) {
                    if (videoResponse != null) {
                        adapter.addTab(VideoNotesFragment.newInstance(index, kind, isLandscape), getString(R.string.lesson_live_notes));
                    }
                } else if (kind == 1) {
                    if (videoResponse != null) {
                        adapter.addTab(VideoNotesFragment.newInstance(index, kind, isLandscape), getString(R.string.lesson_live_notes));
                    }
                } else {
                    adapter.addTab(NoteAddFragment.newInstance(NoteAddFragment.TYPE_VIDEO, element, isLandscape), getString(R.string.lesson_live_notes));
                }
            }
            viewpager.setAdapter(adapter);
            tabs.setupWithViewPager(viewpager);
            tabs.setVisibility(View.VISIBLE);
            viewpager.setVisibility(View.VISIBLE);
        }

        startPlayback();
    }

    public final void loadVideoUrl() {
        if (playing) {
            startPlayback();
            return;
        }
        vid = null;
        playUrl = null;
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        Observable.defer(new Callable<ObservableSource<String>>() {
            @Override
            public ObservableSource<String> call() throws Exception {
                DownloadTask downloadTask = DownloadManager.getInstance().getTask(element, parentContainer);
                int taskStatus = DownloadManager.getInstance().taskStatus(downloadTask);
                if (taskStatus == -1) {
                    showAuxViews = true;
                    if (videoResponse == null) {
                        return fetchVideoResponse().map(new Function<CourseService.VideoResponse, String>() {
                            @Override
                            public String apply(CourseService.VideoResponse videoResponse) throws Exception {
                                return videoResponse.vid;
                            }
                        });
                    } else {
                        return Observable.just(videoResponse.vid);
                    }
                } else {
                    if (taskStatus == 0) {
                        playUrl = downloadTask.getFilePath();
                    }
                    vid = downloadTask.getConfig().getJSONObject("response").getString("vid");
                    showAuxViews = false;
                    return Observable.just(vid);
                }
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpErrorObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                loadDisposable = d;
                showProgressDialog(R.string.dialog_loading_message);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                dismissProgressDialog();
            }

            @Override
            public void onNext(String s) {
                if (showAuxViews) {
                    lockView.setVisibility(View.VISIBLE);
                    tipView.setVisibility(View.VISIBLE);
                } else {
                    lockView.setVisibility(View.GONE);
                    tipView.setVisibility(View.GONE);
                }
                vid = s;
                if (!TextUtils.isEmpty(playUrl) || !TextUtils.isEmpty(vid)) {
                    checkViewLimit();
                }
            }
        });
    }

    public final void checkViewLimit() {
        if (AccountStore.isLoggedIn() && !parentContainer.code.isKindSevenStrict() && !parentContainer.code.isKindFour()) {
            if (limitDisposable != null) {
                limitDisposable.dispose();
            }
            viewLimiter.getRecord(vid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(createLimitObserver());
        } else {
            loaded = true;
            resolvePlayInfo();
        }
    }

    public final void recordPlayCount() {
        if (!loaded) {
            viewLimiter.recordWatch(vid, hasPlayUrl());
            loaded = true;
        }
    }

    public final void saveLesson(boolean play) {
        DownloadManager downloadManager = DownloadManager.getInstance();
        downloadManager.downloadEpub(parentContainer, bookElement, videoResponse.book, play).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<DownloadTask>() {
            @Override
            public void accept(DownloadTask downloadTask) throws Exception {
                if (!play) {
                    startPlayTracking(downloadTask);
                } else {
                    startPlayback();
                }
            }
        }).subscribe(new Consumer<DownloadTask>() {
            @Override
            public void accept(DownloadTask downloadTask) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });

    }

    public final void startPlayTracking(DownloadTask downloadTask) {
        if (playSubscription != null) {
            playSubscription.cancel();
        }

        downloadTask.setPriority(downloadTask.getPriority() + 1);
        DownloadManager.getInstance().resetAll();
        // the download is tracked one item at a time until it becomes playable (state 8)
        DownloadManager.getInstance().observeTask(downloadTask).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DownloadTask>() {
            public DialogUtils.SeekProgressDialog seekDialog;

            @Override
            public void onNext(DownloadTask downloadTask) {
                playSubscription.request(1);
                if (downloadTask.getTaskState() == 8) {
                    seekDialog.hide();
                    playSubscription.cancel();
                    playSubscription = null;
                    setupTabs(false);
                } else {
                    seekDialog.bind(downloadTask, 1, 1);
                }
            }

            @Override
            public void onSubscribe(Subscription subscription) {
                playSubscription = subscription;
                seekDialog = DialogUtils.createProgressDialog(VideoActivity.this);
                onNext(downloadTask);
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                seekDialog.hide();
                playSubscription.cancel();
                playSubscription = null;
                startPlayback();
                ToastHelper.showLong(getBaseContext(), R.string.download_track_failed);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public final boolean hasPlayUrl() {
        return !TextUtils.isEmpty(playUrl);
    }

    public final void startPlayback() {
        playing = true;
        dismissProgressDialog();
        if (vid != null) {
            position = PlayerPosition.loadPosition(this, vid);
        }
        if (hasPlayUrl()) {
            playerView.setVideoPath(playUrl).startPlayback();
            playerView.seekTo2((int) position);
        } else {
            DialogUtils.checkActivation(VideoActivity.this, false, new Action() {
                @Override
                public void run() {
                    playerView.setVideoPath(vid).startPlayback();
                    playerView.seekTo2((int) position);
                }
            }, new Action() {
                @Override
                public void run() {
                    finish();
                }
            }, new Action() {
                @Override
                public void run() {
                    playerView.setVideoPath(vid).setTransformFilter(new NetworkFilter()).startPlayback();
                    playerView.seekTo2((int) position);
                }
            });
        }
    }

    public IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            // resolve new video duration
            duration = playerView.getPlayer().getDuration();
            if (fromVideo) {
                reportWatchProgress();
            } else if (!fromBookVideo) {
                recordPlayCount();
            }
        }
    };

    public final void reportWatchProgress() {
        CourseRepository courseRepository = new CourseRepository();
        courseRepository.fetchByFour(liveLessonId, 3, lessonId, ++watchedTimes)
                .subscribe(new HttpErrorObserver<Object>() {
                    @Override
                    public void onNext(Object o) {

                    }
                });
        VideoLimitStore.saveVideoLimit(this, liveLessonId, lessonId, watchedTimes);
    }

    public final void initPlayer() {
        playerView = findViewById(R.id.player_view);
        lockView = getLayoutInflater().inflate(R.layout.layout_lock, playerView, false);
        lockView.setVisibility(View.GONE);
        lockView.setOnClickListener(clickListener);
        List<View> topLayoutList = new ArrayList<>();
        topLayoutList.add(lockView);

        tipView = getLayoutInflater().inflate(R.layout.layout_video_tip, playerView, false);
        tipView.setVisibility(View.GONE);
        tipView.setOnClickListener(clickListener);

        popupButton = getLayoutInflater().inflate(R.layout.layout_actionbar_button_book, playerView, false);
        popupButton.setVisibility(View.GONE);
        popupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerView.pause();
                if (popupWindow == null) {
                    popupWindow = new NotePopupWindow(VideoActivity.this);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            playerView.startPlayback();
                        }
                    });
                }
                popupWindow.showNoteAt(bookElement, playerView);
            }
        });

        dialogButton = getLayoutInflater().inflate(R.layout.layout_actionbar_button_dialog, playerView, false);
        dialogButton.setVisibility(View.GONE);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CommitTransaction")
            @Override
            public void onClick(View v) {
                playerView.pause();
                int kind = element.code.getKind();
                int index = videoResponse == null ? element.getCode().getIndex() : videoResponse.id;
                if (kind == 3) {
                    NoteDialogFragment.newVideoInstance(index, kind).show(getSupportFragmentManager().beginTransaction(), "DialogFragment");
                } else if (kind == 1) {
                    NoteDialogFragment.newVideoInstance(index, kind).show(getSupportFragmentManager().beginTransaction(), "DialogFragment");
                } else {
                    NoteDialogFragment.newCourseInstance(bookElement).show(getSupportFragmentManager().beginTransaction(), "DialogFragment");
                }
            }
        });

        List<View> fullLayoutList = new ArrayList<>();
        fullLayoutList.add(tipView);
        fullLayoutList.add(popupButton);
        fullLayoutList.add(dialogButton);

        playerView.setActions(topLayoutList)
                .setFullActions(fullLayoutList)
                .setOnlyFullScreen(isLandscape)
                .setHideActionBarOnFullscreen(!isLandscape)
                .setUsingAndroidPlayer(!pipEnabled)
                .attachActivity(this)
                .setPlayOnTapEnabled(true)
                .setDrmServer(((MyApplication) getApplication()).getDRMServer())
                .setOnPreparedListener(preparedListener);
    }

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            VideoListLoader loader = new VideoListLoader();
            DialogUtils.checkActivation(VideoActivity.this, true,
                    new Action() {
                        @Override
                        public void run() {
                            loader.forceRefresh = false;
                            loader.run();
                        }
                    },
                    new Action() {
                        @Override
                        public void run() {
                        }
                    },
                    new Action() {
                        @Override
                        public void run() {
                            loader.forceRefresh = false;
                            loader.run();
                        }
                    }
            );
        }
    };

    public class VideoListLoader implements Action {
        public boolean forceRefresh = false;

        @Override
        public void run() {
            DownloadManager.getInstance().downloadVideo(parentContainer, videoResponse, forceRefresh).toList()
                    .toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpErrorObserver<List<DownloadTask>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    showProgressDialog(R.string.dialog_loading_message);
                }

                @Override
                public void onError(Throwable error) {
                    dismissProgressDialog();
                    if (error instanceof DownloadException) {
                        DialogUtils.showLowStorageDialog(VideoActivity.this);
                    } else {
                        super.onError(error);
                    }
                }

                @Override
                public void onComplete() {
                    lockView.setVisibility(View.GONE);
                    tipView.setVisibility(View.GONE);
                    showAuxViews = false;
                    dismissProgressDialog();
                }

                @Override
                public void onNext(List<DownloadTask> downloadTasks) {

                }
            });
        }
    }
}
