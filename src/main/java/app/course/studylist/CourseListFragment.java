/*
 * Hosts a vertical list of a course container's child items. On creation it reads the container
 * from its arguments and builds a presenter, which registers itself through attach. The presenter
 * then creates the list adapter, and on first visibility it loads the children. Responses received
 * while loading are kept in videoResponseMap so later clicks can find the response for an item.
 */
package app.course.studylist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BaseFragment;
import app.courses.adapter.CourseProgressAdapter;
import app.format.Token;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.cytalia.api.CourseService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseListFragment extends BaseFragment  implements CourseListView {


    /**
     * Filled by addVideoResponse, keyed by each response's video element, and by the presenter's
     * playVideo after a single-response fetch. Reads of a missing key return null.
     */
    public HashMap<Container,CourseService.VideoResponse> videoResponseMap = new HashMap<>();
    public CourseProgressAdapter adapter;
    public RecyclerView recyclerView;
    public Container container;

    public CourseListPresenterImpl presenter;

    /**
     * Stores the container under the same key that loadContainerArgument reads, so onCreate only
     * finds it when the fragment is built through this factory.
     */
    public static CourseListFragment newInstance(Container container) {
        Bundle args = new Bundle();
        args.putParcelable("extra.container", container);
        CourseListFragment fragment = new CourseListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onFirstVisible() {
        presenter.loadContainers(container);
        return super.onFirstVisible();
    }

    public final void loadContainerArgument() {
        container = getArguments().getParcelable("extra.container");
    }

    @Override
    public void showLoading() {
        showToast(R.string.loading_videos);
    }

    @Override
    public void hideLoading() {
        dismissProgress2();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument must be read before the presenter exists, because onFirstVisible passes
        // this container to it.
        loadContainerArgument();
        // the presenter attaches itself to this view in its constructor
        new CourseListPresenterImpl(this);
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_files, container, false);
        recyclerView = view.findViewById(R.id.tabs_content_list);
        // setupList creates the adapter and installs it on the list, so the adapter field is read
        // back from the RecyclerView afterwards.
        presenter.setupList(recyclerView,this.container);
        adapter = (CourseProgressAdapter)recyclerView.getAdapter();

        return view;
    }

    @Override
    public Map<Container, CourseService.VideoResponse> getVideoResponseMap() {
        return videoResponseMap;
    }

    @Override
    public void showError(Throwable th) {

    }

    @Override
    public void attach(Token token) {
        presenter = (CourseListPresenterImpl)token;
    }

    @Override
    public void showVideos(Container container, List<Container> containers) {
        adapter.setContainer(container);
        // Only a non-null empty list hides the list; a null list takes the else branch and is
        // handed to setItems as is.
        if(containers != null && containers.isEmpty()){
           recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(adapter);
            adapter.setItems(containers);
        }
    }

    @Override
    public void showToast(int resId) {
        showLoading(resId);
    }


    @Override
    public void clearList() {

    }

    @Override
    public void addVideoResponse(CourseService.VideoResponse videoResponse) {
        videoResponseMap.put(videoResponse.getVideoElement(),videoResponse);
    }
}
