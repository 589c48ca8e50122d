package cn.elrotia.learn1.modules.note;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.course.notes.CategoryNotesFragment;
import app.notes.sync.NoteSync;
import app.tabs.TabPagerAdapter;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.dao.Category;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/** 我的笔记：先与服务器同步，再按科目分页列出 */
public class AllNoteActivity extends NavSlideQuiteBaseActivity {

    public Disposable disposable;

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_all_notes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.all_note_title);
        showProgressDialog(R.string.dialog_loading_message);
        disposable = NoteSync.syncNotes()
                .onErrorReturnItem(0)
                .map(new Function<Integer, List<Category>>() {
                    @Override
                    public List<Category> apply(Integer synced) {
                        return NoteSync.loadCategories();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Category>>() {
                    @Override
                    public void accept(List<Category> categories) {
                        dismissProgressDialog();
                        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
                        for (Category category : categories) {
                            adapter.addTab(CategoryNotesFragment.newInstance(category), category.getName());
                        }
                        ViewPager pager = findViewById(R.id.view_pager);
                        pager.setAdapter(adapter);
                        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
                        TextView empty = findViewById(R.id.empty_text);
                        empty.setText(R.string.all_note_empty);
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
