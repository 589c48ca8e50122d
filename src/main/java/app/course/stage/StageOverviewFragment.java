/*
 * Builds a study-status table for the host MonitorActivity: a left column of module titles and a
 * right seven-column grid of status icons, one grid row per title. loadStatuses walks the
 * activity's stage tree, skipping hidden and locked stages and children that are not modules,
 * places each module's tracked cells into seven fixed slots, then looks each slot's id up in a map
 * built from the activity's study-status records. setupLists clears the shared titles and statuses
 * lists, configures both lists and adapters, fills the data and links the two lists' scrolling
 * through syncScroll, switching the activity's tab-end flag off and back on around the work. Both
 * scroll listeners share the scrollSyncing flag so that neither echoes the other.
 */
package app.course.stage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.learn.decor.DividerDecoration;
import app.ui.BaseFragment;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.monitor.MonitorActivity;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserStudyStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 各阶段知识模块的学习概览
 */
public class StageOverviewFragment extends BaseFragment {

    public View rootView;
    /**
     * Rule kept by loadStatuses: statuses always holds exactly seven entries per title, so grid
     * row k lines up with title k.
     */
    public List<String> titles = new ArrayList<>();
    public List<Integer> statuses = new ArrayList<>();

    /**
     * Null until setupLists sets it to false, which happens before the scroll listeners are
     * attached.
     */
    public Boolean scrollSyncing;

    /**
     * Appends to titles and statuses without clearing them, so the caller must clear them first,
     * as setupLists does.
     */
    public final void loadStatuses() {
        MonitorActivity activity = (MonitorActivity) getActivity();
        List<UserStudyStatus> recordList = activity.getUserStudyStatusRecords();
        // The map goes from container id to status. For duplicate ids the later record replaces
        // the earlier one; a null record list leaves it empty, so every slot ends as -1.
        LongSparseArray<Integer> studyRecordArray = new LongSparseArray<>();
        if (recordList != null) {
            for (int idx = 0; idx < recordList.size(); ++idx) {
                Long id = recordList.get(idx).getContainerId();
                Integer status = recordList.get(idx).getStatus();
                studyRecordArray.put(id, status);
            }
        }

        List<Container> stageList = activity.getStageList();
        List<Long> nodeIds = new ArrayList<>();
        for (int m = 0; m < stageList.size(); ++m) {
            Container stage = stageList.get(m);
            // A hidden or locked stage contributes no title and no grid row.
            if (stage.getCode().isHidden()) {
                continue;
            }

            if (stage.getCode().isLocked()) {
                continue;
            }

            List<Container> modules = stage.getChildren();
            for (int i = 0; i < modules.size(); ++i) {
                Container module = modules.get(i);
                // Only module children become rows. The title number counts across stages, e.g.
                // three modules in the first stage make the second stage's first module "知识模块4".
                if (!module.getCode().isModule()) {
                    continue;
                }

                titles.add("知识模块" + (titles.size() + 1));
                // Seven slots, each starting at -1 to mean no cell. Slot order (lesson, quiz,
                // homework, practice, review, exam, summary) fixes the grid column each kind
                // appears in. If a module has two cells of one kind, the later one wins.
                Long[] nearNodeIds = new Long[]{-1L, -1L, -1L, -1L, -1L, -1L, -1L};
                List<Container> cells = module.getChildren();
                for (int j = 0; j < cells.size(); ++j) {
                    Container cell = cells.get(j);
                    Long cellId = cell.getId();
                    // Untracked cells are ignored, so their slot stays -1 and shows the empty
                    // icon.
                    if (!cell.getCode().isTracked()) {
                        continue;
                    }

                    // This is an else-if chain, so a cell that matches more than one kind fills
                    // only the first matching slot. A tracked cell matching none of the kinds is
                    // dropped.
                    if (cell.getCode().isLesson()) {
                        nearNodeIds[0] = cellId;
                    } else if (cell.getCode().isQuiz()) {
                        nearNodeIds[1] = cellId;
                    } else if (cell.getCode().isHomework()) {
                        nearNodeIds[2] = cellId;
                    } else if (cell.getCode().isPractice()) {
                        nearNodeIds[3] = cellId;
                    } else if (cell.getCode().isReview()) {
                        nearNodeIds[4] = cellId;
                    } else if (cell.getCode().isExam()) {
                        nearNodeIds[5] = cellId;
                    } else if (cell.getCode().isSummary()) {
                        nearNodeIds[6] = cellId;
                    }
                }

                // Exactly seven ids are added per module, empty slots included, which keeps the
                // grid aligned with the seven columns.
                for (int arrayIdx = 0; arrayIdx < 7; ++arrayIdx) {
                    nodeIds.add(nearNodeIds[arrayIdx]);
                }
            }
        }

        for (int n = 0; n < nodeIds.size(); ++n) {
            Long nodeId = nodeIds.get(n);
            // The Long id is unboxed and compared with -1. A tracked cell with no study record
            // also gets -1 from the default in the lookup; e.g. an id missing from the map yields
            // -1, which draws the empty icon.
            if (nodeId != -1) {
                int nodeStatus = studyRecordArray.get(nodeId, -1);
                statuses.add(nodeStatus);
            } else {
                statuses.add(-1);
            }
        }
    }

