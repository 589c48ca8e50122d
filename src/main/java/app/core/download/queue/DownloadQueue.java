package app.core.download.queue;

import android.content.Context;
import android.text.util.Linkify;

import app.core.download.DownloadException;
import app.core.download.DownloadListener;
import app.download.queue.DownloadBus;
import app.download.queue.HttpClientProvider;
import app.download.queue.OkHttpDownloadTask;
import app.download.queue.LiveVideoTask;
import app.download.queue.SortedTaskList;
import app.download.queue.TaskListener;

import download.dao.DownloadDaoMaster;
import download.dao.DownloadTask;
import download.dao.DownloadTaskDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * The download engine's scheduler and store: keeps the tasks in download.db, runs up to
 * {@link #maxActive} of them at once in priority order (OkHttpDownloadTask, or LiveVideoTask for a
 * Gensee replay) and publishes each change of a task on the DownloadBus.
 * Task states: 1 queued, 3 running, 4 error, 5 paused, 6 stopped, 7 cancelled, 8 done.
 */
public class DownloadQueue implements TaskListener {
    public final Context context;
    public final DownloadTaskDao dao;
    public final SortedTaskList waiting = new SortedTaskList();
    public final List<app.download.queue.DownloadTask> running = new LinkedList<>();
    public int maxActive = 2;
    public boolean enabled = true;
    public HttpClientProvider drmProvider;
    public Linkify.TransformFilter urlFilter;

    public DownloadQueue(Context context) {
        this.context = context;
        this.dao = DownloadDaoMaster.createDaoMaster(context).newSession().getTaskDao();
    }

    /** Saves the task (the stored one if it exists) and, with start, queues it for download. */
    public synchronized DownloadTask persistTask(DownloadTask task, boolean start, DownloadListener listener) {
        if (listener != null) {
            checkPermission(listener);
        }
        DownloadTask stored = dao.findByGroupAndTaskId(task.getGroupKey(), task.getTaskId());
        if (stored == null) {
            if (task.getCreateTime() == null) {
                task.setCreateTime(new Date());
            }
            dao.insert(task);
            stored = task;
        } else if (stored != task && findRunner(stored) == null) {
            stored.setPriority(task.getPriority());
            dao.update(stored);
        }
        if (start && stored.getTaskState() != 8) {
            enqueue(stored);
        }
        return stored;
    }

    public synchronized void enqueue(DownloadTask task) {
        if (findRunner(task) != null) {
            return;
        }
        if (urlFilter != null) {
            task.setExtraInfo(urlFilter.transformUrl(null, task.getExtraInfo()));
        }
        app.download.queue.DownloadTask runner = task.getConfig().containsKey("gensee")
                ? new LiveVideoTask(context, task, this)
                : new OkHttpDownloadTask(context, task, this, drmProvider);
        waiting.add(runner);
        runner.enqueue();
        schedule();
    }

    public synchronized void schedule() {
        while (enabled && running.size() < maxActive && !waiting.isEmpty()) {
            app.download.queue.DownloadTask runner = waiting.removeFirst();
            running.add(runner);
            runner.start();
        }
    }

    public synchronized app.download.queue.DownloadTask findRunner(DownloadTask task) {
        for (app.download.queue.DownloadTask runner : running) {
            if (runner.info.equals(task)) {
                return runner;
            }
        }
        for (app.download.queue.DownloadTask runner : waiting) {
            if (runner.info.equals(task)) {
                return runner;
            }
        }
        return null;
    }

    /** The tasks queued or running now. */
    public synchronized List<DownloadTask> loadDownloading() {
        List<DownloadTask> tasks = new ArrayList<>();
        for (app.download.queue.DownloadTask runner : running) {
            tasks.add(runner.info);
        }
        for (app.download.queue.DownloadTask runner : waiting) {
            tasks.add(runner.info);
        }
        return tasks;
    }

    public List<DownloadTask> loadAll() {
        return dao.listAll();
    }

    public List<DownloadTask> loadUnfinished() {
        return dao.loadUnfinished();
    }

    public List<DownloadTask> loadFinished() {
        return dao.loadFinished();
    }

    public DownloadTask getTask(long groupKey, String taskId) {
        return dao.findByGroupAndTaskId(groupKey, taskId);
    }

    public List<DownloadTask> findByKey(long groupKey, String taskIdPrefix) {
        return dao.loadByGroupAndTaskIdPrefix(groupKey, taskIdPrefix);
    }

    public List<DownloadTask> queryByKey(String url) {
        return dao.queryBuilder().where(DownloadTaskDao.Properties.TaskUrl.eq(url)).list();
    }

    public List<DownloadTask> queryByRange(long startExclusive, long endExclusive) {
        return dao.queryBuilder().where(DownloadTaskDao.Properties.GroupId.gt(startExclusive),
                DownloadTaskDao.Properties.GroupId.lt(endExclusive)).list();
    }

    public List<DownloadTask> findByRange(long startInclusive, long endExclusive) {
        return dao.queryBuilder().where(DownloadTaskDao.Properties.GroupId.ge(startInclusive),
                DownloadTaskDao.Properties.GroupId.lt(endExclusive)).list();
    }

