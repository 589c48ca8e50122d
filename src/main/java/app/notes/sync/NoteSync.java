/*
 * Bridges the local note repository and the note endpoints. The once-a-day sync uploads unsynced
 * entries and swaps them for the server's saved copies. It then pulls every server note and stamps
 * today's date, so later calls that day return at once. Deletion marks an entry locally and, when
 * online, sends every marked entry's id and removes the ids the server confirms. New local notes
 * are built from a container's code and stored under a book id with flag 1 or 2.
 */
package app.notes.sync;

import android.content.Context;

import app.category.ui.CacheSettings;
import app.core.access.AccountStore;
import app.course.cache.CourseRepository;
import app.course.cache.NodeCode;
import app.course.model.NoteEntry;
import app.course.model.NoteRepository;
import app.network.ApiServices;
import app.reader.ui.NoteAddFragment;
import app.util.NetworkUtils;

import cn.elrotia.learn1.base.MyApplication;
import cn.elrotia.learn1.modules.courses.dao.Category;
import cn.elrotia.learn1.modules.courses.dao.Container;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 笔记同步入口：
 * - 接口 /v1/user/{userid}/notes、/v1/user/{userid}/note
 * - 本地存储委托给 NoteRepository
 */
public class NoteSync {

    /** 上传本地笔记（返回服务器保存后的笔记） */
    public static Observable<List<NoteApi.NoteRecord>> uploadNotes(List<NoteEntry> notes) {
        // Wrapping the list in just and flatMap defers building the request and reading the user
        // id until subscription, which subscribeOn moves to the io scheduler. Only category,
        // content, flag, module and type are copied; id, page and time come back from the server.
        return Observable.just(notes)
                .flatMap(new Function<List<NoteEntry>, Observable<List<NoteApi.NoteRecord>>>() {
                    @Override
                    public Observable<List<NoteApi.NoteRecord>> apply(List<NoteEntry> t) {
                        List<NoteApi.NoteRequest> request = new ArrayList<>();
                        for (NoteEntry item : t) {
                            NoteApi.NoteRequest requestItem = new NoteApi.NoteRequest();
                            requestItem.categoryId = item.getCategoryId();
                            requestItem.content = item.getContent();
                            requestItem.flag = item.getFlag();
                            requestItem.moduleId = item.getModuleId();
                            requestItem.type = item.getType();
                            request.add(requestItem);
                        }
                        int userId = AccountStore.getUserId();
                        return ApiServices.getInstance().getAuthMsuperService(NoteApi.class).saveNotes(userId, request);
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * 已登录且当天首次使用：
     * - 上传本地未同步笔记
     * - 拉取服务器全部笔记保存到本地
     */
    public static Observable<Integer> syncNotes() {
        // Login state, the stored date and the unsynced list are all read when the method is
        // called, not at subscription.
        String currentTime = CacheSettings.getUserNoteUpdateTime();
        SimpleDateFormat fomate = new SimpleDateFormat("yyyy-MM-dd");
        // Both sides are yyyy-MM-dd strings in the default time zone, so equality means a sync
        // already finished on this calendar day.
        String todayTime = fomate.format(System.currentTimeMillis());

        if (!MyApplication.getApp().isLogined()) {
            return Observable.just(1);
        }

        if (todayTime.equals(currentTime)) {
            return Observable.just(1);
        }

        List<NoteEntry> notes = new NoteRepository().listUnsynced();

        // Both branches end in the same fetch. With nothing to upload the chain starts from
        // just(1); otherwise the upload result is applied first. Either way the server list is
        // fetched afterwards.
        return (notes.isEmpty() ? Observable.just(1) : uploadNotes(notes)
                .map(new Function<List<NoteApi.NoteRecord>, Integer>() {
                    @Override
                    public Integer apply(List<NoteApi.NoteRecord> s) {
                        // When the server returns null or an empty list the local entries are
                        // kept, so they remain unsynced and are uploaded on a later sync.
                        if (s != null && !s.isEmpty()) {
                            NoteRepository repo = new NoteRepository();
                            // 先删除已上传的本地记录，再保存服务器返回的记录
                            repo.deleteNotes(notes);
                            repo.importNotes(s);
                        }
                        return 1;
                    }
                }))
                .flatMap(new Function<Integer, Observable<List<NoteApi.NoteRecord>>>() {
                    @Override
                    public Observable<List<NoteApi.NoteRecord>> apply(Integer integer) {
                        int userId = AccountStore.getUserId();
                        return ApiServices.getInstance().getAuthMsuperService(NoteApi.class)
                                .fetchNotes(userId, null);
                    }
                })
                .map(new Function<List<NoteApi.NoteRecord>, Integer>() {
                    @Override
                    public Integer apply(List<NoteApi.NoteRecord> s) {
                        NoteRepository repo = new NoteRepository();
                        // The day stamp is written only after the fetched list is saved, so an
                        // error in upload, fetch or save leaves the old date and the next call
                        // retries.
                        repo.saveRemoteNotes(s);
                        CacheSettings.setUserNoteUpdateTime(fomate.format(System.currentTimeMillis()));
                        return 1;
                    }
                });

    }

    /** 从服务器上删除笔记（入参：逗号分隔的服务器 id 字符串） */
    public static Observable<List<String>> fetchNoteIds(String ids) {
        // Issues the delete request for the given comma-joined server ids, inserted into the path
        // unchanged; the response lists the ids the server removed.
        int userId = AccountStore.getUserId();
        return ApiServices.getInstance().getAuthMsuperService(NoteApi.class).deleteNotes(userId, ids);
    }

    /** 本地笔记涉及的课程分类（去重） */
    public static List<Category> loadCategories() {
        // Each entry from listCategories is resolved to a course category. Unknown ids (null) are
        // skipped, and repeats are dropped by list contains, which relies on Category equality and
        // rescans the list for each entry.
        List<NoteEntry> newNotes = new NoteRepository().listCategories();
        CourseRepository storyManager = CourseRepository.getInstance();
        List<Category> categories = new ArrayList<>();
        for (NoteEntry note : newNotes) {
            Category genre = storyManager.getCategory(note.getCategoryId());
            if (genre != null && !categories.contains(genre)) {
                categories.add(genre);
            }
        }
        return categories;
    }

    /**
     * Same as addNoteFlagOne except the stored record has flag 2 and nothing is returned.
     */
    public static void addNoteFlagTwo(String bookId, String content, Container item) {
        NoteRepository repo = new NoteRepository();
        NoteApi.NoteRecord note = buildNote(content, item);
        note.flag = 2;
        repo.addNote(bookId, note);
    }

    public static List<NoteEntry> loadLocalNotes(int geiving) {
        return new NoteRepository().listByCategory(geiving);
    }

    public static Integer addNoteFlagOne(String bookId, String content, Container item) {
        NoteRepository repo = new NoteRepository();
        NoteApi.NoteRecord note = buildNote(content, item);
        note.flag = 1;
        repo.addNote(bookId, note);
        return 1;
    }

    /**
     * Lecture notes are stored with flag 1 and video notes with flag 2; any other type stores
     * nothing yet still returns 1.
     */
    public static Integer addNoteByType(String bookId, int noteType, String content, Container item) {
        if (noteType == NoteAddFragment.TYPE_LECTURE) {
            addNoteFlagOne(bookId, content, item);
        } else if (noteType == NoteAddFragment.TYPE_VIDEO) {
            addNoteFlagTwo(bookId, content, item);
        }
        return 1;
    }

    public static NoteApi.NoteRecord buildNote(String content, Container item) {
        // The record is filled from the container's code: category from getYear, module from
        // getScore, type from getFlag. Page is fixed at 1, time is now in epoch milliseconds and
        // the user is the current account; callers then overwrite flag.
        NodeCode code = item.getCode();
        NoteApi.NoteRecord note = new NoteApi.NoteRecord();
        note.categoryId = code.getYear();
        note.content = content;//内容
        note.flag = 1;
        note.inputtime = System.currentTimeMillis();
        note.moduleId = code.getScore();
        note.page = 1;
         note.userId = AccountStore.getUserId();
        note.type = code.getFlag();

        return note;
    }

    public static Integer saveLocalNote(NoteEntry note) {
        new NoteRepository().markDeleted(note);
        return 1;
    }


    /** 本地标记删除笔记，有网络时同步删除服务器上的笔记 */
    public static Observable<Integer> syncNote(final Context context, NoteEntry note) {
        return Observable.just(note)
                .map(new Function<NoteEntry, Integer>() {
                    @Override
                    public Integer apply(NoteEntry note) {
                        saveLocalNote(note);
                        return 1;
                    }
                })
                .filter(new Predicate<Integer>() {
                    @Override
                    public boolean test(Integer i) {
                        // When offline the marked entry stays in the repository and the stream
                        // completes without a value, so the server delete is left for a later
                        // call.
                        return NetworkUtils.isNetworkAvailable(context);
                    }
                })
                .flatMap(new Function<Integer, Observable<List<String>>>() {
                    @Override
                    public Observable<List<String>> apply(Integer integer) {
                        // Every entry marked deleted is sent, not only this one, so earlier
                        // offline deletions are flushed too; for ids 12 and 34 the path segment is
                        // 12,34.
                        List<NoteEntry> markNotes = new NoteRepository().listDeleted();
                        StringBuilder remoteIds = new StringBuilder();
                        for (int i = 0; i < markNotes.size(); i++) {
                            if (i != 0) {
                                remoteIds.append(",");
                            }
                            remoteIds.append(markNotes.get(i).getId());
                        }
                        return NoteSync.fetchNoteIds(remoteIds.toString());
                    }
                })
                .map(new Function<List<String>, Integer>() {
                    @Override
                    public Integer apply(List<String> n) {
                        List<Long> noteIds = new ArrayList<>();
                        for (String remoteId : n) {
                            // Each returned id must parse as a long; a non-numeric one throws, and
                            // the stream ends with an error before any local row is removed.
                            noteIds.add(Long.parseLong(remoteId));
                        }
                        new NoteRepository().deleteByIds(noteIds);
                        return 1;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



}