    public final void setupLists() {
        // Everything below runs synchronously, so the progress shown here is dismissed at the end
        // of the same call.
        showProgress("正在加载...");
        ((MonitorActivity)getActivity()).setTabEndFlag(false);

        // Cleared so that a recreated view does not append a second copy of the rows to lists that
        // survive on the fragment.
        titles.clear();
        statuses.clear();

        RecyclerView listLeft = (RecyclerView)
                rootView.findViewById(R.id.title_recycle_list);
        // The left list is a vertical linear list with a divider between titles.
        listLeft.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerDecoration rd = new DividerDecoration(getActivity(),
                LinearLayoutManager.VERTICAL,
                R.drawable.left_recyclerview_divider);
        listLeft.addItemDecoration(rd);
        LoadMoreAdapter<String> mAdapter = new LoadMoreAdapter<String>(
                R.layout.layout_item_study_tab_left) {
            @Override
            public void bindItem(ViewHolder<String> viewHolder, int position) {
                viewHolder.setText(R.id.title_txt, viewHolder.item);
            }
        };

        RecyclerView listRight = (RecyclerView)
                rootView.findViewById(R.id.cell_recycle_list);
        // Seven columns match the seven slots per module, so each grid row corresponds to one
        // title on the left.
        listRight.setLayoutManager(new GridLayoutManager(getActivity(), 7));
        DividerDecoration rdright = new DividerDecoration(getActivity(),
                2,
                R.drawable.divide_middle);
        listRight.addItemDecoration(rdright);
        LoadMoreAdapter<Integer> mAdapterRight = new LoadMoreAdapter<Integer>(
                R.layout.layout_item_study_tab_right) {
            @Override
            public void bindItem(ViewHolder<Integer> viewHolder, int position) {
                // Statuses 0 and 2 both show the ok icon and 1 shows the ng icon; any other value,
                // including the -1 used for empty or unrecorded slots, shows the empty icon.
                int cellStatus = viewHolder.item;
                if (cellStatus == 0) {
                    viewHolder.setImageResource(R.id.cellImg, R.drawable.ic_exe_time_ok);
                } else if (cellStatus == 1) {
                    viewHolder.setImageResource(R.id.cellImg, R.drawable.ic_exe_time_ng);
                } else if (cellStatus == 2) {
                    viewHolder.setImageResource(R.id.cellImg, R.drawable.ic_exe_time_ok);
                } else {
                    viewHolder.setImageResource(R.id.cellImg, R.drawable.ic_exe_time_empty);
                }
            }
        };

        // The data is filled in before the lists are handed to the adapters, so both adapters
        // start with the complete rows.
        loadStatuses();
        mAdapter.setItems(titles);
        listLeft.setAdapter(mAdapter);

        mAdapterRight.setItems(statuses);
        listRight.setAdapter(mAdapterRight);

        // The flag is reset before the listeners are attached, so their first check sees false.
        scrollSyncing = false;
        // The activity's tab-end flag goes back to true only after both lists are populated and
        // linked.
        syncScroll(listLeft, listRight);
        ((MonitorActivity)getActivity()).setTabEndFlag(true);
        dismissProgress2();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the lists are set up immediately, before the view is
        // returned.
        rootView = inflater.inflate(R.layout.layout_fragment_stage_study_overview, container, false);
        setupLists();
        return rootView;
    }

    /**
     * 同步滚动，如果两个方向同时滚动，同步滚动会产生死循环
     */
    public final void syncScroll(final RecyclerView list1, final RecyclerView list2) {
        // Each listener acts only while its own list is moving. It raises the shared flag, scrolls
        // the other list by the same offsets, then lowers the flag, so the other list's callback,
        // fired during scrollBy, finds the flag raised and does nothing.
        list1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    // 表示 是当前 RV 在驱动，从而需要同步其他 RV，
                    // 否则在 list2#scrollBy() 的 RecyclerView#onScrollChanged() 又将会回调此方法，
                    // 从而需要同步 list1，而 list1 同步是由 list2 驱动的，如此即为死循环
                    if (!scrollSyncing) {
                        scrollSyncing = true;
                        // The offsets are copied in pixels, e.g. dragging the titles 40 px down
                        // scrolls the grid 40 px down. Rows stay aligned only while a title row
                        // and a grid row have the same pixel height.
                        list2.scrollBy(dx, dy);
                        scrollSyncing = false;
                    }
                }
            }
        });

        // Mirror of the listener above: when the grid drives, the title list follows.
        list2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView v, int dx, int dy) {
                if (v.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    if (!scrollSyncing) {
                        scrollSyncing = true;
                        list1.scrollBy(dx, dy);
                        scrollSyncing = false;
                    }
                }
            }
        });
    }
}
