/*
 * Shows the file list for one Container as one page of the tab pager. onCreate builds a
 * CoursePresenter, which hands itself back through attach, then reads the container from the
 * arguments. onCreateView lets the presenter set up the RecyclerView and adapter. onFirstVisible
 * starts the network load, whose results arrive in showItems. onResume rebinds every row so
 * download states are read again.
 */
package app.course.tabs.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.format.Token;
import app.format.api.ApiService;
import app.ui.BaseFragment;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.dao.Container;

import java.util.List;

public class CourseListFragment extends BaseFragment implements CourseContentView {

    public RecyclerView recyclerView;

    @Override
    public void showItems(List<ApiService.ReexamineFile> items) {
        ((CourseAdapter) recyclerView.getAdapter()).setItems(items);
    }

    @Override
    public void showLoading() {
        showLoading(R.string.tip_loading_data);
    }

    @Override
    public void hideLoading() {
        dismissProgress2();
    }

    @Override
    public Container getContainer() {
        return container;
    }

    @Override
    public boolean onFirstVisible() {
        // The list loads only on first visibility, so a tab that is never opened makes no request.
        presenter.loadCourses(container);
        return super.onFirstVisible();
    }

    public Container container;
    public CoursePresenter presenter;

    public static CourseListFragment newInstance(Container container) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra.container", container);
        CourseListFragment fragment = new CourseListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The constructor calls attach(this), which sets presenter, so the new object need not be
        // kept here. This must run before onCreateView, which uses presenter.
        new CoursePresenter(this);
        loadArguments();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_files, container, false);
        this.recyclerView = view.findViewById(R.id.tabs_content_list);
        presenter.setupRecycler(recyclerView, this.container);
        return view;
    }

    /**
     * Rebinding all rows rechecks statuses 0 and 1, which may have changed while the screen was
     * away.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((CourseAdapter) recyclerView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Throws if the fragment has no arguments; instances should come from newInstance.
     */
    public final void loadArguments() {
        this.container = getArguments().getParcelable("extra.container");
    }

    @Override
    public void attach(Token token) {
        presenter = (CoursePresenter) token;
    }

}
