/*
 * Shows one list of download tasks, either the finished ones or those still in progress, depending
 * on the "finished" argument, optionally narrowed to a course and a container. When the fragment
 * becomes visible, it builds the matching adapter and subscribes to add/remove events from
 * DownloadBus. It then loads the tasks from DownloadManager on a background thread. After that
 * load completes, it follows per-task updates so cards refresh, appear or disappear. Edit mode
 * slides in a bottom bar for select-all and delete, and the adapter keeps a checked count that
 * drives those buttons. The menu is invalidated only when edit availability or edit mode actually
 * changes.
 */
package app.download.courses.ui;

import analytics.stats.agent.StatsAgent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.EventTracker;
import app.download.queue.DownloadBus;
import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.course.cache.ContainerBitsCache;
import app.course.cache.CourseRepository;
import app.course.cache.NodeCode;
import app.ui.BaseFragment;
import app.util.FormatUtils;
import app.util.ToastHelper;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import download.dao.DownloadTask;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.dao.Course;
import cn.elrotia.learn1.modules.courses.cytalia.activity.CourseGuideActivity;
import cn.elrotia.learn1.modules.courses.cytalia.api.CourseService;
import cn.elrotia.learn1.modules.downloads.widget.SwipeLayout;
import cn.elrotia.learn1.modules.player.VideoActivity;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 统一的下载列表，用于区分已完成和正在下载的列表。
 */
public class DownloadListFragment extends BaseFragment implements View.OnClickListener, EditableFragment {
    /**
     * Created in onVisible, so it is null until then; isEditMode and canEdit check for null before
     * using it.
     */
    public DownloadAdapter adapter;
    public Course course;
    public Container container;
    /**
     * Read from the arguments in onCreate; it chooses both the repository query in loadItems and
     * the adapter/layout in onVisible.
     */
    public boolean finished;
    public DownloadManager repository = DownloadManager.getInstance();
    /**
     * Replaced on every load and disposed before the next one; playDisposable and eventDisposable
     * follow the same lifecycle, and onDestroy disposes all three.
     */
    public Disposable loadDisposable;
    public Disposable playDisposable;
    /**
     * Subscribed at most once because subscribeDownloadEvents only subscribes while this is null.
     */
    public Disposable eventDisposable;

    public LinearLayout bottomBar;
    public AppCompatTextView selectAllView;
    public AppCompatTextView deleteView;
    /**
     * Snapshot of canEdit taken just before the list changes; refreshOptionsMenu compares it with
     * the new value to decide whether the menu must be rebuilt.
     */
    public boolean hadChecked = false;
    /**
     * Snapshot of isEditMode taken at the start of toggleEditMode, compared the same way in
     * refreshOptionsMenu.
     */
    public boolean wasEditing = false;

