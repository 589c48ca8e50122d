/*
 * Fetches file metadata lists by file id and keeps them in two cache tiers. The first is an LRU of
 * up to 20 keys holding an absolute expiry time; the second is a JSON copy stored in CacheSettings
 * pipe entries. Reads start with loadFilesFromCache. If that yields nothing, the server is queried
 * and applyCacheFilter keeps entries whose time window is open and whose format matches, writes
 * both tiers and emits the result. loadFilesForMap does the same for many ids with one batched
 * request. The server time set by loadServerTime drives every window check in isExpired.
 */
package app.category.ui;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;
import androidx.core.util.Pair;

import app.network.ApiServices;
import app.util.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileInfoRepository {

    public FileInfoRepository() {
    }

    /**
     * Returns the shared instance from SingletonHolder. The public constructor still allows
     * separate instances, each with its own LRU.
     */
    public static FileInfoRepository getInstance() {
        return SingletonHolder.getInstance();
    }

    // Lru Cache
    public LruCache<String, Pair<List<FileApi.FileInfo>, Long>> pairCache = new LruCache<>(20);

    /**
     * Created on the first getApi call.
     */
    public FileApi api;

    public final FileApi getApi() {
        if (api == null) {
            api = ApiServices.getInstance().getApiService(FileApi.class);
        }
        return api;
    }

    /**
     * Sends the local clock, records the offset through CacheSettings.syncServerTime and emits the
     * adjusted server time in milliseconds. There is no observeOn, so the value arrives on an IO
     * thread.
     */
    public Observable<Long> loadServerTime() {
        long clientTime = System.currentTimeMillis();
        return getApi().fetchServerTime(clientTime)
                .map(timestamp -> {
                    CacheSettings.syncServerTime(timestamp);
                    return CacheSettings.getServerTime();
                })
                .subscribeOn(Schedulers.io());
    }

    public Observable<List<FileApi.FileInfo>> loadFiles(String fileId, int cursor,
                                               int currentVersion) {
        // Uses a fixed page size of 10; currentVersion is passed on as the format filter.
        return loadFilesWithFallback(fileId, 10, cursor, currentVersion);
    }

    /**
     * Resolves many file ids, where each entry maps an id to its format. Ids found in a cache go
     * straight into result. The rest are fetched in one request and filtered per id before being
     * merged in. result is a synchronized map because the per-key cache lookups run concurrently
     * on IO threads.
     */
    public Observable<Map<String, List<FileApi.FileInfo>>> loadFilesForMap(Map<String, Integer> mapCursor) {
        Map<String, List<FileApi.FileInfo>> result = Collections.synchronizedMap(new HashMap<>());
        return Observable.fromIterable(mapCursor.entrySet())
                .flatMap(item -> {
                    return loadFilesFromCache(item.getKey())
                            .filter(infos -> {
                                if (infos == null || infos.isEmpty()) {
                                    return true;
                                }
                                result.put(item.getKey(), infos);
                                return false;
                            })
                            .map(infos -> item)
                            .subscribeOn(Schedulers.io());
                })
                .filter(item -> item != null)
                .toList()
                .toObservable()
                .flatMap(entries -> {
                    final Map<String, Integer> map1 = new HashMap<>();
                    for (Map.Entry<String, Integer> entry : entries) {
                        map1.put(entry.getKey(), entry.getValue());
                    }
                    // Every id was served from a cache. Emitting nothing makes the following
                    // toList yield an empty list, so the final map holds only the cache hits.
                    if (map1.isEmpty()) {
                        return Observable.empty();
                    }
                    // Asks for 10 entries per missing id, starting at cursor 0. For example, three
                    // missing ids request a limit of 30 in one call. Ids the server leaves out get
                    // no key in result.
                    return fetchFileMap(map1.keySet(), map1.size() * 10, 0)
                            .flatMap(stringListMap -> Observable.fromIterable(stringListMap.entrySet()))
                            .flatMap(entry -> {
                                final String key = entry.getKey();
                                // Each id is filtered with its own format, taken from map1.
                                return applyCacheFilter(Observable.just(entry.getValue()), key, map1.get(key))
                                        .map(fileInfos -> {
                                            return new Pair<>(key, fileInfos);
                                        });
                            })
                            .subscribeOn(Schedulers.io());
                })
                .toList()
                .toObservable()
                .map(listPairs -> {
                    // A pair with an empty list still writes its key, so a fetched id can map to
                    // an empty list.
                    if (listPairs != null && !listPairs.isEmpty()) {
                        for (Pair<String, List<FileApi.FileInfo>> pair : listPairs) {
                            if (pair != null) {
                                result.put(pair.first, pair.second);
                            }
                        }
                    }
                    LogUtils.logDebug("map: " + result.size());
                    return result;
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Cache first: a non-empty cached list is emitted as is. Otherwise one remote page is fetched
     * and passed through applyCacheFilter, which also refills both cache tiers.
     */
    public Observable<List<FileApi.FileInfo>> loadFilesWithFallback(String key, int limit, int cursor, int format) {
        return loadFilesFromCache(key)
                .flatMap(infos -> {
                    if (infos == null || infos.isEmpty()) {
                        return applyCacheFilter(fetchFilesRemote(key, limit, cursor), key, format);
                    } else {
                        return Observable.just(infos);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    public Observable<List<FileApi.FileInfo>> loadFilesPage(String fileId, int format) {
        return loadFiles(fileId, 0, format);
    }

    public Observable<FileApi.FileListResponse> fetchFilePage(String fileId, int limit, int cursor) {
        // Returns the raw page with no caching and no scheduler, so the caller picks the threads.
        return getApi().fetchFiles(fileId, limit, cursor);
    }

    /**
     * Emits the extra field of the first entry that passes the filter, or an empty string when
     * none qualifies.
     */
    public Observable<String> loadExtra(String fileId, int format) {
        return loadFilesPage(fileId, format)
                .map(infos -> {
                    if (infos == null || infos.isEmpty()) {
                        return "";
                    } else {
                        return infos.get(0).extra;
                    }
                });
    }

    public Observable<FileApi.ClientIpResponse> getClientIp() {
        // Unlike the other methods in this class, results arrive on the main thread.
        return getApi().fetchClientIp().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final Observable<List<FileApi.FileInfo>> fetchFilesRemote(String fileId, int limit, int cursor) {
        return getApi().fetchFiles(fileId, limit, cursor)
                .flatMap(response -> {
                    // A count of zero or less yields an empty list even if entities is present.
                    // Otherwise entities is emitted as received.
                    if (response.count <= 0) {
                        return Observable.<List<FileApi.FileInfo>>just(new ArrayList<>());
                    } else {
                        return Observable.just(response.entities);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Groups the entities of one batched response by fileId, keeping response order within each
     * group. A count of zero or less gives an empty map.
     */
    public final Observable<Map<String, List<FileApi.FileInfo>>> fetchFileMap(Set<String> fileId, int limit, int cursor) {
        return getApi().fetchFilesBySet(fileId, limit, cursor)
                .map(listFileListResponse -> {
                    final Map<String, List<FileApi.FileInfo>> map = new HashMap<>();
                    if (listFileListResponse.count <= 0) {
                        return map;
                    }
                    for (FileApi.FileInfo info : listFileListResponse.entities) {
                        List<FileApi.FileInfo> infos = map.get(info.fileId);
                        if (infos == null) {
                            infos = new ArrayList<>();
                            map.put(info.fileId, infos);
                        }
                        infos.add(info);
                    }
                    return map;
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * For each emitted list, this keeps the entries whose window is open and whose format matches,
     * and saves them to the pipe cache. It then puts them in the LRU with the earliest of now plus
     * duration as the expiry. A null list or no matching entry gives an empty list and leaves both
     * caches unchanged.
     */
    public final Observable<List<FileApi.FileInfo>> applyCacheFilter(Observable<List<FileApi.FileInfo>> source, String key, int format) {
        return source.flatMap(new Function<List<FileApi.FileInfo>, Observable<List<FileApi.FileInfo>>>() {
            @Override
            public Observable<List<FileApi.FileInfo>> apply(List<FileApi.FileInfo> infos) {
                if (infos == null) {
                    return Observable.just(new ArrayList<>());
                }

                List<FileApi.FileInfo> compareInfos = new ArrayList<>();
                for (FileApi.FileInfo fileInfo : infos) {
                    if (isExpired(fileInfo.time)) {
                        if (fileInfo.format == format) {
                            if (compareInfos.isEmpty()) {
                                compareInfos.add(fileInfo);
                            } else {
                                FileApi.FileInfo fileInfo1 = compareInfos.get(0);
                                // Compares only against the first kept entry. For example, data
                                // values 1, 3, 2 give [1], then [3] after the clear, then [3, 2],
                                // because 2 is not greater than 3.
                                if (fileInfo.data > fileInfo1.data) {
                                    compareInfos.clear();
                                    compareInfos.add(fileInfo);
                                } else {
                                    compareInfos.add(fileInfo);
                                }
                            }
                        }
                    }
                }
                if (compareInfos.isEmpty()) {
                    return Observable.just(new ArrayList<>());
                }
                // saveToCache must run before the loop below. It converts each duration from
                // seconds to milliseconds, which the expiry sum relies on.
                saveToCache(key, compareInfos);

                List<FileApi.FileInfo> fileInfoList = new ArrayList<>();
                long minDuration = Long.MAX_VALUE;
                for (FileApi.FileInfo fileInfo : compareInfos) {
                    if (isExpired(fileInfo.time)) {
                        fileInfoList.add(fileInfo);
                        // For example, a duration of 3600 s has already become 3600000 ms, so that
                        // entry expires one hour from now. The smallest expiry across the kept
                        // entries is used for the key.
                        long expireTime = System.currentTimeMillis() + fileInfo.duration;
                        if (expireTime < minDuration) {
                            minDuration = expireTime;
                        }
                    }
                }
                if (!fileInfoList.isEmpty()) {
                    pairCache.put(key, new Pair<>(fileInfoList, minDuration));
                }

                return Observable.just(fileInfoList);
            }
        });
    }

    /**
     * An LRU pair counts as a hit while its expiry lies in the future. Otherwise the pipe JSON is
     * parsed, and an empty or missing string gives an empty list. The walk stops at the first
     * stored entry that is too old or whose window is closed, and returns only the entries before
     * it.
     */
    public final Observable<List<FileApi.FileInfo>> loadFilesFromCache(String key) {
        return Observable.just(key)
                .flatMap(fileId -> {
                    Pair<List<FileApi.FileInfo>, Long> pair = pairCache.get(fileId);
                    if (pair != null && pair.second > System.currentTimeMillis()) {
                        return Observable.just(pair.first);
                    }

                    List<FileApi.FileInfo> infos = new ArrayList<>();

                    // A hit found here is not copied back into pairCache, so later calls parse the
                    // JSON again.
                    String content = CacheSettings.getPipe(fileId);
                    if (TextUtils.isEmpty(content)) {
                        return Observable.just(infos);
                    }
                    JSONObject o = JSON.parseObject(content);
                    long time = o.getLongValue("last_time");
                    JSONArray jsonArray = o.getJSONArray("info");
                    for (int i = 0; i < jsonArray.size(); ++i) {
                        FileApi.FileInfo fileInfo = jsonArray.getObject(i, FileApi.FileInfo.class);
                        // Here duration is in milliseconds, because saveToCache converted it
                        // before writing. For example, an entry saved two hours ago with 3600000
                        // ms gives 7200000 > 3600000, so the walk stops.
                        if (System.currentTimeMillis() - time > fileInfo.duration) {
                            return Observable.just(infos);
                        }
                        if (!isExpired(fileInfo.time)) {
                            return Observable.just(infos);
                        }
                        infos.add(fileInfo);
                    }

                    return Observable.just(infos);
                });
    }

    /**
     * Replaces whatever pipe/key held with the entries and the current time as last_time. Each
     * entry's duration field is changed in place, so saving the same objects twice multiplies it
     * by 1000 again.
     */
    public final void saveToCache(@NonNull String key, @NonNull List<FileApi.FileInfo> infos) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("last_time", System.currentTimeMillis());
        JSONArray jsonArray = new JSONArray();
        for (FileApi.FileInfo info : infos) {
            Long duration = info.duration;
            if (duration == null) duration = 24 * 3600 * 1000L;
            else duration = duration * 1000L;
            info.duration = duration;
            jsonArray.add(info);
        }
        jsonObject.put("info", jsonArray);
        CacheSettings.setPipe(key, jsonObject.toJSONString());
    }

    /**
     * Returns true when the server time in seconds is inside the window. An empty string or "&" is
     * always inside, "start" means after start, and "start&end" means strictly between the two.
     * For example, "100&200" gives true at 150 and false at 250. A part that is not a number
     * throws NumberFormatException.
     */
    public final boolean isExpired(String timeFormat) {
        if (TextUtils.isEmpty(timeFormat) || timeFormat.equals("&")) {
            return true;
        }
        String[] parts = timeFormat.split("&");
        long currentTime = CacheSettings.getServerTime() / 1000;
        // Reached for strings made only of separators, such as "&&", which split into no parts.
        if (parts.length <= 0) {
            return true;
        } else if (parts.length == 1) {
            if (currentTime > Long.valueOf(parts[0])) {
                return true;
            }
        } else {
            if (currentTime > Long.valueOf(parts[0])
                    && currentTime < Long.valueOf(parts[1])) {
                return true;
            }
        }
        return false;
    }

    /**
     * The instance is created when this class is first used, and the JVM runs that class
     * initialisation once.
     */
    public static class SingletonHolder {

        public static final FileInfoRepository instance = new FileInfoRepository();

        public static FileInfoRepository getInstance() {
            return instance;
        }
    }

}
