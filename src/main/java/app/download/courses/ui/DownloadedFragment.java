/*
 * Lists downloaded tasks grouped by course, and lets the user open a course's downloads or delete
 * all files of a course. Each onVisible rebuilds the list on an io thread: every task from
 * DownloadManager is filtered to state 8, collected, grouped by course, sorted, and handed to the
 * adapter on the main thread. The subscription field holds the running load so that a new load or
 * onDestroy can dispose it. onViewCreated creates the adapter and recyclerView that onVisible and
 * the dialog callbacks use.
 */
package app.download.courses.ui;

import analytics.stats.agent.StatsAgent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.EventTracker;
import app.ui.BaseFragment;
import app.util.FormatUtils;
import app.util.ToastHelper;
import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import download.dao.DownloadTask;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.dao.Course;
import cn.elrotia.learn1.modules.downloads.DownloadListActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class DownloadedFragment extends BaseFragment {
    public LoadMoreAdapter<DownloadGroup> adapter;
    /**
     * Disposable of the latest list load, replaced on each onVisible through onSubscribe.
     */
    public Disposable subscription;
    public RecyclerView recyclerView;

    public static DownloadedFragment newInstance() {
        return new DownloadedFragment();
    }

    @Override
    public void onVisible() {
        super.onVisible();

        // Disposing the previous load first keeps an older, slower load from overwriting the
        // adapter after a newer one.
        if(subscription != null){
            subscription.dispose();
        }

        // defer postpones getAllTasks until subscription, so with subscribeOn(io) below the task
        // list is read on an io thread.
        Observable.defer(new Callable<ObservableSource<DownloadTask>>() {
            @Override
            public ObservableSource<DownloadTask> call() throws Exception {
                return Observable.fromIterable(DownloadManager.getInstance().getAllTasks());
            }
        }).filter(new Predicate<DownloadTask>() {
            @Override
            public boolean test(DownloadTask task) {
                // Tasks in any other state are dropped before grouping and never appear in this
                // list.
                return task.getTaskState() == 8;
            }
        }).toList().toObservable().flatMap(new Function<List<DownloadTask>, Observable<DownloadGroup>>() {
            @Override
            public Observable<DownloadGroup> apply(List<DownloadTask> tasks) {
                // Groups are keyed by the Course from findCourse, so tasks share a group only when
                // their courses are equal as map keys.
                Map<Course, DownloadGroup> groups = new HashMap<>();
                for (DownloadTask task : tasks) {
                    Course course = DownloadManager.getInstance().findCourse(task);
                    DownloadGroup group = groups.get(course);
                    if (group == null) {
                        group = new DownloadGroup();
                        group.course = course;
                        groups.put(course, group);
                    }
                    // status counts the tasks in the group; e.g. three tasks of 10, 20 and 30 MB
                    // give status 3 and totalSize 60 MB.
                    group.status += 1;
                    group.totalSize += task.getTotalSize();
                    group.tasks.add(task);
                }
                return Observable.fromIterable(groups.values());
            }
        }).toSortedList(new Comparator<DownloadGroup>() {
            @Override
            public int compare(DownloadGroup o1, DownloadGroup o2) {
                if (o1 == null) {
                    return 1;
                } else if (o2 == null) {
                    return -1;
                }
                // Groups for which isKindSevenStrict is false sort before those for which it is
                // true; on the same side, year ascends, e.g. year 3 before year 5 since 3 - 5 is
                // negative.
                if (o1.course.code.isKindSevenStrict() != o2.course.code.isKindSevenStrict()) {
                    return o1.course.code.isKindSevenStrict() ? 1 : -1;
                }
                return o1.course.code.getYear() - o2.course.code.getYear();
            }
        }).toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<DownloadGroup>>() {
            @Override
            public void onNext(List<DownloadGroup> list) {
                // toSortedList emits a single list, so this runs once per load and replaces all
                // items.
                adapter.setItems(list);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                //empty
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                subscription = disposable;
            }
        });

        // The load above is asynchronous, so this check sees the items of the previous load; on
        // the first visit the list is empty and a linear layout is used, and tablets get a
        // two-column grid only once items are present.
        if(getResources().getBoolean(R.bool.is_tablet) && adapter.getItems() != null && adapter.getItems().size() > 0){
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.download_list_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops an in-flight load so its callbacks do not reach the adapter after destruction.
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.list);

        adapter = new LoadMoreAdapter<DownloadGroup>(R.layout.download_group_list_item){

            @Override
            public void bindItem(ViewHolder<DownloadGroup> holder, int position) {
                DownloadGroup group = holder.item;
                group.course.loadIcon((ImageView) holder.getView(R.id.thumbnail));
                holder.setText(com.google.android.material.R.id.content, group.course.name);

                // The title is formatted once per group object and cached; each reload builds new
                // groups, so counts and sizes are recomputed then.
                if (TextUtils.isEmpty(group.title)) {
                    group.title = getString(R.string.download_group_title,
                            group.status,
                            FormatUtils.formatSize(group.totalSize, true));
                }
                holder.setText(R.id.title, group.title);
            }

            @Override
            public int getEmptyStateLayoutRes(boolean isSearchResult) {
                return R.layout.empty_no_course;
            }

        };
        adapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DownloadGroup group = adapter.getItem(position);
                // A click that yields no group does nothing; otherwise the course's download list
                // opens.
                if (group != null) {
                    DownloadListActivity.start(getContext(), group.course, false);
                }
            }
        });
        adapter.setOnItemLongClickListener(new ViewHolder.ItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                // Long press always consumes the event and opens the delete confirmation for that
                // group.
                showDeleteDialog(adapter.getItem(position));
                return true;
            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * Logs the folder event on opening and the delete event only when the user confirms;
     * cancelling logs a separate cancel event.
     */
    public final void showDeleteDialog(final DownloadGroup group) {
        logFolderEvent(0, group.course.name);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.title(R.string.download_delete_item_dialog_title);
        builder.content(R.string.download_delete_item_dialog_content, new Object[]{group.course.name});
        builder.positiveColorRes(R.color.textC2);
        builder.positiveText(R.string.button_alert_button_sure);
        builder.negativeColorRes(R.color.textC12);
        builder.negativeText(R.string.button_alert_button_cancel);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction action) {
                logFolderEvent(1, group.course.name);
                // subscribeOn(io) starts the iteration on io, but observeOn(main) delivers each
                // task to onNext on the main thread, so deleteFiles runs there, one task at a
                // time.
                Observable.fromIterable(group.tasks).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownloadTask>() {

                    @Override
                    public void onNext(DownloadTask task) {
                        DownloadManager.getInstance().deleteFiles(task);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        dismissProgress2();
                        ToastHelper.showLong(getContext(), R.string.alert_toast_delete_failed);
                    }

                    @Override
                    public void onComplete() {
                        // The group leaves the list only after every task has gone through
                        // deleteFiles; on error it stays and a failure toast appears instead.
                        adapter.removeItem(group);
                        dismissProgress2();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // onSubscribe runs on the subscribing thread, the main thread of the
                        // dialog click, so the loading mask and start hint appear before any
                        // deletion.
                        showLoading(R.string.LoadingMaskWord);
                        ToastHelper.showLongFormatted(getContext(), R.string.download_delete_item_start_hint, new Object[]{group.course.name});
                    }
                });
            }
        });
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction action) {
                StatsAgent.onEvent(getActivity(), "download_delect_cancle");
                EventTracker.getInstance().track(getActivity(), "点击“取消”-删除弹窗");
            }
        });
        builder.show();

    }

    /**
     * type 0 marks the long press that opens the dialog and any other value marks the confirmed
     * delete; two maps carry the same course name because the two trackers take String and Object
     * values respectively.
     */
    public final void logFolderEvent(int type, String courseName) {
        HashMap<String, String> mapUMP = new HashMap<>();
        HashMap<String, Object> mapTA = new HashMap<>();
        mapUMP.put("文件夹名称", courseName);
        mapTA.put("文件夹名称", courseName);
        if (type == 0) {
            //长按或滑动“文件夹”
            StatsAgent.onEvent(getActivity(), "download_folder", mapUMP);
            EventTracker.getInstance().track(getActivity(), "长按或滑动“文件夹”", mapTA);
        } else {
            //点击“删除”
            StatsAgent.onEvent(getActivity(), "download_delete", mapUMP);
            EventTracker.getInstance().track(getActivity(), "点击“删除”", mapTA);
        }
    }
}
