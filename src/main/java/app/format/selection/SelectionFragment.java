/*
 * Shows six chained filter spinners above a pull-to-refresh list of CurrentMessage items, and
 * hands itself to a FilterPresenter as its SelectionView. onCreate builds the presenter over a
 * DataRepository. onCreateView finds the views, links parent spinners to child spinners, lets the
 * presenter install the list adapter, binds the spinners and sizes their drop-downs after layout,
 * and onResume then triggers reload. The presenter calls back through the SelectionView methods to
 * fill spinners, toggle the refresh indicator and add or clear messages, and buildQuery turns the
 * current selections into a CollegeQuery limited to 20.
 */
package app.format.selection;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.widget.LoadMoreAdapter;
import app.learn.decor.SpacingDecoration;
import app.format.Token;
import app.format.api.ApiService;
import app.format.api.ApiService.CollegeInfo;
import app.format.api.ApiService.CollegeQuery;
import app.format.api.ApiService.CollegeSummary;
import app.format.api.ApiService.CurrentMessage;
import app.format.api.ApiService.SubjectCategory;
import app.format.api.ApiService.SubjectEntry;
import app.format.api.ApiService.SubjectGroup;
import app.ui.BaseFragment;
import app.util.DensityUtil;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.widget.Spinner;

import java.util.List;

public class SelectionFragment extends BaseFragment implements SelectionView {

    /**
     * Field names do not follow the layout ids or bind methods: collegeSpinner is
     * R.id.type_spinner bound with bindSortSpinner, regionSpinner is R.id.isSubmitted_spinner
     * bound with bindYearSpinner, and so on, so check onCreateView and bindSpinners together
     * before renaming anything.
     */
    public Spinner regionSpinner;
    public Spinner typeSpinner;
    public Spinner subjectCategorySpinner;
    public Spinner subjectGroupSpinner;
    public Spinner summarySpinner;
    public Spinner collegeSpinner;
    public SwipeRefreshLayout refreshLayout;
    public FilterPresenter presenter;
    public LoadMoreAdapter<CurrentMessage> adapter;

    public static SelectionFragment newInstance() {
        return new SelectionFragment();
    }

    public static void styleSpinner(SelectionFragment selectionFragment, Spinner spinner) {
        selectionFragment.fitDropDown(spinner);
    }

    /**
     * Opens the drop-down just below the spinner and as wide as the fragment's root view: a 48 px
     * spinner in a 1080 px view gets offset 48 and width 1080. getView() must be non-null, so this
     * only works after onCreateView has returned.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void fitDropDown(Spinner spinner) {
        int height = spinner.getHeight();
        int width = getView().getWidth();
        spinner.setDropDownVerticalOffset(height);
        spinner.setDropDownWidth(width);
    }

    /**
     * Needs presenter from onCreate and the spinner fields from onCreateView, which is why it runs
     * near the end of onCreateView.
     */
    public final void bindSpinners() {
        presenter.bindSortSpinner(collegeSpinner);
        presenter.bindMajorSpinner(summarySpinner);
        presenter.bindYearSpinner(regionSpinner);
        presenter.bindSubjectSpinner(subjectCategorySpinner);
        presenter.bindRegionSpinner(subjectGroupSpinner);
        presenter.bindTypeSpinner(typeSpinner);
    }

    /**
     * Each getSelected method casts the spinner's selection to the type its items list is expected
     * to hold; an item of another type would throw ClassCastException here.
     */
    public SubjectEntry getSelectedTypeItem() {
        return (SubjectEntry) typeSpinner.getItemSelected();
    }

    @Override
    public SubjectGroup getSelectedSubjectGroup() {
        return (SubjectGroup) subjectGroupSpinner.getItemSelected();
    }

    @Override
    public SubjectCategory getSelectedSubjectCategory() {
        return (SubjectCategory) subjectCategorySpinner.getItemSelected();
    }

    public CollegeSummary getSelectedSummary() {
        return (CollegeSummary) summarySpinner.getItemSelected();
    }

    /**
     * refreshLayout is null before onCreateView, so an earlier call is ignored instead of
     * throwing; hideLoading guards the same way.
     */
    @Override
    public void showLoading() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public ApiService.Region getSelectedRegion() {
        return (ApiService.Region) regionSpinner.getItemSelected();
    }

    /**
     * Each set...Items method replaces the spinner adapter's items and then calls
     * showWithRetry(false) on that spinner.
     */
    @Override
    public void setSubjectCategoryItems(List categories) {
        subjectCategorySpinner.getAdapter().setItems(categories);
        subjectCategorySpinner.showWithRetry(false);
    }

    /**
     * Passes load state 4 to the list adapter through setListState.
     */
    @Override
    public void showEmpty() {
        setListState(4);
    }

