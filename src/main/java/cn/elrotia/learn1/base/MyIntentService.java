package cn.elrotia.learn1.base;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.category.ui.FileInfoRepository;
import app.download.cache.ResourceDownloader;
import app.course.cache.CourseRepository;
import app.course.model.VideoSchedule;
import app.course.model.VideoScheduleStore;
import app.course.player.WatchTimeRecord;
import app.course.player.WatchTimeRepository;

import cn.elrotia.learn1.modules.courses.dao.Category;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * IntentService handles one intent at a time on a single worker thread, in arrival order.
 */
public class MyIntentService extends IntentService {

    public MyIntentService() {
        super("MyIntentService");
    }

    public static void startLogin(Context context) {
        Intent intent = new Intent(context, MyIntentService.class);
        intent.setAction("action.LOGIN");
        context.startService(intent);
    }

    public static void startFilesUpgrade(Context context) {
        Intent intent = new Intent(context, MyIntentService.class);
        intent.setAction("action.FILES_UPGRADE");
        context.startService(intent);
    }

    /**
     * The three lists run in parallel: index i in each describes the same file.
     */
    public static void startFilesUpgradeWithData(Context context, ArrayList<String> dbIdList,
                                                 ArrayList<Integer> formatVerList,
                                                 ArrayList<Integer> dataVerList) {
        Intent intent = new Intent(context, MyIntentService.class);
        intent.setAction("action.FILES_UPGRADE");
        intent.putStringArrayListExtra("extra.FILE_ID", dbIdList);
        intent.putIntegerArrayListExtra("extra.FORMAT_VERSION", formatVerList);
        intent.putIntegerArrayListExtra("extra.DATA_VERSION", dataVerList);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        final String action = intent.getAction();
        if ("action.LOGIN".equals(action)) {
            runLoginTasks();
        } else if ("action.FILE_UPGRADE".equals(action)) {
            String fileId = intent.getStringExtra("extra.FILE_ID");
            int formatVersion = intent.getIntExtra("extra.FORMAT_VERSION", 0);
            int dataVersion = intent.getIntExtra("extra.DATA_VERSION", 0);
            upgradeFile(fileId, formatVersion, dataVersion);
        } else if ("action.FILES_UPGRADE".equals(action)) {
            List<String> fileIds = intent.getStringArrayListExtra("extra.FILE_ID");
            List<Integer> formatVersions = intent.getIntegerArrayListExtra("extra.FORMAT_VERSION");
            List<Integer> dataVersions = intent.getIntegerArrayListExtra("extra.DATA_VERSION");
            upgradeFiles(fileIds, formatVersions, dataVersions);
        }


    }

    /**
     * Each chain below is started and not waited for. The method returns before any network work
     * finishes.
     */
    private void runLoginTasks() {
        final VideoScheduleStore videoScheduleStore = new VideoScheduleStore();
        videoScheduleStore.fetchSchedules().toList().toObservable()
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<List<VideoSchedule>>() {
                    @Override
                    public void accept(List<VideoSchedule> schedules) throws Exception {
                        // Saves the whole schedule list in one batch once every item has arrived.
                        videoScheduleStore.insertAll(schedules);
                    }
                })
                .subscribe();

        final WatchTimeRepository watchTimeRepository = new WatchTimeRepository();
        // Remote records are fetched only when checkLimit emits true. False completes with
        // nothing.
        watchTimeRepository.checkLimit()
                .flatMap(new Function<Boolean, Observable<WatchTimeRecord>>() {
                    @Override
                    public Observable<WatchTimeRecord> apply(Boolean good) {
                        if (good) {
                            return watchTimeRepository.fetchAllRemote();
                        }
                        return Observable.empty();
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
        // Makes the course repository singleton exist before the loads below.
        CourseRepository.getInstance();
        FileInfoRepository.getInstance().loadServerTime()
                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe();

        new app.course.remote.CourseRepository().loadCachedToken()
                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe();
    }

    private void upgradeFile(String fileId, int formatVersion, int dataVersion) {
        ResourceDownloader downloader = new ResourceDownloader(MyIntentService.this);
        downloader.loadResource(fileId, formatVersion, dataVersion);
    }

    private void upgradeFiles(List<String> fileIds, List<Integer> formatVersions, List<Integer> dataVersions) {
        // With no list given, builds one from every category whose dbId is non-empty, using format
        // version 4 and that category's own data version.
        if (fileIds == null || fileIds.isEmpty()) {
            fileIds = new ArrayList<>();
            formatVersions = new ArrayList<>();
            dataVersions = new ArrayList<>();
            List<Category> categories = CourseRepository.getInstance().getAllCategories();
            for (Category category : categories) {
                if (!TextUtils.isEmpty(category.dbId)) {
                    fileIds.add(category.dbId);
                    formatVersions.add(4);
                    dataVersions.add(category.dataVersion);
                }
            }
        }
        ResourceDownloader downloader = new ResourceDownloader(MyIntentService.this);
        downloader.queueDownloads(fileIds, formatVersions, dataVersions);
    }

}
