package app.download.courses.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.course.cache.CourseRepository;
import app.course.cache.NodeCode;
import app.download.queue.DownloadBus;
import app.exam.ui.ExerciseDirs;
import app.format.api.ApiService;
import app.network.ApiServices;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.cytalia.api.CourseService;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.dao.Course;
import cn.elrotia.learn1.modules.downloads.DownloadApiService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import download.dao.DownloadTask;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The downloads of the courses, over the download engine (app.core.download.DownloadManager): a
 * task per video, epub handout, document or exercise package of a course node (its code is the task id), grouped
 * per course (the group key is the course root's id), and their state for the course screens.
 */
public class DownloadManager {
    public static DownloadManager instance;

    public final Context context;
    public final app.core.download.DownloadManager engine;
    public boolean mobileConfirmed;

    public DownloadManager(Context context) {
        this.context = context.getApplicationContext();
        this.engine = app.core.download.DownloadManager.getInstance(this.context);
        engine.notification = buildNotification();
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager(BaseApplication.getContext());
        }
        return instance;
    }

    /** The progress notification DownloadService fills in (layout ids as in ViewIds). */
    public final Notification buildNotification() {
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("download", "下载",
                            NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(context, "download")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContent(new RemoteViews(context.getPackageName(), R.layout.layout_download_notification))
                .setOngoing(true)
                .build();
    }

    /**
     * Downloads run on Wi-Fi, and on the mobile network when the user allowed it (设置) or, on this connection,
     * confirmed a download with 继续.
     */
    public void onNetworkChanged(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = network != null && network.isConnected();
        boolean wifi = connected && network.getType() == ConnectivityManager.TYPE_WIFI;
        mobileConfirmed = mobileConfirmed && connected && !wifi;
        engine.setEnabledAsync(wifi || connected && (DownloadSettings.isMobileAllowed() || mobileConfirmed));
    }

    public Observable<DownloadTask> downloadVideo(final Container parent, final CourseService.VideoResponse video,
                                                  final boolean playNext) {
        return Observable.defer(new Callable<ObservableSource<DownloadTask>>() {
            @Override
            public ObservableSource<DownloadTask> call() throws Exception {
                final Container element = video.getVideoElement();
                DownloadTask stored = getTask(element, parent);
                if (stored != null) {
                    return Observable.just(enqueue(stored, playNext));
                }
                final String dir = DownloadStorage.getVideosPath(parent, false);
                return ApiServices.getInstance().getApiService(DownloadApiService.class).getVideoFile(video.vid)
                        .map(new Function<DownloadApiService.FileResponse, DownloadTask>() {
                            @Override
                            public DownloadTask apply(DownloadApiService.FileResponse file) {
                                JSONObject config = new JSONObject();
                                config.put("response", JSON.toJSON(video));
                                return enqueue(newTask(parent, element, file, dir, config), playNext);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io());
    }

    public Observable<DownloadTask> downloadEpub(final Container parent, final Container textElement,
                                                 final DownloadApiService.FileResponse book, final boolean playNext) {
        return Observable.fromCallable(new Callable<DownloadTask>() {
            @Override
            public DownloadTask call() throws Exception {
                DownloadTask stored = getTask(textElement, parent);
                if (stored == null) {
                    // the course's books/, where EpubCache reads the handouts
                    String dir = DownloadStorage.getCourseDir(parent.code.getHead(), false, false) + "/books";
                    stored = newTask(parent, textElement, book, dir, new JSONObject());
                }
                return enqueue(stored, playNext);
            }
        }).subscribeOn(Schedulers.io());
    }

    /** A document of a course node; its task id is the node's code and the file's path. */
    public Observable<DownloadTask> downloadDoc(final Container container, final ApiService.ReexamineFile file,
                                                final boolean playNext) {
        return Observable.fromCallable(new Callable<DownloadTask>() {
            @Override
            public DownloadTask call() throws Exception {
                DownloadTask stored = findTaskByKey(buildTaskId(container), container.getCode() + file.getPath());
                if (stored == null) {
                    DownloadApiService.FileResponse doc = new DownloadApiService.FileResponse();
                    doc.name = file.getName();
                    doc.url = file.getPath().startsWith("http") ? file.getPath()
                            : context.getString(R.string.api_base_url) + file.getPath().replaceFirst("^/+", "");
                    String dir = DownloadStorage.getCoursePath(container.code.getHead(), true, false) + "/docs";
                    stored = newTask(container, container, doc, dir, new JSONObject());
                    stored.setTaskId(container.getCode() + file.getPath());
                }
                return enqueue(stored, playNext);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The exercise package of a node (a stage, a test): its code with flag 3 is the task id, and the
     * .mzip is unzipped into the course's exercises, where the exam loaders (getContainerFile) read it.
     */
    public Observable<DownloadTask> downloadExercises(final Container node) {
        return Observable.fromCallable(new Callable<DownloadTask>() {
            @Override
            public DownloadTask call() throws Exception {
                NodeCode code = new NodeCode(node.getCode());
                code.setFlagThree();
                DownloadTask stored = findTaskByKey(buildTaskId(node), code.toString());
                if (stored == null) {
                    DownloadApiService.FileResponse file = new DownloadApiService.FileResponse();
                    file.name = node.getName();
                    file.url = context.getString(R.string.api_base_url) + "downloads/" + code.toFullSegmentKey() + ".mzip";
                    stored = newTask(node, node, file, ExerciseDirs.getExercisesPath(node, true), new JSONObject());
                    stored.setTaskId(code.toString());
                    stored.setUnzipDir(ExerciseDirs.getExercisesBackupPath(node, true));
                }
                return enqueue(stored, false);
            }
        }).subscribeOn(Schedulers.io());
    }

    public final DownloadTask newTask(Container parent, Container element, DownloadApiService.FileResponse file,
                                      String dir, JSONObject config) {
        Container root = findCourseRoot(parent);
        Course course = CourseRepository.getInstance().getCourseById(root.getId());
        DownloadTask task = new DownloadTask();
        task.setGroupKey(root.getId());
        task.setName(root.getName());
        task.setUrl(course == null || course.icon == null ? "" : course.icon);
        task.setTaskId(element.getCode().toString());
        task.setTitle(file.name == null ? element.getName() : file.name);
        task.setExtraInfo(file.url);
        task.setTotalSize(file.size);
        task.setMd5(file.md5 == null ? "" : file.md5);
        task.setFileName(new File(file.url.replaceFirst("[?#].*$", "")).getName());
        task.setDirPath(dir);
        task.setUnzipDir(dir);
        config.put("course", root.getCode().toString());
        task.setConfig(config);
        return task;
    }

    /** Saves and queues the task (ahead of the others with playNext), telling the lists if it is new. */
    public final DownloadTask enqueue(DownloadTask task, boolean playNext) {
        // the callers queue on the mobile network after the user's 继续 (DialogUtils.checkActivation)
        mobileConfirmed = true;
        onNetworkChanged(context);
        boolean added = engine.getTask(task.getGroupKey(), task.getTaskId()) == null;
        if (playNext) {
            task.setPriority(task.getPriority() + 1);
        }
        DownloadTask stored = engine.addTask(task);
        if (added) {
            DownloadBus.getInstance().push(new DownloadEvent(1, stored));
        }
        return stored;
    }

    public final Container findCourseRoot(Container container) {
        Container root = CourseRepository.getInstance().findCourseRoot(container);
        return root == null ? container : root;
    }

    public long buildTaskId(Container container) {
        return findCourseRoot(container).getId();
    }

    public DownloadTask findTaskByKey(long groupKey, String taskId) {
        return engine.getTask(groupKey, taskId);
    }

    public DownloadTask getTask(Container element, Container parent) {
        return findTaskByKey(buildTaskId(parent), element.getCode().toString());
    }

    /** -1 no download, 0 downloaded, 1 downloading (or stopped before the end). */
    public int taskStatus(DownloadTask task) {
        if (task == null) {
            return -1;
        }
        return task.getTaskState() == 8 ? 0 : 1;
    }

    /** The tasks of a node: its code under any flag (the video and its epub handout). */
    public List<DownloadTask> findTasks(Container container) {
        NodeCode code = new NodeCode(container.getCode());
        code.setFlag(0);
        List<DownloadTask> found = new ArrayList<>();
        for (DownloadTask task : engine.getTasksByName(code.toString().substring(0, 3))) {
            NodeCode taskCode = new NodeCode(task.getTaskId());
            taskCode.setFlag(0);
            if (taskCode.equals(code)) {
                found.add(task);
            }
        }
        return found;
    }

    public List<DownloadTask> findTasksFor(NodeCode code) {
        List<DownloadTask> found = new ArrayList<>();
        for (DownloadTask task : engine.getTasksByName(code.toString())) {
            if (task.getTaskId().equals(code.toString())) {
                found.add(task);
            }
        }
        return found;
    }

    /** -1 when fewer than count tasks exist, 0 when all are done, else 1. */
    public int checkTasksCompleted(List<DownloadTask> tasks, int count) {
        if (tasks == null || tasks.size() < count) {
            return -1;
        }
        for (DownloadTask task : tasks) {
            if (task.getTaskState() != 8) {
                return 1;
            }
        }
        return 0;
    }

    public int checkTaskState(Container item, Container container) {
        return checkTasksCompleted(findTasks(item), container.code.isKindFour() ? 2 : 1);
    }

    public Flowable<DownloadTask> observeTask(DownloadTask task) {
        return engine.observeTask(task);
    }

    public Flowable<DownloadTask> observeTaskList(List<DownloadTask> tasks) {
        return engine.observeTasks(tasks);
    }

    public Flowable<DownloadTask> observeTasks() {
        return engine.getTasksObservable();
    }

    /** Sorts the queue again after a priority changed, and resumes the paused tasks. */
    public void resetAll() {
        engine.resumeAll();
    }

    /** The finished downloads of a course (of all courses when null). */
    public Observable<List<DownloadTask>> queryTasks(final Course course) {
        return Observable.fromCallable(new Callable<List<DownloadTask>>() {
            @Override
            public List<DownloadTask> call() {
                return ofCourse(engine.store.loadFinished(), course);
            }
        });
    }

    /** The downloads of a course (of all courses when null) that are not finished. */
    public Observable<List<DownloadTask>> loadTasks(final Course course) {
        return Observable.fromCallable(new Callable<List<DownloadTask>>() {
            @Override
            public List<DownloadTask> call() {
                return ofCourse(engine.store.loadUnfinished(), course);
            }
        });
    }

    public final List<DownloadTask> ofCourse(List<DownloadTask> tasks, Course course) {
        List<DownloadTask> found = new ArrayList<>();
        for (DownloadTask task : tasks) {
            if (course == null || course.equals(findCourse(task))) {
                found.add(task);
            }
        }
        return found;
    }

    public List<DownloadTask> getAllTasks() {
        return engine.store.loadAll();
    }

    /** The course a task belongs to, from what the task keeps of it. */
    public Course findCourse(DownloadTask task) {
        Course course = new Course();
        course.id = task.getGroupKey();
        course.name = task.getName();
        course.icon = task.getUrl().isEmpty() ? null : task.getUrl();
        course.code = new NodeCode(task.getConfig().getString("course"));
        return course;
    }

    /** Stops a download (the user paused it). */
    public void removeTask(DownloadTask task) {
        engine.removeTask(task);
    }

    /** Starts a stopped or failed download again. */
    public void updateTask(DownloadTask task) {
        engine.addTask(task);
    }

    /** Deletes a download and its files. */
    public void deleteFiles(DownloadTask task) {
        engine.deleteTask2(task);
        DownloadBus.getInstance().push(new DownloadEvent(2, task));
    }
}
