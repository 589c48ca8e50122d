/*
 * Keeps per-video watch counts in a local greenDAO table and syncs them with the server through
 * VideoWatchTimeApi. getRecord is the read entry point. It serves the local row when the last
 * remote fetch was under an hour ago or the device is offline. Otherwise it calls fetchRecord,
 * which refreshes the limit switch, uploads unsynced rows, then replaces local rows with the
 * server list. recordWatch is the write entry point: it updates the local row and then triggers
 * syncUnsynced. The limit switch, once stored in WatchTimeSettings, decides whether records are
 * persisted at all. The DAO and API are created lazily on first use.
 */
package app.course.player;

import app.util.NetworkUtils;
import app.core.access.AccountStore;
import app.course.model.DaoSessionHolder;
import app.category.ui.CacheSettings;
import app.category.ui.FileInfoRepository;
import app.network.ApiServices;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.modules.player.VideoWatchTimesDao;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class WatchTimeRepository {

    public VideoWatchTimeApi api;
    public VideoWatchTimesDao dao;

    /**
     * Reads a JSON extra and takes its "limit" boolean; fastjson's getBooleanValue yields false
     * when the key is absent. The value is stored in WatchTimeSettings before being emitted, so
     * later loadLocal calls see it.
     */
    public Observable<Boolean> checkLimit() {
        return FileInfoRepository.getInstance()
                .loadExtra("0a5ebe6d-e44b-4040-9f51-f85ffca363ee", 1)
                .flatMap((Function<String, Observable<Boolean>>) s -> {
                    JSONObject object = JSON.parseObject(s);
                    boolean limit = object.getBooleanValue("limit");
                    WatchTimeSettings.setLimitEnabled(limit);
                    return Observable.just(limit);
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * The update time is compared with the server clock. A record without a time is stamped and
     * stored without counting a watch.
     */
    public final void saveRecord(final WatchTimeRecord r) {
        long local = CacheSettings.getServerTime();
        Date date = r.getUpdateTime();
        if (date == null) {
            r.setUpdateTime(new Date(local));
            getDao().insertOrReplace(r);
        } else {
            long updateTime = date.getTime();
            long diff = local - updateTime;
            // A watch is counted only when the stored time lies in the future or more than 120000
            // ms in the past. For example, with server time 1,000,000, a stored time of 900,000
            // gives a diff of 100,000 and nothing changes, while 800,000 gives a diff of 200,000.
            // In that case the time is cleared, the count rises by one and the row is marked
            // unsynced.
            if (diff < 0 || diff > 2 * 60 * 1000)
            {
                r.setUpdateTime((Date) null);
                r.setWatchTimes(r.getWatchTimes() + 1);
                r.setSynced(false);
                getDao().insertOrReplace(r);
            }
        }

    }

    /**
     * The query is deferred, so the database is read when the stream is subscribed to on the io
     * scheduler, not when this method is called.
     */
    public final Observable<List<WatchTimeRecord>> loadUnsynced() {
        return Observable.defer(new Callable<ObservableSource<List<WatchTimeRecord>>>() {
            @Override
            public ObservableSource<List<WatchTimeRecord>> call() throws Exception {
                return Observable.just(getDao().queryBuilder().where(VideoWatchTimesDao.Properties.Sync.eq(false)).list());
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits false at once when offline, and true when there is nothing to upload. When there are
     * unsynced rows, it emits true only after the upload succeeds. Upload errors propagate, and
     * the rows then stay unsynced.
     */
    public Observable<Boolean> syncUnsynced() {
        if (!NetworkUtils.isNetworkConnected(BaseApplication.getContext())) {
            return Observable.just(false);
        }
        return loadUnsynced().flatMap(new Function<List<WatchTimeRecord>, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> apply(final List<WatchTimeRecord> records) {
                if (records == null || records.isEmpty()) {
                    return Observable.just(true);
                }

                int uid = AccountStore.getUserId();
                List<VideoWatchTimeApi.WatchTimes> watchTimeses = new ArrayList<>();
                for (WatchTimeRecord r : records) {
                    VideoWatchTimeApi.WatchTimes x = new VideoWatchTimeApi.WatchTimes();
                    x.vid = r.getVid();
                    x.allTimes = r.getAllTimes();
                    x.watchTimes = r.getWatchTimes();
                    // The boolean limit goes back to the server's integer type as 1 or 0, the
                    // reverse of setLimitFromCount.
                    x.limit = r.isLimit() ? 1 : 0;
                    watchTimeses.add(x);
                }
                return getApi().uploadWatchTimes(uid, watchTimeses).map(new Function<Object, Boolean>() {
                    @Override
                    public Boolean apply(Object o) {
                        // Each row is re-read from the DAO and saved through the entity's own
                        // save(), which requires that entity to carry an attached DAO.
                        for (WatchTimeRecord r : records) {
                            WatchTimeRecord o1 = getDao().load(r.getVid());
                            o1.setSynced(true);
                            o1.save();
                        }
                        return true;
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Flattens the server list into one record per item, each marked as synced. updateTime is left
     * null, so the first saveRecord on such a row stamps it without counting a watch.
     */
    public Observable<WatchTimeRecord> fetchAllRemote() {
        int uid = AccountStore.getUserId();
        return getApi().fetchWatchTimes(uid).flatMap(new Function<List<VideoWatchTimeApi.WatchTimes>, Observable<VideoWatchTimeApi.WatchTimes>>() {
            @Override
            public Observable<VideoWatchTimeApi.WatchTimes> apply(List<VideoWatchTimeApi.WatchTimes> watchTimes) {
                return Observable.fromIterable(watchTimes);
            }
        }).map(new Function<VideoWatchTimeApi.WatchTimes, WatchTimeRecord>() {
            @Override
            public WatchTimeRecord apply(VideoWatchTimeApi.WatchTimes w) {
                WatchTimeRecord re = new WatchTimeRecord();
                re.setVid(w.vid);
                re.setAllTimes(w.allTimes);
                re.setWatchTimes(w.watchTimes);
                re.setLimitFromCount(w.limit);
                re.setSynced(true);
                return re;
            }
        });
    }

    /**
     * When the limit is switched off, it returns a non-persisted record, so recordWatch will skip
     * it. When the limit is on, it first uploads local changes, then replaces local rows with the
     * server list and records the fetch time. It then emits the record matching vid, or a default
     * record when there is no match.
     */
    public final Observable<WatchTimeRecord> fetchRecord(final String vid) {
        return checkLimit().flatMap((Function<Boolean, Observable<WatchTimeRecord>>) aBoolean -> {
            if (!aBoolean) {
                WatchTimeRecord record = new WatchTimeRecord(vid);
                record.persisted = false;
                return Observable.just(record);
            }
            return syncUnsynced().flatMap((Function<Boolean, Observable<WatchTimeRecord>>) aBoolean1 -> fetchAllRemote()
                    .toList()
                    .toObservable().flatMap(new Function<List<WatchTimeRecord>, Observable<WatchTimeRecord>>() {
                        @Override
                        public Observable<WatchTimeRecord> apply(List<WatchTimeRecord> records) {
                            getDao().insertOrReplaceInTx(records);
                            WatchTimeSettings.setLastFetchTime(System.currentTimeMillis());
                            return Observable.fromIterable(records);
                        }
                    }).filter(new Predicate<WatchTimeRecord>() {
                        @Override
                        public boolean test(WatchTimeRecord r) {
                            return r.getVid().equals(vid);
                        }
                    }).onErrorReturn(new Function<Throwable, WatchTimeRecord>() {

                        @Override
                        public WatchTimeRecord apply(Throwable e) {
                            return new WatchTimeRecord(vid);
                        }
                    }).defaultIfEmpty(new WatchTimeRecord(vid)));
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The check reads the cached limit switch without calling the network.
     */
    public final Observable<WatchTimeRecord> loadLocal(final String vid) {
        if (!WatchTimeSettings.isLimitEnabled()) {
            WatchTimeRecord record = new WatchTimeRecord(vid);
            record.persisted = false;
            return Observable.just(record);
        }
        return Observable.just(vid)
                .map(new Function<String, WatchTimeRecord>() {
                    @Override
                    public WatchTimeRecord apply(String s) {
                        WatchTimeRecord record = getDao().load(s);
                        if (record == null) {
                            record = new WatchTimeRecord(s);
                            // A missing row produces a default record marked persisted, so that
                            // recordWatch will insert it.
                            record.persisted = true;
                        }
                        return record;
                    }
                }).subscribeOn(Schedulers.io());
    }

    public Observable<WatchTimeRecord> getRecord(final String vid) {
        final long lastFetchTime = WatchTimeSettings.getLastFetchTime();
        // One hour is 3,600,000 ms. A never-set last fetch time reads as 0, which makes the first
        // online call go remote.
        if (System.currentTimeMillis() - lastFetchTime < 60 * 60 * 1000 || !NetworkUtils.isNetworkConnected(BaseApplication.getContext())) {
            return loadLocal(vid)
                    .flatMap(new Function<WatchTimeRecord, Observable<WatchTimeRecord>>() {
                        @Override
                        public Observable<WatchTimeRecord> apply(WatchTimeRecord record) {
                            if (record == null) {
                                return fetchRecordOf(WatchTimeRepository.this, vid);
                            }
                            return Observable.just(record);
                        }
                    }).subscribeOn(Schedulers.io());

        }
        return fetchRecord(vid);
    }

    /**
     * Runs fire-and-forget: it subscribes itself and discards both the result and any error. With
     * increment, one watch is added directly; without it, the two-minute rule in saveRecord
     * decides. Either way, a sync follows.
     */
    public void recordWatch(final String vid, final boolean increment) {
        loadLocal(vid).flatMap(new Function<WatchTimeRecord, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> apply(WatchTimeRecord r) {
                if (r == null) {
                    r = new WatchTimeRecord(vid);
                }
                if (!r.persisted) {
                    return Observable.just(false);
                }
                if (increment) {
                    r.setWatchTimes(r.getWatchTimes() + 1);
                    r.setSynced(false);
                    getDao().insertOrReplace(r);
                } else {
                    saveRecordOf(WatchTimeRepository.this, r);
                }
                return syncUnsynced();
            }

        }).subscribeOn(Schedulers.io()).subscribe(b -> { }, e -> { });
    }

    /**
     * The DAO is taken from the shared session holder on first use and cached in the field.
     */
    public final VideoWatchTimesDao getDao() {
        if (dao == null) {
            dao = DaoSessionHolder.getSession().getVideoWatchTimesDao();
        }
        return dao;
    }

    public final VideoWatchTimeApi getApi() {
        if (api == null) {
            api = ApiServices.getInstance().getApiService(VideoWatchTimeApi.class);
        }
        return api;
    }

    public static VideoWatchTimesDao daoOf(WatchTimeRepository m) {
        return m.getDao();
    }

    public static VideoWatchTimeApi apiOf(WatchTimeRepository m) {
        return m.getApi();
    }

    public static void saveRecordOf(WatchTimeRepository m, WatchTimeRecord r) {
        m.saveRecord(r);
    }

    public static Observable<WatchTimeRecord> fetchRecordOf(WatchTimeRepository m, String vid) {
        return m.fetchRecord(vid);
    }
}
