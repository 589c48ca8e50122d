/*
 * Screen for reordering course categories. It fills a drag list with every category in the course
 * repository. When the done menu item is tapped, it passes the category heads to the repository in
 * the adapter's current order, returns RESULT_OK, finishes and logs two analytics events.
 */
package cn.elrotia.learn1.modules.courses;

import analytics.stats.agent.StatsAgent;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.course.cache.CourseRepository;
import app.course.home.CategoryAdapter;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.dao.Category;
import cn.elrotia.learn1.widget.draglist.DragListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名描述：顶部标签排序页面
 */

public class CategorySorterActivity extends NavSlideQuiteBaseActivity {

  /**
   * Request code the starting fragment can match in its onActivityResult.
   */
  public static final int REQUEST_CODE = 0x6f;

  public static void startForResult(Fragment fragment) {
    Intent intent = new Intent(fragment.getContext(), CategorySorterActivity.class);
    fragment.startActivityForResult(intent, REQUEST_CODE);
  }

  public CategoryAdapter adapter;

  @Override
  public int getExtraLayoutId() {
    return R.layout.activity_category_sorter;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setSlideBackEnabled(true);
    setTitle(R.string.view_label_sorter_title);

    List<Category> categories = CourseRepository.getInstance().getAllCategories();

    // The view is cast to DragListView but used through the ListView type.
    ListView listView = (DragListView) findViewById(R.id.list_view);
    adapter = new CategoryAdapter(this);
    adapter.setItems(categories);
    listView.setAdapter(adapter);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_category_sorter, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.done) {
      List<Category> categories = adapter.getItems();
      List<Integer> ids = new ArrayList<>();
      // Adds one id per category in list order. If categories A, B, C are shown as C, A, B, the
      // ids are the heads of C, A and B.
      for (Category category : categories) {
        ids.add(category.code.getHead());
      }
      CourseRepository.getInstance().loadCourses(ids);
      // No data intent is attached, so the caller only receives RESULT_OK.
      setResult(Activity.RESULT_OK, null);
      finish();
      StatsAgent.onEvent(this, "category_sorter_ok");
	  StatsAgent.onEvent(this, "点击“课程排序”确定标签");
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

}
