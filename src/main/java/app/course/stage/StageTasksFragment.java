/*
 * Lists the study tasks of one stage inside MonitorActivity and opens ModuleDetailActivity for a
 * task that has a package. onCreateView inflates the layout and starts loadTasks, which reads the
 * stage index from the arguments and fetches record info asynchronously. On success the response
 * replaces tasks, and setupTaskList builds the list if the fragment is still added. A row click
 * looks up the same tasks list by position, launches the detail screen with the course, stage and
 * module, and reports the click to two analytics trackers.
 */
package app.course.stage;

import analytics.stats.agent.StatsAgent;
import app.analytics.EventTracker;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.access.AccountStore;
import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.network.ErrorResponse;
import app.network.HttpErrorObserver;
import app.courses.plan.api.StudyApi.RecordInfo;
import app.courses.plan.api.StudyApiClient;
import app.ui.BaseFragment;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.monitor.ModuleDetailActivity;
import cn.elrotia.learn1.modules.courses.monitor.MonitorActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StageTasksFragment extends BaseFragment {

    public View rootView;
    /**
     * Set from the arguments in loadTasks and passed on by the click handler; 0 when the argument
     * is absent.
     */
    public int stageIndex = 0;
    /**
     * Replaced as a whole by each response. The click handler indexes this list, so it must stay
     * the same list the adapter was given.
     */
    public List<RecordInfo> tasks = new ArrayList<>();

    /**
     * Reads stage_index from the fragment arguments, falling back to 0 when the key is missing,
     * then requests that stage's records.
     */
    public void loadTasks() {
        int userId = AccountStore.getUserId();
        MonitorActivity activity = (MonitorActivity) getActivity();
        int productId = activity.getCourseContainer().getCode().getId();
        int studyType = activity.getCourseContainer().getCode().getType();
        stageIndex = getArguments().getInt("stage_index", 0);
        showProgress("获取本阶段学习详情...");
        StudyApiClient.getInstance().getRecordInfo(userId, productId, studyType, stageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<List<RecordInfo>>() {
                    @Override
                    public void onNext(List<RecordInfo> value) {
                        dismissProgress2();
                        // The response is stored even when the fragment is no longer added; only
                        // the list building is skipped.
                        tasks = value;

                        // A fragment that is not added cannot resolve resources, and setupTaskList
                        // needs them for the tablet check.
                        if (isAdded()) {
                            setupTaskList();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On any error the progress is closed and the list is never built, so the
                        // screen stays without rows.
                        super.onError(e);
                        dismissProgress2();
                    }

                    @Override
                    public void showError(int code, @NonNull ErrorResponse res) {
                        super.showError(code, res);
                        dismissProgress2();
                    }
                });
    }

    public final void setupTaskList() {
        RecyclerView list = rootView.findViewById(R.id.task_list);
        // Tablets get a two-column grid; other devices get a single vertical list.
        if (getResources().getBoolean(R.bool.isTablet)) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            list.setLayoutManager(gridLayoutManager);
        } else {
            list.setLayoutManager(new LinearLayoutManager(getActivity()));
        }

        LoadMoreAdapter<RecordInfo> mAdapter = new LoadMoreAdapter<RecordInfo>(R.layout.layout_item_study_task) {
            @Override
            public void setOnItemClickListener(ViewHolder.OnItemClickListener listener) {
                super.setOnItemClickListener(listener);
            }

            @Override
            public void bindItem(ViewHolder<RecordInfo> viewHolder, int position) {
                TextView textName, textRedSpot, textSub;
                textName = (TextView) viewHolder.getView(R.id.txt_module_name);
                textRedSpot = (TextView) viewHolder.getView(R.id.txt_red_spot);
                textSub = (TextView) viewHolder.getView(R.id.txt_sub);

                RecordInfo task = viewHolder.getItem();
                textName.setText(task.getModuleName());
                // Both branches set visibility and text, so a recycled row does not keep the red
                // spot or text of an earlier task. With a package the subtitle is the package name
                // plus a fixed suffix; without one a fixed no-record text is shown.
                if (task.hasPackage()) {
                    textRedSpot.setVisibility(View.VISIBLE);
                    textSub.setText(task.getPackageName() + "学习任务");
                } else {
                    textRedSpot.setVisibility(View.GONE);
                    textSub.setText("暂无学习记录");
                }
            }
        };
        list.setAdapter(mAdapter);
        // The adapter gets the same tasks list that the click handler indexes, so a click position
        // maps to the task drawn in that row.
        mAdapter.setItems(tasks);
        mAdapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RecordInfo task = tasks.get(position);
                // Tasks without a package ignore clicks.
                if (task.hasPackage()) {
                    Intent intent = new Intent(getActivity(), ModuleDetailActivity.class);
                    Bundle localBundle = new Bundle();
                    // The bundle carries the course container as a parcelable, the current stage
                    // index and the task's module id.
                    localBundle.putParcelable("course_node", ((MonitorActivity) getActivity()).getCourseContainer());
                    localBundle.putInt("stage_index", stageIndex);
                    localBundle.putInt("module_id", task.getModuleId());
                    intent.putExtras(localBundle);
                    getActivity().startActivity(intent);

                    // The report reads the task's mModuleName field directly, while the row label
                    // comes from getModuleName().
                    reportModuleClick(task.mModuleName);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_fragment_stage_taskstudy, container, false);
        // Loading starts before the view is returned, but its result arrives on a later
        // main-thread callback, by which time rootView is assigned.
        loadTasks();
        return rootView;
    }

    /**
     * 汇报点击某个学习详情模块操作
     */
    public final void reportModuleClick(String moduleName) {
        // The same click is sent to two trackers: StatsAgent with a string map under the event id
        // "progress_module", and EventTracker with an object map under a descriptive event name,
        // both keyed by the module name.
        HashMap<String, String> map = new HashMap<>();
        map.put("模块名称", moduleName);
        StatsAgent.onEvent(getActivity(), "progress_module", map);

        HashMap<String, Object> map1 = new HashMap<>();
        map1.put("模块名称", moduleName);
        EventTracker.getInstance().track(getActivity(), "点击“模块名称”-学习详情", map1);
    }
}
