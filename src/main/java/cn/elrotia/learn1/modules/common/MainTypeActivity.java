/*
 * Shows a two-level course category list from CategoryRepository, with each outer row holding its
 * own nested list of subcategories. Tapping a subcategory collects the codes of its included
 * categories and opens MainActivity filtered to them, using the subcategory name as the title.
 * initView must run before initData, because initData fills the RecyclerView that initView finds.
 */
package cn.elrotia.learn1.modules.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.ViewHolder;
import app.common.widget.LoadMoreAdapter;
import app.category.ui.CategoryRepository;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MainTypeActivity extends NavSlideQuiteBaseActivity {

  public RecyclerView categoryView;

  public LoadMoreAdapter<CategoryRepository.Category2> categoryAdapter;
  public List<CategoryRepository.Category2> categories;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHomeAsUpEnabled(false);
    setSlideBackEnabled(false);
    initView();
    initData();
    setTitle("课程");



  }

  public final void initData() {
    CategoryRepository repository = new CategoryRepository();
    // The categories come from a new repository instance and are read synchronously before the
    // adapter is set up.
    categories = repository.getCategories();
    categoryView.setLayoutManager(new LinearLayoutManager(this));

    categoryAdapter =new LoadMoreAdapter<CategoryRepository.Category2>(R.layout.category2_item){
      @Override
      public void bindItem(ViewHolder<CategoryRepository.Category2> vh, int position) {
        RecyclerView recyclerView = (RecyclerView) vh.getView(R.id.rcv_category);
        TextView title = (TextView) vh.getView(R.id.category2_title);
        title.setText(vh.getItem().categoryName);
        // Each bind of an outer row gives its nested list a new layout manager and a new child
        // adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(MainTypeActivity.this));

        LoadMoreAdapter childAdapter = new LoadMoreAdapter<CategoryRepository.SubCategory>(R.layout.category3_item2){
          @Override
          public void bindItem(ViewHolder<CategoryRepository.SubCategory> vh, int position) {
            TextView txtView = (TextView) vh.getView(R.id.tv_category);
            txtView.setText(vh.getItem().childCategoryName);
            // The icon name is resolved to a drawable ID at runtime; a name with no match resolves
            // to 0, which leaves the view without a background.
            txtView.setBackgroundResource(txtView.getResources().getIdentifier(vh.getItem().icon, "drawable",MainTypeActivity.this.getApplication().getPackageName()));

          }
        };
        childAdapter.setItems(vh.getItem().children);
        recyclerView.setAdapter(childAdapter);
        childAdapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
          @Override
          public void onItemClick(View view, int position) {
            // The position is relative to this row's child adapter, so the item comes from that
            // adapter and not from the outer list.
            CategoryRepository.SubCategory course = (CategoryRepository.SubCategory)childAdapter.getItem(position);
            ArrayList<String> codeList = new ArrayList<>();
            for(CategoryRepository.IncludedCategory category : course.includeCategories){
              codeList.add(category.categoryCode);
            }
            // The codes go in the order of the subcategory's included categories, and the
            // subcategory name becomes the course title on the main screen.
            MainActivity.start(MainTypeActivity.this,codeList,course.childCategoryName);
          }
        });
      }
    };


    categoryAdapter.setItems(categories);
    categoryView.setAdapter(categoryAdapter);
  }

  public final void initView() {
    categoryView = findViewById(R.id.rcv_course);

  }


  public static void start(Context context) {
    Intent intent = new Intent(context, MainTypeActivity.class);
    context.startActivity(intent);
  }

  @Override
  public int getExtraLayoutId() {
    return R.layout.course_activity;
  }
}
