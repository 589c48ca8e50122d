/*
 * Shows a vertical list of classes for one course type read from the fragment arguments.
 * onCreateView inflates the layout, initView finds the RecyclerView, and loadCourses requests the
 * current user's classes from CourseRepository. Each result builds an adapter that shows a name
 * and thumbnail per row and opens the class's web page on tap.
 */
package course.list.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.core.access.AccountStore;
import app.course.remote.CourseRepository;
import app.network.HttpErrorObserver;
import app.ui.BaseFragment;
import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.ClassInWebActivity;
import cn.elrotia.learn1.modules.courses.cytalia.api.CourseService;

import com.bumptech.glide.Glide;
import java.util.List;

public class CourseListFragment extends BaseFragment {
  public int courseType;
  public RecyclerView recyclerView;
  public LoadMoreAdapter<CourseService.ClassInfo> adapter;

  public static CourseListFragment newInstance() {
    CourseListFragment fragment = new CourseListFragment();

    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_course_list, container, false);

    // initView must run first, because loadCourses uses the recyclerView field that it sets.
    initView(view);
    loadCourses();
    return view;
  }

  public final void initView(View rootView) {
    recyclerView = rootView.findViewById(R.id.recyclerview);
  }

  public final void loadCourses() {
    // The "type" argument selects which courses to request, and getInt returns 0 when the key is
    // absent.
    courseType = getArguments().getInt("type");

    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    CourseRepository repository = new CourseRepository();
    // The request starts when subscribe is called here, and rows appear only once onNext delivers
    // a list.
    repository.listChapters(AccountStore.getUserId(), courseType).subscribe(new HttpErrorObserver<List<CourseService.ClassInfo>>() {
      @Override
      public void onNext(List<CourseService.ClassInfo> classInfos) {
        // Every onNext builds a new adapter and replaces the RecyclerView's adapter, so a second
        // emission swaps the whole list instead of adding to it.
        adapter = new LoadMoreAdapter<CourseService.ClassInfo>(R.layout.subfrag_listitem_period) {
          @Override
          public void bindItem(ViewHolder<CourseService.ClassInfo> holder, final int position) {
            CourseService.ClassInfo item = getItem(position);

            holder.setText(R.id.tv_name, item.classname);

            ImageView imageView = (ImageView) holder.getView(R.id.iv_thumbnail);
            // Glide loads the image URL asynchronously into the row's thumbnail view.
            Glide.with(CourseListFragment.this.getContext())
                .load(item.classimg)
                .into(imageView);
          }

          @Override
          public int getEmptyStateLayoutRes(boolean isInitLoadFailed) {
            return R.layout.simple_state_empty_view;
          }
        };
        adapter.setItems(classInfos);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
          @Override
          public void onItemClick(View view, int position) {
            // Looks up the tapped row in the adapter and passes its URL and name to
            // ClassInWebActivity.
            CourseService.ClassInfo item = adapter.getItem(position);

            ClassInWebActivity.start(getContext(), item.classurl, item.classname);
          }
        });
      }
    });
  }
}
