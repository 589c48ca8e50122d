/*
 * Keeps local video notes and the video note endpoints in step. Every server fetch is preceded by
 * uploading unsynced notes, and an upload replaces the sent local rows with the server's saved
 * copies. Reads go straight to the store when logged out or already synced today; otherwise they
 * follow a fetch of the whole type. Saving and deleting touch the store first and contact the
 * server only when logged in and online.
 */
package app.notes.sync;

import android.content.Context;

import app.category.ui.CacheSettings;
import app.core.access.AccountStore;
import app.course.model.VideoNote;
import app.course.model.VideoNoteStore;
import app.network.ApiServices;
import app.util.NetworkUtils;

import cn.elrotia.learn1.base.MyApplication;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 视频笔记同步入口：
 * - 视频笔记接口 /v1/user/{userid}/videonotes …
 * - 本地持久化委托给 VideoNoteStore
 */
public class VideoNoteSync {

    /** 根据笔记种类拉取内容：先上传本地 → 再拉取服务器 → 入库 */
    public static Observable<Integer> fetchVideoNotesByType(int typeId) {
        VideoNoteApi.VideoNoteQuery note = new VideoNoteApi.VideoNoteQuery();
        note.typeId = typeId;
        note.videoId = null;
        return fetchVideoNotesByQuery(note);
    }

    /** 根据参数拉取内容：请求前先同步本地未上传笔记 */
    public static Observable<Integer> fetchVideoNotesByQuery(final VideoNoteApi.VideoNoteQuery note) {
        // Pending uploads finish before the fetch starts, so the fetched list already contains
        // them with server ids; an upload error stops the fetch.
        return syncPendingVideoNotes()
                .flatMap(new Function<Integer, Observable<List<VideoNoteApi.VideoNoteRecord>>>() {
                    @Override
                    public Observable<List<VideoNoteApi.VideoNoteRecord>> apply(Integer status) {
                        return ApiServices.getInstance()
                                .getAuthMsuperService(VideoNoteApi.class)
                                .fetchVideoNotes(AccountStore.getUserId(), note);
                    }
                })
                .map(new Function<List<VideoNoteApi.VideoNoteRecord>, Integer>() {
                    @Override
                    public Integer apply(List<VideoNoteApi.VideoNoteRecord> list) {
                        VideoNoteStore store = new VideoNoteStore();
                        store.saveNotes(list, note.typeId);
                        // Runs only after the list is saved, so a failed request leaves the update
                        // marker unchanged.
                        CacheSettings.markVideoNoteUpdated();
                        return 1;
                    }
                });
    }

    /** 上传本地未同步的视频笔记到服务器 */
    public static Observable<Integer> syncPendingVideoNotes() {
        // The store is read when this method is called, not at subscription, so the request
        // reflects the notes present at that moment.
        VideoNoteStore store = new VideoNoteStore();
        final List<VideoNote> unsynced = store.getUnsynced();
        List<VideoNoteApi.VideoNoteRequest> requests = store.toDtos(unsynced);
        if (requests.isEmpty()) {
            return Observable.just(1);
        }

        return ApiServices.getInstance()
                .getAuthMsuperService(VideoNoteApi.class)
                .saveVideoNotes(AccountStore.getUserId(), requests)
                .map(new Function<List<VideoNoteApi.VideoNoteRecord>, Integer>() {
                    @Override
                    public Integer apply(List<VideoNoteApi.VideoNoteRecord> notes) {
                        // Exactly the rows that were sent are deleted before the server copies are
                        // saved, so a note added during the request stays unsynced rather than
                        // being removed.
                        VideoNoteStore.dao.deleteInTx(unsynced);
                        new VideoNoteStore().saveFromDtos(notes);
                        return 1;
                    }
                });
    }

    /** 获取视频笔记，已登录且当天首次使用时先与服务器同步 */
    public static Observable<List<VideoNote>> loadVideoNotes(final int videoId, final int typeId) {
        // 未登录时直接读取本地数据
        if (!MyApplication.getApp().isLogined()) {
            return Observable.just(new VideoNoteStore().getByVideoAndType(videoId, typeId));
        }

        // 今天已同步过，直接展示本地数据
        String currentTime = CacheSettings.getVideoNoteUpdateTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String todayTime = format.format(System.currentTimeMillis());
        // Both values are yyyy-MM-dd strings in the default time zone, so a match means a sync
        // already happened today.
        if (todayTime.equals(currentTime)) {
            return Observable.just(new VideoNoteStore().getByVideoAndType(videoId, typeId));
        }

        return fetchVideoNotesByType(typeId)
                .map(new Function<Integer, List<VideoNote>>() {
                    @Override
                    public List<VideoNote> apply(Integer s) {
                        // The store is queried again after the fetch, so the result includes notes
                        // just saved from the server.
                        return new VideoNoteStore().getByVideoAndType(videoId, typeId);
                    }
                });
    }

