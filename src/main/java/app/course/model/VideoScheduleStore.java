/*
 * Keeps per-video playback progress in a local database table and syncs it with a remote progress
 * service. Local saves only ever raise a video's progress and flag the row with sync value 1.
 * pushPending uploads every flagged row, then downloads the server's progress and writes it back
 * with sync value 2. The DAO is held statically and shared by all instances; the API client is
 * created lazily for each instance.
 */
package app.course.model;

import cn.elrotia.learn1.modules.courses.cytalia.dao.VideoScheduleDao;

import app.core.access.AccountStore;
import app.course.player.VideoWatchTimeApi;
import app.course.player.VideoWatchTimeApi.Progress;
import app.network.ApiServices;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 视频播放进度仓储
 */
public class VideoScheduleStore {

    /**
     * Shared by every instance; it stays cached until clearDao is called.
     */
    public static VideoScheduleDao dao = null;

    /**
     * Fetches the DAO from the current session on first use, or after clearDao has reset it.
     */
    public final VideoScheduleDao getDao(){
        if(dao == null){
            dao = DaoSessionHolder.getSession().getVideoScheduleDao();
        }
        return dao;
    }

    /**
     * The next getDao call will fetch a fresh DAO from the session.
     */
    public static void clearDao() {
        dao = null;
    }

    /**
     * 计入通过的视频数
     * @param vids
     * @return
     */
    public int countPassedVids(List<String> vids){

        // Null or empty input returns 0 without running a query.
        if(vids == null || vids.size() == 0){
            return 0;
        }
        // The threshold is strict: a stored schedule of 90 is not counted, but 91 is.
        List<VideoSchedule> recs = getDao().queryBuilder()
                .where(VideoScheduleDao.Properties.Vid.in(vids),
                        VideoScheduleDao.Properties.Schedule.gt(90))
                .build().list();

        return recs.size();
    }

    public void insertAll(List<VideoSchedule> videoSchedules) {
        if(videoSchedules != null && videoSchedules.size() > 0){
            getDao().insertInTx(videoSchedules);
        }
    }

    /**
     * 保存
     * @param vid
     * @param shedule
     */
    public void saveSchedule(String vid, int shedule) {

        // Looks up the existing row for this vid so that at most one row is kept per video.
        VideoSchedule item = getDao().queryBuilder()
                .where(VideoScheduleDao.Properties.Vid.eq(vid))
                .build().unique();
        if(item == null){
            item = new VideoSchedule();
            item.setVid(vid);
            item.setSchedule(shedule);
            // A sync value of 1 marks the row for upload by getSyncPending and pushPending.
            item.setSync(1);
            item.setUpdateTime(new Date(System.currentTimeMillis()));
            getDao().insert(item);

        }else{

            // 只保存进度超前的
            if(shedule > item.getSchedule()){
                // For example, if 40 is stored, saving 30 leaves the row unchanged, while saving
                // 60 writes 60 and marks the row pending again.
                item.setSchedule(shedule);
                item.setSync(1);
                item.setUpdateTime(new Date(System.currentTimeMillis()));
                getDao().update(item);
            }
        }
    }

    /**
     * Selects video schedules which need to sync to server.
     */
    public List<VideoSchedule> getSyncPending() {
        // Rows fetched from the server carry sync value 2, so they are excluded here.
        return getDao().queryBuilder().where(VideoScheduleDao.Properties.Sync.eq(1)).build().list();
    }

    /**
     * Push local video schedules to remote server, then store the fetched remote ones
     */
    public void pushPending(){
        List<VideoSchedule> videoSchedules = getSyncPending();
        // Does nothing when no rows are pending, so no network call is made.
        if (videoSchedules != null && videoSchedules.size() > 0) {
            int userId = AccountStore.getUserId();
            List<Progress> progresses = new ArrayList<>();
            for(VideoSchedule item : videoSchedules) {
                Progress progress = new Progress();
                progress.schedule = item.getSchedule();
                progress.vid = item.getVid();
                progresses.add(progress);
            }

            // Handling after the upload runs on the io scheduler; the download starts only after
            // the upload emits.
            getApi().uploadProgress(userId, progresses).observeOn(Schedulers.io())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                        // Collects all remote items into a single list so they can be written in
                        // one transaction.
                        fetchSchedules().toList().toObservable().observeOn(Schedulers.io())
                            .doOnNext(new Consumer<List<VideoSchedule>>() {
                                @Override
                                public void accept(List<VideoSchedule> videoSchedules) throws Exception {
                                    getDaoOf(VideoScheduleStore.this).insertOrReplaceInTx(videoSchedules);
                                }
                            })
                            .subscribe(schedules -> {
                            }, Throwable::printStackTrace);
                    }
                })
                .subscribe(o -> {
                }, Throwable::printStackTrace);
        }

    }

    public List<VideoSchedule> getAll(){
        return getDao().queryBuilder().build().list();
    }

    public VideoWatchTimeApi api;
    /**
     * Created on first use for each instance, unlike the shared DAO.
     */
    public final VideoWatchTimeApi getApi() {
        if (api == null) {
            api = ApiServices.getInstance()
                    .getAuthMsuperService(VideoWatchTimeApi.class);
        }
        return api;
    }

    /**
     * Gives the anonymous consumer in pushPending access to the store's DAO.
     */
    public static VideoScheduleDao getDaoOf(VideoScheduleStore store) {
        return store.getDao();
    }

    public Observable<VideoSchedule> fetchSchedules() {
        int userId = AccountStore.getUserId();
        // Flattens the server's list into one VideoSchedule per entry; each entry gets the current
        // time as its update time.
        return getApi().fetchProgress(userId)
            .flatMap(new Function<List<Progress>, Observable<Progress>>() {
                @Override
                public Observable<Progress> apply(List<Progress> progresses) {
                    return Observable.fromIterable(progresses);
                }
            })
            .map(new Function<Progress, VideoSchedule>() {
                @Override
                public VideoSchedule apply(Progress progress) {
                    VideoSchedule item = new VideoSchedule();
                    item.setSchedule(progress.schedule);
                    item.setVid(progress.vid);
                    item.setUpdateTime(new Date(System.currentTimeMillis()));
                    item.setSync(2); // 已同步
                    return item;
                }
            });
    }
}