    /**
     * Appends to what the adapter already holds; only notifyMessagesChanged empties the list, so a
     * fresh search needs that call first.
     */
    @Override
    public void showMessages(List<CurrentMessage> messages) {
        adapter.addItems(messages);
    }

    @Override
    public void setSubjectGroupItems(List groups) {
        subjectGroupSpinner.getAdapter().setItems(groups);
        subjectGroupSpinner.showWithRetry(false);
    }

    @Override
    public CollegeInfo getSelectedCollege() {
        return (CollegeInfo) collegeSpinner.getItemSelected();
    }

    @Override
    public void hideLoading() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Created here, before onCreateView, because onCreateView uses the presenter for setupList,
     * bindSpinners and the refresh listener.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new FilterPresenter(DataRepository.create(), this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_selection, container, false);
        collegeSpinner = view.findViewById(R.id.type_spinner);
        summarySpinner = view.findViewById(R.id.summary_spinner);
        // Two chains of child spinners are set up: collegeSpinner to summarySpinner, and
        // regionSpinner to subjectCategorySpinner to subjectGroupSpinner to typeSpinner.
        collegeSpinner.setChildSpinner(summarySpinner);
        regionSpinner = view.findViewById(R.id.isSubmitted_spinner);
        subjectCategorySpinner = view.findViewById(R.id.region_spinner);
        subjectGroupSpinner = view.findViewById(R.id.major_category_spinner);
        typeSpinner = view.findViewById(R.id.sort_spinner);
        regionSpinner.setChildSpinner(subjectCategorySpinner);
        subjectCategorySpinner.setChildSpinner(subjectGroupSpinner);
        subjectGroupSpinner.setChildSpinner(typeSpinner);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        RecyclerView list = view.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        list.addItemDecoration(new SpacingDecoration(DensityUtil.dp2px(12.0F), 0));
        // Must come before the next line, which reads back the adapter the presenter installed and
        // casts it to LoadMoreAdapter<CurrentMessage>.
        presenter.setupList(list);
        adapter = (LoadMoreAdapter<CurrentMessage>) list.getAdapter();

        bindSpinners();
        // Spinner heights and the root width are known only after layout, so the drop-downs are
        // sized here; the listener is never removed and resizes them on every layout pass.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                styleSpinner(SelectionFragment.this, collegeSpinner);
                styleSpinner(SelectionFragment.this, summarySpinner);
                styleSpinner(SelectionFragment.this, regionSpinner);
                styleSpinner(SelectionFragment.this, subjectCategorySpinner);
                styleSpinner(SelectionFragment.this, subjectGroupSpinner);
                styleSpinner(SelectionFragment.this, typeSpinner);
            }
        });
        // The presenter doubles as the swipe-refresh listener.
        refreshLayout.setOnRefreshListener(presenter);
        presenter.onPopupClosed(regionSpinner);
        presenter.onPopupOpened(subjectCategorySpinner);
        return view;
    }

    @Override
    public void setTypeItems(List entries) {
        typeSpinner.getAdapter().setItems(entries);
        typeSpinner.showWithRetry(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreateView.
        presenter.reload();
    }

    @Override
    public void setCollegeItems(List colleges) {
        collegeSpinner.getAdapter().setItems(colleges);
        collegeSpinner.showWithRetry(false);
    }

    @Override
    public void setSummaryItems(List summaries) {
        summarySpinner.getAdapter().setItems(summaries);
        summarySpinner.showWithRetry(false);
    }

    /**
     * Fills the query from all six selections, skipping empty ones, and fixes the page size.
     * Example: with region id 3 and subject group id 12 selected and the rest empty, the query
     * gets type 3, subjectId 12, limit 20 and every other field null.
     */
    @Override
    public CollegeQuery buildQuery() {
        CollegeQuery query = new CollegeQuery();
        query.applyRegion(getSelectedCollege());
        query.applyCollege(getSelectedSummary());
        query.applyType(getSelectedRegion());
        query.applyCategory(getSelectedSubjectCategory());
        query.applySubject(getSelectedSubjectGroup());
        query.applyMaster(getSelectedTypeItem());
        // Same value as getPageSize returns; change both together.
        query.setLimit(20);
        return query;
    }

    @Override
    public void setRegionItems(List regions) {
        regionSpinner.getAdapter().setItems(regions);
        regionSpinner.showWithRetry(false);
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    @Override
    public void notifyMessagesChanged() {
        adapter.clearItems();
    }

    public final void setListState(int state) {
        adapter.setLoadState(state);
    }

    /**
     * Replaces the presenter with the attached token, which must be a FilterPresenter or the cast
     * throws.
     */
    @Override
    public void attach(Token token) {
        presenter = (FilterPresenter) token;
    }
}
