package cn.elrotia.learn1.modules.courses.studycenter.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.course.remote.CourseRepository;
import app.network.HttpErrorObserver;
import app.util.ToastHelper;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.cytalia.api.CourseService;
import cn.elrotia.learn1.modules.player.VideoActivity;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import media.image.loader.ImageLoader;

import java.util.List;

/**
 * 图书课程: 按图书分类列出配套课程的图书, 点一本书选它的公开视频播放
 */
public class BookCourseActivity extends NavSlideQuiteBaseActivity {
    public final CourseRepository repository = new CourseRepository();
    public TabLayout tabLayout;
    public RecyclerView recyclerView;
    public LoadMoreAdapter<CourseService.BookInfo> adapter;
    public List<CourseService.BookType> types;

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_book_course;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("图书课程");
        tabLayout = findViewById(R.id.tab_layout);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LoadMoreAdapter<CourseService.BookInfo>(R.layout.item_book_course) {
            @Override
            public void bindItem(ViewHolder<CourseService.BookInfo> holder, int position) {
                holder.setText(R.id.title, holder.item.bookName);
                holder.setText(R.id.instructor, holder.item.instructor);
                holder.setText(R.id.period, holder.item.classPeriod);
                ImageLoader.with(BookCourseActivity.this).load(holder.item.bookImage)
                        .placeholder(R.drawable.default_course_bg)
                        .into((ImageView) holder.getView(R.id.cover));
            }
        };
        adapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                chooseVideo(adapter.getItem(position));
            }
        });
        recyclerView.setAdapter(adapter);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                loadBooks(types.get(tab.getPosition()).id);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        loadTypes();
    }

    public final void loadTypes() {
        repository.listTopics().subscribe(new HttpErrorObserver<List<CourseService.BookType>>() {
            @Override
            public void onNext(List<CourseService.BookType> list) {
                types = list;
                for (CourseService.BookType type : list) {
                    tabLayout.addTab(tabLayout.newTab().setText(type.typeName));
                }
            }
        });
    }

    public final void loadBooks(int type) {
        repository.getService().getBooksByType(type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<List<CourseService.BookInfo>>() {
                    @Override
                    public void onNext(List<CourseService.BookInfo> books) {
                        adapter.setItems(books);
                    }
                });
    }

    public final void chooseVideo(final CourseService.BookInfo book) {
        repository.listBookVideos(book.categoryId).subscribe(new HttpErrorObserver<List<CourseService.BookVideo>>() {
            @Override
            public void onNext(final List<CourseService.BookVideo> videos) {
                if (videos.isEmpty()) {
                    ToastHelper.showShort(BookCourseActivity.this, "该书暂无配套视频");
                    return;
                }
                String[] names = new String[videos.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = videos.get(i).name;
                }
                new AlertDialog.Builder(BookCourseActivity.this)
                        .setTitle(book.bookName)
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CourseService.BookVideo video = videos.get(which);
                                VideoActivity.start(BookCourseActivity.this, video.vid, video.name, true);
                            }
                        })
                        .show();
            }
        });
    }
}
