/*
 * Lists the sub-courses of one course and opens the one chosen. start passes a Container as a
 * parcel extra, and loadCourse replaces it with the repository's copy looked up by id. Each row
 * shows the sub-course's icon and name, plus an intro button. Tapping a row loads that item's
 * children off the main thread behind a progress dialog, then logs two analytics events and opens
 * it.
 */
package cn.elrotia.learn1.modules.courses;

import analytics.stats.agent.StatsAgent;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.EventTracker;
import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.course.cache.CourseRepository;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.dao.Course;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class CourseListActivity extends NavSlideQuiteBaseActivity {


  public static void start(Context context, Container parent) {
    Intent list = new Intent(context, CourseListActivity.class);
    list.putExtra("extra_parent", parent);
    // Starting an activity from a context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK,
    // because there is no task to join.
    if (!(context instanceof Activity)) {
      list.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(list);
  }

  public Course course;

  public final void loadCourse() {
    // The extra is read back as a Course, so the object given to start must be a Course. Only its
    // id is used before the repository copy replaces it.
    course = getIntent().getParcelableExtra("extra_parent");
    // Requires both the extra and a repository entry for its id. Both are dereferenced here and on
    // the next line without checks.
    course = CourseRepository.getInstance().getCourseById(course.id);
    setTitle(course.getName());
  }

  @Override
  public int getExtraLayoutId() {
    return R.layout.activity_category_page;
  }

  public LoadMoreAdapter<Course> adapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    loadCourse();
    RecyclerView recyclerView = findViewById(R.id.recycler_view);
    adapter = new LoadMoreAdapter<Course>(R.layout.adapter_course_item) {
      @Override
      public void bindItem(final ViewHolder<Course> holder, final int position) {
        // The row click handler below casts each item to Container, so every item from
        // getSubCourses must be a Container at run time.
        holder.item.loadIcon((ImageView) holder.getView(R.id.icon));
        holder.setText(R.id.text, holder.item.name);
        holder.setVisible(R.id.intro, true);
        holder.setOnClickListener(R.id.intro, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Looks up the item again by the position captured when the row was bound.
            getItem(position).showIntro(CourseListActivity.this);
          }
        });
      }
    };
    adapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        final Container container = (Container) adapter.getItem(position);
        fetchChildContainers(container);
      }
    });
    recyclerView.setAdapter(adapter);
    adapter.setItems(course.getSubCourses());
  }

  public final void fetchChildContainers(final Container container) {
    // getChildren runs on a computation thread and the callbacks run on the main thread. This way
    // the dialog and the new screen are touched only from the UI thread.
    Single.just(container).map(new Function<Container, List<Container>>() {
      @Override
      public List<Container> apply(Container container) throws Exception {
        return container.getChildren();
      }
    }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<Container>>() {
      @Override
      public void onSubscribe(Disposable d) {
        showProgressDialog(R.string.text_loading);
      }

      @Override
      public void onSuccess(List<Container> value) {
        // Logs the click first, then opens the container and closes the dialog.
        trackContainerClick(container);
        Course.openCourse(CourseListActivity.this, container);
        dismissProgressDialog();
      }

      @Override
      public void onError(Throwable e) {
        // On failure the stack trace is printed and the dialog closed; nothing is opened.
        e.printStackTrace();
        dismissProgressDialog();
      }
    });
  }

  /**
   * Sends the container name under the same key to two analytics services. One map holds String
   * values and the other holds Object values.
   */
  public final void trackContainerClick(Container container) {
    HashMap<String, String> params = new HashMap<>();
    params.put("科目名称", container.name);
    StatsAgent.onEvent(CourseListActivity.this, "subject_click", params);

	HashMap<String, Object> taiMap = new HashMap<>();
	taiMap.put("科目名称", container.name);
	EventTracker.getInstance().track(this, "点击“科目卡片”", taiMap);
  }
}
