/*
 * Splits the host activity's stage list by node type into two grids and fills each grid with an
 * adapter that pairs those entries with score records for the activity's course. onCreateView
 * finds the grids and sets their column counts, then bindAdapters loads the lists and attaches
 * both adapters. It calls setTabEndFlag on the host before and after that work. Every host call
 * casts getActivity() to MonitorActivity, so the fragment only works inside that activity.
 */
package app.course.stage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.course.cache.NodeCode;
import app.course.model.TestandmetUserScore;
import app.course.model.TestandmetUserScoreRepository;
import app.study.ui.adapter.ModuleListAdapter;
import app.study.ui.adapter.ModuleStatusAdapter;
import app.ui.BaseFragment;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.monitor.MonitorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 课程阶段Fragment Grid列表信息
 */
public class StageGridFragment extends BaseFragment {

    public View rootView;
    public GridView firstGrid;
    public GridView secondGrid;

    /**
     * Reused on every load; loadStageLists clears them first, so repeated loads do not duplicate
     * entries.
     */
    public List<Container> firstList = new ArrayList<>();
    public List<Container> secondList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_stage_grid, container, false);


        setupGrids();
        bindAdapters();
        return rootView;
    }

    public final void bindAdapters() {

        ((MonitorActivity) getActivity()).setTabEndFlag(false);
        // The lists must be filled before the adapters are built from them.
        loadStageLists();
        Container course = ((MonitorActivity) getActivity()).getCourseContainer();
        TestandmetUserScoreRepository repository = new TestandmetUserScoreRepository();
        // Both score lists come from the same course: primary scores feed the type-8 grid and
        // secondary scores feed the type-9 grid.
        List<TestandmetUserScore> listTests = repository.findPrimaryScores(course);
        List<TestandmetUserScore> listModules = repository.findSecondaryScores(course);
        ModuleStatusAdapter moduleStatusAdapter = new ModuleStatusAdapter(getActivity(), firstList, listTests);
        firstGrid.setAdapter(moduleStatusAdapter);

        ModuleListAdapter moduleListAdapter = new ModuleListAdapter(getActivity(), secondList, listModules);
        secondGrid.setAdapter(moduleListAdapter);
        ((MonitorActivity) getActivity()).setTabEndFlag(true);
    }


    public final void setupGrids() {
        firstGrid = rootView.findViewById(R.id.stage_test_grid);
        secondGrid = rootView.findViewById(R.id.stage_module_grid);
        // The isLandscape resource picks 5 columns; otherwise the grids use 3.
        if(getResources().getBoolean(R.bool.isLandscape)){
            firstGrid.setNumColumns(5);
            secondGrid.setNumColumns(5);
        }else{
            firstGrid.setNumColumns(3);
            secondGrid.setNumColumns(3);
        }
    }



    public void loadStageLists() {
        firstList.clear();
        secondList.clear();
        List<Container> mocStageList = ((MonitorActivity) getActivity()).getMocStageList();
        //遍历集合
        for (int i = 0; i < mocStageList.size(); i++) {
            Container m = mocStageList.get(i);
            NodeCode code = m.getNodeCode();
            if (code.isValid()) {
                // 按节点类型分到两个列表
                int type = code.getNodeType();
                if (type == 8) {
                    firstList.add(m);
                } else if (type == 9) {
                    secondList.add(m);
                }
            }
        }
    }
}
