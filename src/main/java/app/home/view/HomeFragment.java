/*
 * Hosts the home search screen. Its own layout holds a results list with swipe refresh and two
 * spinners, and the filter fields and two choice grids sit in the navigation drawer of the hosting
 * DrawerBaseActivity. onCreate creates the SchoolFilterPresenter, onCreateView finds the views and
 * hands them to it for wiring, and onResume asks it to reload. The HomeView methods let the
 * presenter fill the spinners, grids and result list, and buildQuery turns the current widget
 * values into a FormerQuery.
 */
package app.home.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.widget.LoadMoreAdapter;
import app.format.Token;
import app.format.api.ApiService;
import app.school.filter.grid.ChoiceGridAdapter;
import app.ui.BaseFragment;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.adjustment.DrawerBaseActivity;
import cn.elrotia.learn1.widget.Spinner;

import com.google.android.material.navigation.NavigationView;

import java.util.List;

public class HomeFragment extends BaseFragment implements HomeView, View.OnClickListener {
    public DrawerLayout drawerLayout;
    public EditText collegeEdit;
    public EditText keywordEdit;
    public TextView titleView;
    public RecyclerView majorList;
    public RecyclerView regionList;
    public Button searchButton;
    public EditText yearEdit;
    public Button resetButton;
    public SwipeRefreshLayout refreshLayout;
    public Spinner typeSpinner;
    public Spinner regionSpinner;
    public RecyclerView resultList;
    /**
     * Created in onCreate and replaced by whatever attach receives, which must be a
     * SchoolFilterPresenter or the cast throws ClassCastException.
     */
    public SchoolFilterPresenter presenter;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Reveals the search and scroller sections of the drawer and loads the given strings into
     * majorList's grid, whose adapter must already be a ChoiceGridAdapter.
     */
    @Override
    public void showRegions(List<String> subjects) {
        showView(drawerLayout.findViewById(R.id.view_search));
        showView(drawerLayout.findViewById(R.id.view_scroller));
        ChoiceGridAdapter adapter = (ChoiceGridAdapter) majorList.getAdapter();
        adapter.setItems(subjects);
        majorList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void dismissProgress() {
        dismissProgress2();

    }

    /**
     * Flips the grid's expanded flag and returns the new value: if it was false, it becomes true
     * and true is returned.
     */
    @Override
    public boolean toggleAll() {
        ChoiceGridAdapter adapter = (ChoiceGridAdapter) majorList.getAdapter();
        adapter.setExpanded(!adapter.isExpanded());
        return adapter.isExpanded();
    }

    @Override
    public void attach(Token token) {
        this.presenter = (SchoolFilterPresenter) token;
    }

    @Override
    public void resetList() {
        setCurrentTab(0);
    }

    /**
     * The hosting activity must be a DrawerBaseActivity; the drawer closes the panel that its
     * navigation view returns.
     */
    @Override
    public void closeDrawer() {
        NavigationView navigationView = ((DrawerBaseActivity) getActivity()).getNavigationView();
        drawerLayout.closeDrawer(navigationView);
    }

    @Override
    public void hideRefreshing() {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
    }

    /**
     * Each non-empty value is copied to one query field, and a null or empty value leaves that
     * field unset. The mapping follows the code: region spinner to region, type spinner to year,
     * yearEdit to school, keywordEdit to faculty, regionList grid to type, majorList grid to
     * subject and collegeEdit to specialty. With only a region picked, the query carries just the
     * region and the limit, and the limit of 20 equals getPageSize.
     */
    @Override
    public ApiService.FormerQuery buildQuery() {
        ApiService.FormerQuery query = new ApiService.FormerQuery();
        String region = (String) regionSpinner.getAdapter().getSelected();
        String subRegion = (String) typeSpinner.getAdapter().getSelected();
        String college = keywordEdit.getText().toString();
        String subCollege = ((ChoiceGridAdapter) regionList.getAdapter()).getSelectedItem();
        String year = yearEdit.getText().toString();
        String subject = ((ChoiceGridAdapter) majorList.getAdapter()).getSelectedItem();
        String major = collegeEdit.getText().toString();
        if (!TextUtils.isEmpty(region))
            query.setRegion(region);
        if (!TextUtils.isEmpty(subRegion))
            query.setYear(subRegion);
        if (!TextUtils.isEmpty(year))
            query.setSchool(year);
        if (!TextUtils.isEmpty(college))
            query.setFaculty(college);
        if (!TextUtils.isEmpty(subCollege))
            query.setType(subCollege);
        if (!TextUtils.isEmpty(subject))
            query.setSubject(subject);
        if (!TextUtils.isEmpty(major))
            query.setSpecialty(major);
        query.setLimit(20);
        return query;
    }

    /**
     * Clears both drawer text fields and both grid selections and hides the two drawer sections,
     * while yearEdit and the two spinners keep their values.
     */
    @Override
    public void resetFilters() {
        keywordEdit.setText(null);
        collegeEdit.setText(null);
        ((ChoiceGridAdapter) regionList.getAdapter()).clearSelection();
        ((ChoiceGridAdapter) majorList.getAdapter()).clearSelection();
        hideView(drawerLayout.findViewById(R.id.view_search));
        hideView(drawerLayout.findViewById(R.id.view_scroller));
    }

    @Override
    public void clearItems() {
        ((LoadMoreAdapter) resultList.getAdapter()).clearItems();
    }

    /**
     * Replaces the type spinner's items and shows it with false passed to showWithRetry;
     * showRegionItems does the same for the region spinner.
     */
    @Override
    public void showTypes(List subTypeNames) {
        typeSpinner.getAdapter().setItems(subTypeNames);
        typeSpinner.showWithRetry(false);
    }

    /**
     * Sets load state 4 on the result adapter, while resetList sets 0.
     */
    @Override
    public void showEmpty() {
        setCurrentTab(4);
    }

    /**
     * Appends to the existing rows; clearItems empties the list before a new first page.
     */
    @Override
    public void showItems(List<ApiService.FormerMessage> messages) {
        ((LoadMoreAdapter) resultList.getAdapter()).addItems(messages);
    }

    @Override
    public void showRefreshing() {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(true);

    }

    @Override
    public void showRegionItems(List data) {
        regionSpinner.getAdapter().setItems(data);
        regionSpinner.showWithRetry(false);
    }

    @Override
    public void showError() {
        showLoading(R.string.watting_for_loading);
    }

    /**
     * A null or empty list returns early and leaves the previous suggestions and visibility as
     * they were; otherwise the grid is made visible and refilled.
     */
    @Override
    public void showSuggestions(List<String> subRegionNames) {
        if (subRegionNames == null || subRegionNames.isEmpty()) {
            return;
        }
        regionList.setVisibility(View.VISIBLE);
        ChoiceGridAdapter adapter = (ChoiceGridAdapter) regionList.getAdapter();
        adapter.setItems(subRegionNames);
        regionList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if (!regionList.isShown()) {
            return;
        }
    }

    /**
     * Equals the limit set in buildQuery, so a page's size can be compared with it to detect the
     * last page.
     */
    @Override
    public int getPageSize() {
        return 20;
    }

    /**
     * The presenter is built here so it already exists when onCreateView passes it the views.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = new SchoolFilterPresenter(HomeRepository.create(), this);
    }

    /**
     * The activity must be a DrawerBaseActivity, and its drawer is fetched first because the menu
     * title and every drawer widget are looked up through it or its navigation view. The drawer
     * lists' adapters must be ChoiceGridAdapter instances before buildQuery, showRegions,
     * showSuggestions or resetFilters run, since those methods cast them.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        DrawerBaseActivity activity = (DrawerBaseActivity) getActivity();
        this.drawerLayout = activity.getDrawer();
        view.findViewById(R.id.iv_top_nav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final NavigationView navigationView = ((DrawerBaseActivity) getActivity()).getNavigationView();
                getDrawerLayout(HomeFragment.this).openDrawer(navigationView);
            }
        });

        ((TextView) drawerLayout.findViewById(R.id.tv_menu_title)).setText(R.string.old_title);
        refreshLayout = view.findViewById(R.id.layout_refresh);
        resultList = view.findViewById(R.id.rv_result_list);
        regionSpinner = view.findViewById(R.id.spn_school_region);
        typeSpinner = view.findViewById(R.id.spn_school_type);
        presenter.setupFirstSpinner(regionSpinner);
        presenter.setupSecondSpinner(typeSpinner);
        presenter.setupList(resultList);
        presenter.bindDrawer(drawerLayout);
        FrameLayout navigationView = activity.getNavigationView();
        yearEdit = view.findViewById(R.id.et_survey_year);
        searchButton = navigationView.findViewById(R.id.btn_survey_approve);
        resetButton = navigationView.findViewById(R.id.btn_survey_reset);
        regionList = navigationView.findViewById(R.id.rv_data_dimension);
        majorList = navigationView.findViewById(R.id.rv_subjects);
        // Orientation 1 is RecyclerView's vertical value, and the layout is not reversed.
        regionList.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));

        // A change duration of 0 removes the cross-fade that DefaultItemAnimator plays on item
        // changes, so changed rows redraw at once.
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        animator.setChangeDuration(0);
        regionList.setItemAnimator(animator);
        majorList.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        RecyclerView.ItemAnimator majorAnimator = new DefaultItemAnimator();
        majorAnimator.setChangeDuration(0);
        majorList.setItemAnimator(majorAnimator);
        titleView = navigationView.findViewById(R.id.tv_survey_all);
        keywordEdit = navigationView.findViewById(R.id.et_survey_college);
        collegeEdit = navigationView.findViewById(R.id.et_survey_major);
        presenter.setupChoiceGrid(regionList);
        // Only search-button clicks come back to this fragment; the reset button is handed to the
        // presenter's bindSearchButton.
        searchButton.setOnClickListener(this);
        presenter.setupGrid(majorList);
        presenter.bindActivatedToggle(titleView);
        presenter.bindSearchButton(resetButton);
        presenter.bindSwipeRefresh(refreshLayout);
        presenter.bindSearchEditor(yearEdit);
        return view;
    }

    public final void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public final void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Static accessor used by the menu button's click listener to reach the drawer.
     */
    public static DrawerLayout getDrawerLayout(HomeFragment homeFragment) {
        return homeFragment.drawerLayout;
    }

    /**
     * Reloads every time the fragment resumes, which includes its first display after
     * onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.reload();
    }

    /**
     * Only the approve button is handled, and it calls clearAndRefresh on the presenter.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btn_survey_approve) {
            presenter.clearAndRefresh();
        }
    }

    /**
     * The int goes unchanged to setLoadState on the result adapter, which must be a
     * LoadMoreAdapter.
     */
    public final void setCurrentTab(int tabId) {
        ((LoadMoreAdapter) resultList.getAdapter()).setLoadState(tabId);
    }

}