    /** 保存视频笔记到本地，已登录且有网络时上传未同步的笔记 */
    public static Observable<Integer> uploadVideoNote(final VideoNote local, final Context context) {
        // Holds the notes sent by the latest subscription so the map step can delete exactly
        // those; defer clears and refills it on each subscribe.
        final List<VideoNote> uploaded = new ArrayList<>();
        return Observable.defer(new Callable<ObservableSource<List<VideoNoteApi.VideoNoteRecord>>>() {
            @Override
            public ObservableSource<List<VideoNoteApi.VideoNoteRecord>> call() throws Exception {
                // 先保存本地数据
                VideoNoteStore storage = new VideoNoteStore();
                // The note is inserted before the login and network check, so it is kept locally
                // even when no upload happens.
                storage.insertNote(local);

                // 未登录或无网络时不上传
                if (!MyApplication.getApp().isLogined() || !NetworkUtils.isNetworkAvailable(context)) {
                    return Observable.just(new ArrayList<VideoNoteApi.VideoNoteRecord>());
                }

                // All unsynced notes are sent, including ones left from earlier offline saves, not
                // only the one just inserted.
                List<VideoNote> markNotes = storage.getUnsynced();
                uploaded.clear();
                uploaded.addAll(markNotes);
                List<VideoNoteApi.VideoNoteRequest> requests = storage.toDtos(markNotes);
                return ApiServices.getInstance()
                        .getAuthMsuperService(VideoNoteApi.class)
                        .saveVideoNotes(AccountStore.getUserId(), requests);
            }
        }).filter(new Predicate<List<VideoNoteApi.VideoNoteRecord>>() {
                    @Override
                    public boolean test(List<VideoNoteApi.VideoNoteRecord> s) {
                        // An empty list, from the offline branch or from the server, ends the
                        // stream without a value, so no local rows are deleted.
                        return !s.isEmpty();
                    }
                })
                .map(new Function<List<VideoNoteApi.VideoNoteRecord>, Integer>() {
                    @Override
                    public Integer apply(List<VideoNoteApi.VideoNoteRecord> notes) {
                        VideoNoteStore storage = new VideoNoteStore();
                        VideoNoteStore.dao.deleteInTx(uploaded);
                        storage.saveFromDtos(notes);
                        return 1;
                    }
                });
    }

    /** 删除视频笔记 */
    public static Observable<Integer> deleteVideoNote(final Context context, final VideoNote local) {
        return Observable.defer(new Callable<ObservableSource<List<String>>>() {
                    @Override
                    public ObservableSource<List<String>> call() throws Exception {
                        // 先更新本地数据
                        VideoNoteStore storage = new VideoNoteStore();
                        // The local update happens first, whatever the login or network state.
                        storage.updateNote(local);

                        // 未登录或无网络时不请求服务器
                        if (!MyApplication.getApp().isLogined() || !NetworkUtils.isNetworkAvailable(context)) {
                            // Offline, this empty list still reaches the map, so deleteByIds is
                            // called with no ids.
                            return Observable.just(new ArrayList<String>());
                        }

                        // 拼接待删除笔记的服务器 id
                        List<String> noteIds = new ArrayList<>();
                        StringBuilder remoteIds = new StringBuilder();
                        // Every note the store lists as deleted is sent, joined by commas; for ids
                        // 7 and 9 the path segment is 7,9.
                        List<VideoNote> markNotes = storage.getDeleted();
                        for (int i = 0; i < markNotes.size(); i++) {
                            VideoNote note = markNotes.get(i);
                            if (i == 0) {
                                remoteIds.append(String.valueOf(note.getId()));
                            } else {
                                remoteIds.append("," + note.getId());
                            }
                        }
                        return ApiServices.getInstance().
                                getAuthMsuperService(VideoNoteApi.class)
                                .deleteVideoNotes(AccountStore.getUserId(), remoteIds.toString());
                    }
                })
                .map(new Function<List<String>, Integer>() {
                    @Override
                    public Integer apply(List<String> n) {
                        // Only ids the server reports as removed are deleted locally; the others
                        // stay marked for a later call.
                        new VideoNoteStore().deleteByIds(n);
                        return 1;
                    }
                });
    }

    /** 类型编号转换：1 → 5，3 → 4，其余 → 0 */
    public static int mapTypeCode(int typeId) {
        if (typeId == 1) {
            return 5;
        } else if (typeId == 3) {
            return 4;
        } else {
            return 0;
        }
    }

}
