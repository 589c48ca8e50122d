/*
 * Gives the app one shared entry point to a DownloadQueue built from the application context:
 * getInstance creates it lazily, and most methods pass task lookups, changes and settings straight
 * to that queue. Methods that add, save, remove or delete a task then call showNotification, which
 * starts DownloadService when a notification is set and the service resolves. Task updates come
 * from the shared DownloadBus stream, which observeTask and observeTasks narrow to given tasks.
 */
package app.core.download;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.text.util.Linkify;

import androidx.annotation.NonNull;

import download.dao.DownloadTask;
import app.download.queue.DownloadBus;
import app.core.download.queue.DownloadQueue;
import app.download.queue.HttpClientProvider;

import cn.elrotia.download.DownloadService;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DownloadManager {
    public final Context context;
    /**
     * Created on the first getInstance call. The constructor is public, so other instances with
     * their own queue can still be made.
     */
    public static DownloadManager instance;

    public final DownloadQueue store;
    public Notification notification;

    public DownloadManager(Context context) {
        // Keeps the application context, so the long-lived manager holds no Activity or Service
        // context, and the queue is built from it.
        this.context = context.getApplicationContext();
        this.store = new DownloadQueue(this.context);
    }

    public List<DownloadTask> getDownloadingTasks() {
        return this.store.loadDownloading();
    }

    public List<DownloadTask> getCompletedTasks() {
        return this.store.loadAll();
    }

    public Notification getNotification() { return this.notification; }

    public static DownloadQueue getStore(DownloadManager manager){
        return manager.store;
    }

    public Flowable<DownloadTask> getTasksObservable() {
        return DownloadBus.getInstance().observeTasks();
    }

    public List<DownloadTask> getAllTasks() {
        return this.store.loadUnfinished();
    }

    /**
     * Does nothing while notification is null. Otherwise it starts DownloadService, but only when
     * the package manager resolves a service for the intent.
     */
    public void showNotification() {
        if (this.notification != null) {
            Intent intent = new Intent(this.context, DownloadService.class);
            if (FileUtils.isServiceAvailable(this.context, intent)) {
                this.context.startService(intent);
            }
        }
    }

    public void pauseAll() {
        this.store.sortQueues();
    }

    public void resumeAll() {
        this.store.resumeAll();
    }

    /**
     * The check and the creation run while holding the class lock, so concurrent first calls build
     * one instance; only the creating call uses its context.
     */
    public static DownloadManager getInstance(Context context) {
        synchronized (DownloadManager.class) {
            if (instance == null) {
                synchronized (DownloadManager.class) {
                    if (instance == null) {
                        instance = new DownloadManager(context);
                    }
                }
            }
            return instance;
        }
    }

    public List<DownloadTask> getTasksByUrl(String url) {
        return this.store.queryByKey(url);
    }

    public void removeTask(long groupId, String remoteId) {
        this.store.startTask(groupId, remoteId);
        showNotification();
    }

    public void deleteTask(DownloadTask task) {
        if (task != null) {
            deleteTask(task.getGroupKey(), task.getTaskId());
        }
    }

    /**
     * Behaves exactly like deleteTask(DownloadTask): null is ignored, otherwise the call goes
     * through the queue's resetTask using the group key and task id.
     */
    public void deleteTask2(DownloadTask task) {
        if (task != null) {
            deleteTask(task.getGroupKey(), task.getTaskId());
        }
    }

    /**
     * Passes false where addTask passes true as persistTask's second argument. Returns the task
     * the queue hands back, or null when given null.
     */
    public DownloadTask saveTask(DownloadTask task) {
        if (task != null) {
            task = this.store.persistTask(task, false, null);
            showNotification();
        }
        return task;
    }

    public List<DownloadTask> getTasksByKey(long groupId, String remoteId) {
        return this.store.findByKey(groupId, remoteId);
    }

    public List<DownloadTask> getTasksInRange2(long startExclusive, long endExclusive) {
        return this.store.queryByRange(startExclusive, endExclusive);
    }

    public void removeTask(DownloadTask task) {
        if (task != null) {
            removeTask(task.getGroupKey(), task.getTaskId());
        }
    }

    public void deleteTask(long groupId, String remoteId) {
        this.store.resetTask(groupId, remoteId);
        showNotification();
    }

    /**
     * Keeps only bus items that DownloadTask.equals matches to task, so matching depends on how
     * that method compares tasks.
     */
    public Flowable<DownloadTask> observeTask(@NonNull final DownloadTask task) {
        return getTasksObservable().filter(new Predicate<DownloadTask>() {
            @Override
            public boolean test(DownloadTask entity) {
                return entity.equals(task);
            }
        });
    }

    public void setEnabled(boolean enable) {
        this.store.setEnabled(enable);
    }

    public List<DownloadTask> getActiveTasks() {
        return this.store.loadFinished();
    }

    public List<DownloadTask> getTasksByName(String query) {
        return this.store.findByPrefix(query);
    }

    public List<DownloadTask> getTasksSince(long groupId) {
        return this.store.queryById(groupId);
    }

    public List<DownloadTask> getTasksInRange(long startInclusive, long endExclusive) {
        return this.store.findByRange(startInclusive, endExclusive);
    }

    public DownloadTask getTask(long groupId, String remoteId) {
        return this.store.getTask(groupId, remoteId);
    }

    public DownloadTask addTask(DownloadTask task) {
        if (task != null) {
            task = this.store.persistTask(task, true, null);
            showNotification();
        }
        return task;
    }

    public boolean addListener(DownloadListener listener) {
        return this.store.checkPermission(listener);
    }

    public void setFilter(Linkify.TransformFilter filter) {
        this.store.setUrlFilter(filter);
    }

    /**
     * Filters with List.contains, a linear equals scan for each item; the list is read on each
     * emission, so later changes to it alter the filtering.
     */
    public Flowable<DownloadTask> observeTasks(@NonNull final List<DownloadTask> entities) {
        return getTasksObservable().filter(new Predicate<DownloadTask>() {
            @Override
            public boolean test(DownloadTask entity) {
                return entities.contains(entity);
            }
        });
    }

    /**
     * Applies the flag and the service start check on an RxJava computation thread; disposing the
     * returned Disposable before then drops the work.
     */
    public Disposable setEnabledAsync(final boolean enable) {
        return Observable.just(1).observeOn(Schedulers.computation()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                DownloadManager.getStore(DownloadManager.this).applyEnabled(enable);
                DownloadManager.this.showNotification();
            }
        });
    }

    public void setMaxConcurrent(int maxConcurrent) {
        this.store.setMaxActive(maxConcurrent);
    }

    public void setProgressListener(HttpClientProvider drmProvider) {
        this.store.setDrmProvider(drmProvider);
    }
}