    /**
     * A null course or container is simply not put into the bundle, so onCreate's containsKey
     * checks leave the matching field null.
     */
    public static DownloadListFragment newInstance(@Nullable Course course, @Nullable Container container, boolean isFinished) {
        Bundle args = new Bundle();
        if (course != null) {
            args.putParcelable("course", course);
        }
        if (container != null) {
            args.putParcelable("container", container);
        }
        args.putBoolean("finished", isFinished);

        DownloadListFragment fragment = new DownloadListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_download_list, container, false);
    }

    @Override
    public boolean isEditMode() {
        return adapter != null && adapter.isEditing();
    }

    @Override
    public void toggleEditMode() {
        if (getContext() == null) {
            return;
        }
        // Recorded before the flip so refreshOptionsMenu sees a difference and invalidates the
        // menu.
        wasEditing = isEditMode();
        if (wasEditing) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_down);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bottomBar.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            bottomBar.startAnimation(anim);
            adapter.setEditing(false);
        } else {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_up);
            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.startAnimation(anim);
            adapter.setEditing(true);
        }
        refreshOptionsMenu();
    }

    // 存在数据可以编辑
    @Override
    public boolean canEdit() {
        return adapter != null && (adapter.getDataCount() > 0);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onVisible() {
        super.onVisible();

        bottomBar = getView().findViewById(R.id.layout_bottom_bar);
        selectAllView = getView().findViewById(R.id.action_select_all);
        selectAllView.setOnClickListener(this);
        deleteView = getView().findViewById(R.id.action_delete);
        deleteView.setOnClickListener(this);

        // The finished list uses the base adapter with the course so rows can show its icon; the
        // running list uses CourseDownloadAdapter, which passes a null course and binds progress
        // and controls instead.
        if (finished) {
            adapter = new DownloadAdapter(course, R.layout.layout_download_finished_item);
        } else {
            adapter = new CourseDownloadAdapter(R.layout.layout_download_running_item);
        }

        // Returning false in edit mode leaves the long press unconsumed; otherwise the delete
        // dialog is shown for the pressed item.
        adapter.setOnItemLongClickListener(new ViewHolder.ItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                //1.如果是可编辑状态，长按直接失效
                if (adapter.isEditing()) {
                    return false;
                }
                //2.如果不是可编辑状态，那么长按会出现删除对话框
                showDeleteDialogFor(adapter.getItem(position));
                return true;
            }
        });
        // The select-all button switches its label to "select none" once every item is checked,
        // and delete is enabled only while at least one item is checked.
        adapter.setOnCheckedCountListener(new DownloadAdapter.OnCheckedCountListener() {
            @Override
            public void onCheckedCountChanged(int checkedCount) {
                if (adapter.isAllChecked()) {
                    selectAllView.setText(R.string.action_select_none);
                } else {
                    selectAllView.setText(R.string.action_select_all);
                }

                if (checkedCount > 0) {
                    deleteView.setEnabled(true);
                } else {
                    deleteView.setEnabled(false);
                }
            }
        });
        // In the running list a tap toggles the item's check (toggleItem ignores it outside edit
        // mode). In the finished list, files ending in .zip, .pdf, .docx, .doc, .xls, .ppt or .txt
        // are ignored, and anything else is opened.
        adapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!finished) {
                    adapter.toggleItem(position);
                } else {
                    SpeedTracker tracker = adapter.getItem(position);
                    if (tracker.task.getFileName().endsWith(".zip") || tracker.task.getFileName().endsWith(".pdf")
                            || tracker.task.getFileName().endsWith(".docx") || tracker.task.getFileName().endsWith(".doc")
                            || tracker.task.getFileName().endsWith(".xls") || tracker.task.getFileName().endsWith(".ppt")
                            ||tracker.task.getFileName().endsWith(".txt")) {
                        return;
                    }
                    openItem(tracker);
                }
            }
        });

        RecyclerView recyclerView = getView().findViewById(R.id.recycler_view);
        // A change duration of 0 means the frequent per-item setItem calls from progress updates
        // redraw without the change cross-fade.
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        animator.setChangeDuration(0);
        recyclerView.setItemAnimator(animator);
        recyclerView.setAdapter(adapter);

        // Bus events are subscribed before loading, so tasks added or removed during the load are
        // still applied to the adapter.
        subscribeDownloadEvents();

        loadItems();
    }

    /**
     * 打开已下载的资源。
     *
     * @param tracker 被点击的列表项
     */
    public final void openItem(SpeedTracker tracker) {
        if (!finished) {
            return;
        }

        String taskId = tracker.task.getTaskId();
        NodeCode nodeCode = new NodeCode(taskId);
        nodeCode.setLevel(0);
        nodeCode.setIndex(0);

        CourseRepository courseRepository = CourseRepository.getInstance();
        // Worked case: a kind-five code with flag two is not routed to the guide; it falls to the
        // video branch below.
        if (nodeCode.isKindFour() || nodeCode.isKindSix() || (nodeCode.isKindFive() && !nodeCode.isFlagTwo())) {
            nodeCode.setFlag(0);
            Container pressGuide = courseRepository.findContainerByCode(nodeCode);
            ToastHelper.showShort(getContext(),"请点击“超级智能学习”或“自由学习”进行学习");
            CourseGuideActivity.start(getContext(), pressGuide);

        } else {
            nodeCode.setFlag(0);
            if (nodeCode.isKindFive()) {
                nodeCode.setScore(0);
            }
            Container pressGuide = courseRepository.findContainerByCode(nodeCode);
            // The stored config may wrap the video data under "response" or hold it directly;
            // either shape is converted to a VideoResponse.
            JSONObject configObj = tracker.task.getConfig().getJSONObject("response");
            if (configObj == null)
                configObj = tracker.task.getConfig();

            CourseService.VideoResponse response = configObj.toJavaObject(CourseService.VideoResponse.class);
            // If the repository has no container for the code, the video element from the saved
            // response is used instead.
            if (pressGuide == null)
                pressGuide = response.getVideoElement();
            // 没有权限且不是免费资源时不允许打开
            if (pressGuide != null && !ContainerBitsCache.getInstance().isAccessible(pressGuide) && (response == null || response.isFree == 0)) {
                ToastHelper.showShort(getContext(), "该账号暂无权限");
                return;
            }

            // Built fresh from the task id, so it keeps the original flag that the earlier
            // setFlag(0) calls cleared on nodeCode.
            NodeCode freeTimeNodeCode = new NodeCode(taskId);
            Container entranceContainer = new Container();
            Container videoContainer = null;

            DownloadManager taskRepository = DownloadManager.getInstance();
            // A flag-two task is itself the entrance. The matching flag-one code is passed as the
            // video container only if DownloadManager has tasks for it; otherwise null is passed.
            if (freeTimeNodeCode.isFlagTwo()) {
                entranceContainer.setCode(freeTimeNodeCode);
                NodeCode codeFlagOne = new NodeCode(taskId);
                codeFlagOne.setFlagOne();
                List<DownloadTask> chapterTask = taskRepository.findTasksFor(codeFlagOne);
                if (chapterTask != null && !chapterTask.isEmpty()) {
                    videoContainer = new Container();
                    videoContainer.setCode(codeFlagOne);
                }
                VideoActivity.start(getActivity(), pressGuide, entranceContainer, videoContainer, tracker.task.getTitle());
            } else if (freeTimeNodeCode.isFlagOne()) {
                Container doorLeaf = new Container();
                doorLeaf.setCode(freeTimeNodeCode);
                NodeCode codeFlagTwo = new NodeCode(taskId);
                codeFlagTwo.setFlagTwo();
                entranceContainer.setCode(codeFlagTwo);

                List<DownloadTask> videoTasks = taskRepository.findTasksFor(codeFlagTwo);
                if (videoTasks != null && !videoTasks.isEmpty()) {
                    VideoActivity.start(getActivity(), pressGuide, entranceContainer, doorLeaf, tracker.task.getTitle());
                }
            }
        }
    }

    // 加载下载列表
    public final void loadItems() {
        // Cancels any load still in flight so an older result cannot overwrite a newer one in the
        // adapter.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        // defer picks the repository call at subscription time: queryTasks for the finished list,
        // loadTasks for the running one. The course may be null.
        Observable.defer(new Callable<ObservableSource<List<DownloadTask>>>() {
            @Override
            public ObservableSource<List<DownloadTask>> call() throws Exception {
                if (finished) {//已完成
                    return repository.queryTasks(course);
                }
                return repository.loadTasks(course);
            }
        })
                .flatMap(new Function<List<DownloadTask>, Observable<DownloadTask>>() {
                    @Override
                    public Observable<DownloadTask> apply(List<DownloadTask> downloadTasks) {
                        return Observable.fromIterable(downloadTasks);
                    }
                })
                .filter(new Predicate<DownloadTask>() {
                    @Override//按当前容器的类型过滤task
                    public boolean test(DownloadTask task) {
                        NodeCode taskCode = new NodeCode(task.getTaskId());
                        Container container = DownloadListFragment.this.container;
                        if (container != null && !container.code.isCompletedNode() && !container.code.isKindOne() && !container.code.isKindSevenStrict()) {
                            if (container.code.isKindFive()) {
                                return taskCode.isKindFive();
                            }
                            if (container.code.isKindFour()) {
                                return taskCode.isKindFour() || taskCode.isKindSix() || taskCode.isKindFive();
                            }
                            if (container.code.isKindThree()) {
                                return taskCode.isKindThree() && taskCode.getScore() == container.code.getScore();
                            }
                            if (container.code.isKindEight()) {
                                return taskCode.isKindEight();
                            }
                            return false;
                        } else {
                            if (taskCode.isKindEight()) {
                                return container == null || container.code.isKindEight();
                            }
                            return true;
                        }
                    }
                })
                .map(new Function<DownloadTask, SpeedTracker>() {
                    @Override
                    public SpeedTracker apply(DownloadTask task) {
                        return new SpeedTracker(task);
                    }
                })
                .toList()
                .toObservable()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SpeedTracker>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loadDisposable = d;
                    }

                    @Override
                    public void onNext(List<SpeedTracker> speedTrackers) {
                        // Snapshot taken before setItems so refreshOptionsMenu can tell whether
                        // the list went from empty to non-empty or back.
                        hadChecked = canEdit();
                        adapter.setItems(speedTrackers);
                        refreshOptionsMenu();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        //load结束后订阅，否则有临界情况问题
                        observePlayProgress();
                    }
                });
    }

    // 订阅单例类中的task数据，task数据变化时更新对应的列表项
    public final void observePlayProgress() {
        if (playDisposable != null) {
            playDisposable.dispose();
        }
        playDisposable = repository.observeTasks()
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<DownloadTask>() {
                    @Override
                    public void accept(DownloadTask task) throws Exception {
                        updateItem(task);
                    }
                })
                .subscribe();
    }

    // 更新下载task状态
    public final void updateItem(DownloadTask task) {
        // 已完成列表只处理状态为 8（下载完成）的任务
        if (finished && task.getTaskState() != 8) {
            return;
        }
        if (finished && task.getTaskState() == 8) {
            if (course != null && !repository.findCourse(task).equals(course)) {
                return;
            }
            hadChecked = canEdit();
            adapter.onErrorBound(task);
            refreshOptionsMenu();
        } else {
            // 更新对应的卡片
            adapter.onLoadingMoreBound(task);
        }
    }

    // 可编辑状态或编辑模式发生变化时刷新菜单
    public final void refreshOptionsMenu() {
        if (getActivity() == null) {
            return;
        }

        if (hadChecked != canEdit() || wasEditing != isEditMode()) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Handles bus events on the main thread. Type 1 adds the task when it is not already listed,
     * when the list is the running list or the task is in state 8, and when its course matches or
     * no course is set. Type 2 removes the listed item. Other combinations are ignored.
     */
    public final void subscribeDownloadEvents() {
        if (eventDisposable == null) {
            eventDisposable = DownloadBus.getInstance().eventsOf(DownloadEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<DownloadEvent>() {
                        @Override
                        public void accept(DownloadEvent downloadEvent) throws Exception {
                            SpeedTracker tracker = findAdapterItem(downloadEvent.task);
                            // 1：添加任务，2：移除任务
                            if (tracker == null && downloadEvent.type == 1 && (!finished || downloadEvent.task.getTaskState() == 8)) {
                                if (course == null) {
                                    adapter.onErrorBound(downloadEvent.task);
                                } else {
                                    if (DownloadManager.getInstance().findCourse(downloadEvent.task).equals(course)) {
                                        adapter.onErrorBound(downloadEvent.task);
                                    }
                                }
                            } else if (tracker != null && downloadEvent.type == 2) {
                                adapter.removeItem(tracker);
                            }
                        }
                    })
                    .subscribe();
        }
    }

    @Override
    public void onClick(View v) {
        // Select-all flips between all and none. Delete deletes the files of checked items on an
        // io thread, removes each emitted item on the main thread, and then, on success or error,
        // refreshes the menu, hides the progress and leaves edit mode.
        switch (v.getId()) {
            case R.id.action_select_all:
                StatsAgent.onEvent(getActivity(), "download_select_all");
                EventTracker.getInstance().track(getActivity(), "点击“全选”-编辑");
                adapter.toggleSelectAll();
                break;
            case R.id.action_delete:
                adapter.checkedItemsObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<SpeedTracker>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                                showLoading(R.string.notice_loading);
                                // Taken as the deletion starts so that emptying the list can be
                                // detected and the menu updated afterwards.
                                hadChecked = canEdit();
                            }

                            @Override
                            public void onNext(SpeedTracker speedTracker) {
                                adapter.removeItem(speedTracker);
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                refreshOptionsMenu();
                                dismissProgress2();
                                // The fragment is in edit mode when delete is tapped, so this
                                // toggle always closes it.
                                toggleEditMode();
                            }

                            @Override
                            public void onComplete() {
                                refreshOptionsMenu();
                                dismissProgress2();
                                toggleEditMode();
                            }
                        });

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments().containsKey("course")) {
            course = getArguments().getParcelable("course");
        }

        if (getArguments().containsKey("container")) {
            container = getArguments().getParcelable("container");
        }

        finished = getArguments().getBoolean("finished");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        if (playDisposable != null) {
            playDisposable.dispose();
        }
        if (eventDisposable != null) {
            eventDisposable.dispose();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * 显示删除确认对话框，长按某一个卡片时使用。
     * 确认后从列表中移除并删除该任务。
     */
    public final void showDeleteDialogFor(SpeedTracker tracker) {
        trackDownloadAction(0, tracker.task.getTitle());
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.title(R.string.notice_delete_confirm);
        builder.content(tracker.task.getTitle());
        builder.positiveColorRes(R.color.color_primary);
        builder.positiveText(R.string.action_delete);
        builder.negativeColorRes(R.color.color_text_4_5);
        builder.negativeText(R.string.action_cancel);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override// 删除
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                hadChecked = canEdit();
                adapter.addItemAndPersist(tracker);
                refreshOptionsMenu();
                trackDownloadAction(1, tracker.task.getTitle());
            }
        });
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override// 取消
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                StatsAgent.onEvent(getActivity(), "download_delect_cancle");
                EventTracker.getInstance().track(getActivity(), "点击“取消”-删除弹窗");
            }
        });
        builder.show();
    }

    /**
     * Action 0 logs the long-press or swipe on a file card, and any other value logs the delete
     * click. Both events carry the title; the StatsAgent map is sent empty.
     */
    public final void trackDownloadAction(int i, String title) {
        HashMap<String, String> clickMap = new HashMap<>();
        HashMap<String, Object> actionMap = new HashMap<>();
        actionMap.put("文件名称", title);
        if (i == 0) {
            StatsAgent.onEvent(getActivity(), "download_file", clickMap);
            EventTracker.getInstance().track(getActivity(), "长按或滑动“文件卡片”", actionMap);
        } else {
            StatsAgent.onEvent(getActivity(), "download_delete", clickMap);
            EventTracker.getInstance().track(getActivity(), "点击“删除”", actionMap);
        }
    }

    /**
     * 在adapter中查找对应task的列表项
     *
     * @param targetTask 当前单例类的某个下载任务
     * @return 找到的列表项，没有则为null
     */
    @Nullable
    public final SpeedTracker findAdapterItem(DownloadTask targetTask) {
        for (SpeedTracker item : adapter.getItems()) {
            if (item.task.equals(targetTask)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Adapter for the running list. It passes a null course, so no course icon is loaded, and each
     * row binds title, progress bar, size text, status, the start/pause button and the checkbox.
     */
    public static class CourseDownloadAdapter extends DownloadAdapter {
        public CourseDownloadAdapter(@LayoutRes int layoutId) {
            super(null, layoutId);
        }

        @Override
        public void bindItem(ViewHolder<SpeedTracker> holder, int position) {
            DownloadTask task = holder.item.task;

            holder.setText(R.id.title, task.getTitle());
            bindProgress(holder, task);
            bindProgressText(holder, task);
            bindStatus(holder, task);
            bindActions(holder, task);
            bindCheckbox(holder, position);
        }

        @Override
        public void onEmptyBound(ViewHolder holder, boolean end) {
            super.onEmptyBound(holder, end);

            holder.setTextRes(R.id.text, R.string.text_allow_notify);
        }

        /**
         * The operate button pauses tasks in states 1, 2, 3 or 5 (removeTask, then state 6) and
         * resumes tasks in states 4, 6 or 7 (updateTask, then state 1). Other states are left as
         * they are. The card is then rebound through onLoadingMoreBound.
         */
        public final void bindActions(final ViewHolder<SpeedTracker> holder, final DownloadTask task) {
            holder.setOnClickListener(R.id.action_operate, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (task.getTaskState()) {
                        case 1:
                        case 2:
                        case 3:
                        case 5:
                            // 暂停
                            repository.removeTask(task);
                            task.setTaskState(6);
                            break;
                        case 4:
                        case 6:
                        case 7:
                            // 开始
                            repository.updateTask(task);
                            task.setTaskState(1);
                            break;
                        default:
                            break;
                    }
                    onLoadingMoreBound(task);
                }
            });
        }

        public final void bindProgress(ViewHolder<SpeedTracker> holder, DownloadTask task) {
            // Percentage uses long arithmetic to avoid int overflow on large files; 30 of 120
            // bytes gives 25. An unknown or zero total shows 0.
            holder.setProgress(R.id.progress_bar,
                    task.getTotalSize() > 0 ? (int) (task.downloadedSize * 100L / task.getTotalSize()) : 0);
            holder.getView(R.id.progress_bar).setPadding(0, 0, 0, 0);
        }

        /**
         * The pause icon is set first as the default. States 2, 8 and any unlisted state keep that
         * icon and leave the status text and color as they were last bound on this row.
         */
        public final void bindStatus(ViewHolder<SpeedTracker> holder, DownloadTask task) {
            holder.setImageResource(R.id.action_operate, R.drawable.ic_pause_grey_24dp);
            holder.item.reset();
            switch (task.getTaskState()) {
                case 1:
                    holder.setTextRes(R.id.status, R.string.label_state_prepare);
                    holder.setTextColorRes(R.id.status, R.color.color_state_active);
                    holder.setImageResource(R.id.action_operate, R.drawable.ic_downloading_grey_24dp);
                    break;
                case 3:
                    // 显示下载速度
                    holder.setText(R.id.status, holder.item.nextSpeedText());
                    holder.setTextColorRes(R.id.status, R.color.color_state_active);
                    holder.setImageResource(R.id.action_operate, R.drawable.ic_downloading_grey_24dp);
                    break;
                case 4:
                    holder.setTextRes(R.id.status, R.string.label_state_error);
                    holder.setTextColorRes(R.id.status, R.color.color_state_inactive);
                    holder.setImageResource(R.id.action_operate, R.drawable.ic_play_arrow_grey_24dp);
                    break;
                case 5:
                    holder.setTextRes(R.id.status, R.string.label_state_loading);
                    holder.setTextColorRes(R.id.status, R.color.color_state_active);
                    holder.setImageResource(R.id.action_operate, R.drawable.ic_pause_grey_24dp);
                    break;
                case 6:
                    holder.setTextRes(R.id.status, R.string.label_state_pause);
                    holder.setTextColorRes(R.id.status, R.color.color_state_inactive);
                    holder.setImageResource(R.id.action_operate, R.drawable.ic_play_arrow_grey_24dp);
                    break;
                case 7:
                    holder.setTextRes(R.id.status, R.string.label_state_cancel);
                    holder.setTextColorRes(R.id.status, R.color.color_state_inactive);
                    holder.setImageResource(R.id.action_operate, R.drawable.ic_play_arrow_grey_24dp);
                    break;
                default:
                    break;
            }
        }

        /**
         * Shows "downloaded/total", each formatted by FormatUtils.formatSize.
         */
        public final void bindProgressText(ViewHolder<SpeedTracker> holder, DownloadTask task) {
            String totalSize = FormatUtils.formatSize(task.getTotalSize(), true);
            holder.setText(R.id.progress_text, FormatUtils.formatSize(task.downloadedSize, true) + "/" + totalSize);
        }
    }

    /**
     * Base adapter, used directly for the finished list. Each SpeedTracker's started flag serves
     * as its checked state, and checkedCount is kept in step with those flags. The read/write lock
     * guards the paths that read or change the items together with the count.
     */
    public static class DownloadAdapter extends LoadMoreAdapter<SpeedTracker> {
        public final DownloadManager repository = DownloadManager.getInstance();
        public final Course course;

        public boolean editing = false;
        // 当前已勾选的数量
        public int checkedCount = 0;
        public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
        public OnCheckedCountListener listener;

        public DownloadAdapter(Course course, @LayoutRes int layoutId) {
            super(layoutId);

            this.course = course;
        }

        /**
         * Flips the item's checked flag, adjusts checkedCount by one, notifies the listener and
         * rebinds the row. Outside edit mode it does nothing.
         */
        public void toggleItem(int position) {
            if (!isEditing()) {
                return;
            }
            //直接修改data数据，更新指定属性
            SpeedTracker tracker = getItem(position);
            tracker.started = !tracker.started;
            if (tracker.started) {
                checkedCount++;
            } else {
                checkedCount--;
            }
            if (listener != null) {
                listener.onCheckedCountChanged(checkedCount);
            }
            notifyItemChanged(position);
        }

        // 发射已勾选的列表项，并删除对应的任务
        public final Observable<SpeedTracker> checkedItemsObservable() {
            return Observable.just(getItems())
                    .flatMap(new Function<List<SpeedTracker>, Observable<SpeedTracker>>() {
                        @Override
                        public Observable<SpeedTracker> apply(List<SpeedTracker> items) {
                            return Observable.fromIterable(new ArrayList<>(items));
                        }
                    })
                    .filter(new Predicate<SpeedTracker>() {
                        @Override
                        public boolean test(SpeedTracker tracker) {
                            if (tracker.started) {
                                repository.deleteFiles(tracker.task);
                                return true;
                            }
                            return false;
                        }
                    })
                    .subscribeOn(Schedulers.io());
        }

        public boolean isAllChecked() {
            lock.readLock().lock();
            try {
                // Uses >=, so an empty list with 0 checked counts as all checked.
                return checkedCount >= getDataCount();
            } finally {
                lock.readLock().unlock();
            }
        }

        public boolean isEditing() {
            return editing;
        }

        //全选--清除复选框
        public void toggleSelectAll() {
            boolean selectAll = isAllChecked();

            lock.readLock().lock();
            try {
                //更新data
                for (SpeedTracker tracker : getItems()) {
                    tracker.started = !selectAll;
                }
                notifyDataSetChanged();

                if (selectAll) {//已选  全-->空
                    checkedCount = 0;
                } else {//未选 空-->全
                    checkedCount = getDataCount();
                }

                if (listener != null) {//刷新全选--空的状态
                    listener.onCheckedCountChanged(checkedCount);
                }
            } finally {
                lock.readLock().unlock();
            }
        }

        // 设置回调监听，外部监听选择的数量
        public void setOnCheckedCountListener(OnCheckedCountListener listener) {
            this.listener = listener;
        }

        @Override
        public void bindItem(final ViewHolder<SpeedTracker> holder, final int position) {
            SpeedTracker tracker = holder.item;
            if (course != null) {
                course.loadIcon((ImageView) holder.getView(R.id.image_icon));
            }
            holder.setText(R.id.title, tracker.task.getTitle());
            holder.setText(R.id.progress_text, FormatUtils.formatSize(tracker.task.getTotalSize(), true));

            bindCheckbox(holder, position);
        }

        @Override    //空状态的Layout
        public int getEmptyStateLayoutRes(boolean byUser) {
            return R.layout.layout_download_finished_empty;
        }

        /**
         * Rebinds every row so bindCheckbox can open or close each row's swipe control to match
         * the new mode.
         */
        public void setEditing(boolean isEditing) {
            editing = isEditing;
            notifyDataSetChanged();
        }

        /**
         * The itemView tag records whether this row's swipe is currently open, so open() and
         * close() are called only when the mode changes. An untagged row counts as closed. The
         * click handler reads the item at the position captured at bind time.
         */
        public void bindCheckbox(final ViewHolder<SpeedTracker> holder, final int position) {
            //初始化选择框状态
            holder.setChecked(R.id.checkbox, holder.item.started);
            Boolean viewEditing = (Boolean) holder.itemView.getTag();
            if (viewEditing == null) {
                viewEditing = false;// 记录当前view 是否处于编辑状态
                holder.itemView.setTag(false);
            }
            if (editing && !viewEditing) {//进入编辑状态时打开侧滑
                ((SwipeLayout) holder.getView(R.id.swipe_control)).open();
                holder.itemView.setTag(editing);
            } else if (!editing && viewEditing) {
                ((SwipeLayout) holder.getView(R.id.swipe_control)).close();
                holder.itemView.setTag(editing);
            }
            //通过position设置原始数据 点击之后改变SpeedTracker的属性
            holder.getView(R.id.checkbox).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Checkable checkbox = (Checkable) v;
                    checkbox.toggle();

                    SpeedTracker tracker = getItem(position);
                    if (tracker != null) {

                        tracker.started = checkbox.isChecked();
                        if (checkbox.isChecked()) {
                            checkedCount++;
                        } else {
                            checkedCount--;
                        }

                        if (DownloadAdapter.this.listener != null) {//外部监听事件
                            DownloadAdapter.this.listener.onCheckedCountChanged(checkedCount);
                        }
                    }
                }
            });
        }

        /**
         * Appends a new tracker under the write lock.
         */
        public void onErrorBound(DownloadTask task) {
            lock.writeLock().lock();
            try {
                super.addItem(new SpeedTracker(task));
            } finally {
                lock.writeLock().unlock();
            }
        }

        // 已完成和未完成任务加载入口
        @Override
        public void setItems(List<SpeedTracker> items) {
            lock.writeLock().lock();
            try {
                super.setItems(items);
            } finally {
                lock.writeLock().unlock();
            }
        }

        // 删除dialog的确认事件，已完成和未完成都会调用
        public void addItemAndPersist(SpeedTracker tracker) {
            removeItem(tracker);
            repository.deleteFiles(tracker.task);
        }

        @Override
        public void removeItem(SpeedTracker tracker) {
            lock.writeLock().lock();
            try {
                List<SpeedTracker> items = getItems();
                final int indexOf = items.indexOf(tracker);
                if (indexOf < 0) {
                    return;
                }
                super.removeItemAt(indexOf);
                if (tracker.started) {
                    checkedCount--;
                    if (listener != null) {
                        listener.onCheckedCountChanged(checkedCount);
                    }
                }
            } finally {
                lock.writeLock().unlock();
            }
        }

        // 更新对应task的卡片，下载完成（状态 8）的任务从列表中移除
        public void onLoadingMoreBound(DownloadTask task) {
            lock.writeLock().lock();
            try {
                List<SpeedTracker> loaded = getItems();
                for (int i = 0; i < loaded.size(); i++) {
                    SpeedTracker tracker = loaded.get(i);
                    if (tracker.task.getSortIndex() == task.getSortIndex() && tracker.task.getTaskId().equals(task.getTaskId())) {
                        if (task.getTaskState() == 8) {
                            removeItem(tracker);
                            if (listener != null) {
                                listener.onCheckedCountChanged(checkedCount);
                            }
                        } else {
                            tracker.task = task;
                            setItem(i, tracker);
                        }
                        break;
                    }
                }
            } finally {
                lock.writeLock().unlock();
            }
        }

        /**
         * Receives the new checked count after each toggle, select-all or removal of a checked
         * item.
         */
        public interface OnCheckedCountListener {
            void onCheckedCountChanged(int count);
        }
    }
}
