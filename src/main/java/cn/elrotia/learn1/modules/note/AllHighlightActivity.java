package cn.elrotia.learn1.modules.note;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.course.notes.CategoryHighlightsFragment;
import app.reader.ui.HighlightStore;
import app.tabs.TabPagerAdapter;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.dao.Category;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

/** 我的标记：讲义里的标记，按科目分页 */
public class AllHighlightActivity extends NavSlideQuiteBaseActivity {

    public Disposable disposable;

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_all_notes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.all_highlight_title);
        disposable = Observable.fromCallable(new Callable<List<Category>>() {
            @Override
            public List<Category> call() {
                return new HighlightStore().getCategories();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Category>>() {
                    @Override
                    public void accept(List<Category> categories) {
                        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
                        for (int i = 0; i < categories.size(); i++) {
                            Category category = categories.get(i);
                            adapter.addTab(CategoryHighlightsFragment.newInstance(category, AllHighlightActivity.this, i, category.getName()), category.getName());
                        }
                        ViewPager pager = findViewById(R.id.view_pager);
                        pager.setAdapter(adapter);
                        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
                        TextView empty = findViewById(R.id.empty_text);
                        empty.setText(R.string.all_highlight_empty);
                        empty.setVisibility(categories.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposable.dispose();
    }
}