    public List<DownloadTask> findByPrefix(String taskIdPrefix) {
        return dao.loadByTaskIdPrefix(taskIdPrefix);
    }

    public List<DownloadTask> queryById(long groupKey) {
        return dao.loadByGroupKey(groupKey);
    }

    /** Stops one task by the user's hand (DownloadManager.removeTask): state 6 until started again. */
    public synchronized void startTask(long groupKey, String taskId) {
        DownloadTask task = getTask(groupKey, taskId);
        if (task == null) {
            return;
        }
        app.download.queue.DownloadTask runner = findRunner(task);
        if (runner != null && running.contains(runner)) {
            runner.stop2();
        } else {
            waiting.remove(runner);
            task.setTaskState(6);
            dao.update(task);
            DownloadBus.getInstance().publish(6, null, task);
        }
    }

    /** Deletes a task (DownloadManager.deleteTask): cancels it, removes its files and its record. */
    public synchronized void resetTask(long groupKey, String taskId) {
        DownloadTask task = getTask(groupKey, taskId);
        if (task == null) {
            return;
        }
        app.download.queue.DownloadTask runner = findRunner(task);
        if (runner != null) {
            waiting.remove(runner);
            runner.cancel();
        } else {
            task.deleteFiles();
            task.setTaskState(7);
            DownloadBus.getInstance().publish(1, null, task);
        }
        dao.deleteTask(task);
    }

    /** Pauses every queued and running task (DownloadManager.pauseAll): state 5, resumed by resumeAll. */
    public synchronized void sortQueues() {
        for (app.download.queue.DownloadTask runner : waiting) {
            runner.info.setTaskState(5);
            dao.update(runner.info);
            DownloadBus.getInstance().publish(3, null, runner.info);
        }
        waiting.clear();
        for (app.download.queue.DownloadTask runner : new ArrayList<>(running)) {
            runner.pause();
        }
    }

    /** Queues again every task not finished nor stopped by the user, in priority order. */
    public synchronized void resumeAll() {
        List<app.download.queue.DownloadTask> queued = new ArrayList<>(waiting);
        waiting.clear();
        for (app.download.queue.DownloadTask runner : queued) {
            waiting.add(runner);
        }
        for (DownloadTask task : loadUnfinished()) {
            if (task.getTaskState() != 6 && task.getTaskState() != 7) {
                enqueue(task);
            }
        }
        schedule();
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
        schedule();
    }

    /** Allows or stops downloading (the network changed): pauses all, or resumes them. */
    public void applyEnabled(boolean enabled) {
        setEnabled(enabled);
        if (enabled) {
            resumeAll();
        } else {
            sortQueues();
        }
    }

    public boolean checkPermission(DownloadListener listener) {
        return DownloadBus.getInstance().addListener(listener);
    }

    public void setUrlFilter(Linkify.TransformFilter filter) {
        this.urlFilter = filter;
    }

    public synchronized void setMaxActive(int maxActive) {
        this.maxActive = maxActive;
        schedule();
    }

    public void setDrmProvider(HttpClientProvider provider) {
        this.drmProvider = provider;
    }

    /** A runner left the running list: keep its state and start the next. */
    public synchronized void release(app.download.queue.DownloadTask runner, int event, DownloadException error) {
        running.remove(runner);
        waiting.remove(runner);
        if (runner.info.getId() != null) {
            dao.update(runner.info);
        }
        DownloadBus.getInstance().publish(event, error, runner.info);
        schedule();
    }

    public synchronized void update(app.download.queue.DownloadTask runner, int event) {
        if (runner.info.getId() != null) {
            dao.update(runner.info);
        }
        DownloadBus.getInstance().publish(event, null, runner.info);
    }

    // TaskListener: the runners' callback names are shifted, the comment says what each reports.

    @Override // paused
    public void onTaskPrepared(app.download.queue.DownloadTask task) {
        release(task, 3, null);
    }

    @Override
    public void onTaskError(app.download.queue.DownloadTask task, DownloadException result) {
        release(task, 4, result);
    }

    @Override
    public void onTaskProgress(app.download.queue.DownloadTask task, boolean notify) {
        if (notify) {
            update(task, 5);
        } else {
            DownloadBus.getInstance().publish(5, null, task.info);
        }
    }

    @Override // completed
    public void onTaskStarted(app.download.queue.DownloadTask task) {
        release(task, 2, null);
    }

    @Override // stopped
    public void onTaskPaused(app.download.queue.DownloadTask task) {
        release(task, 6, null);
    }

    @Override // gave up for now, waiting for a retry
    public void onTaskCancelled(app.download.queue.DownloadTask task) {
        release(task, 7, null);
    }

    @Override // cancelled
    public void onTaskFinished(app.download.queue.DownloadTask task) {
        release(task, 1, null);
    }

    @Override // queued
    public void onTaskReleased(app.download.queue.DownloadTask task) {
        update(task, 5);
    }

    @Override // started
    public void onTaskDeleted(app.download.queue.DownloadTask task) {
        update(task, 8);
    }
}
