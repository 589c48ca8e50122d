package cn.elrotia.learn1.modules.reader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import app.course.flow.CourseEntryHandler;
import app.course.remote.CourseRepository;
import app.download.courses.ui.DownloadManager;
import app.reader.ui.EpubCache;
import app.reader.ui.EpubReaderFragment;
import app.ui.dialog.DialogUtils;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.courses.dao.Container;

import download.dao.DownloadTask;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

/**
 * 智能学习中的阅读步骤：全屏阅读讲义，“下一步”记下阅读时长并进入下一环节。
 * 讲义随课时视频的应答而来 (book)：设备上没有所在阶段的讲义包时先下载到课程的 books/ (DownloadManager.downloadEpub)，再打开。
 */
public class ReaderActivity extends NavSlideQuiteBaseActivity {

    public static final String EXTRA_PARENT = "extra_parent";
    public static final String EXTRA_ELEMENT = "extra_element";

    public Container element;
    public long startTime;
    public boolean recorded;
    public Disposable loadDisposable;

    public static void start(Context context, Container parent, Container element) {
        Intent intent = new Intent(context, ReaderActivity.class);
        intent.putExtra(EXTRA_PARENT, parent);
        intent.putExtra(EXTRA_ELEMENT, element);
        context.startActivity(intent);
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_reader;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Container parent = getIntent().getParcelableExtra(EXTRA_PARENT);
        element = getIntent().getParcelableExtra(EXTRA_ELEMENT);
        setTitle(element.getName());
        startTime = System.currentTimeMillis();
        if (savedInstanceState == null) {
            loadHandout(parent);
        }
    }

    public final void loadHandout(final Container parent) {
        loadDisposable = EpubCache.loadEpubFile(element).ignoreElements()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> showHandout(parent), error -> {
                    // 移动网络上先问，同播放页的下载；取消则不下载
                    Action download = () -> downloadHandout(parent);
                    DialogUtils.checkActivation(this, true, download, null, download);
                });
    }

    public final void downloadHandout(final Container parent) {
        final DownloadManager downloads = DownloadManager.getInstance();
        loadDisposable = new CourseRepository().fetchVideos(parent)
                .flatMap(videos -> videos.isEmpty() || videos.get(0).book == null ? Observable.<DownloadTask>empty()
                        : downloads.downloadEpub(parent, videos.get(0).getTextElement(), videos.get(0).book, true))
                .flatMap(task -> downloads.observeTask(task).toObservable().mergeWith(Observable.just(task)))
                .filter(task -> task.getTaskState() == 8 || task.getTaskState() == 4) // 下载完成或出错
                .take(1)
                .ignoreElements()
                .onErrorComplete()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> showHandout(parent));
    }

    public final void showHandout(Container parent) {
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.reader_container, EpubReaderFragment.newInstance(parent, element))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        if (!recorded) {
            CourseEntryHandler.getInstance(this).saveWatchRecord(element, (int) ((System.currentTimeMillis() - startTime) / 1000));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_next) {
            if (!recorded) {
                recorded = true;
                CourseEntryHandler handler = CourseEntryHandler.getInstance(this);
                handler.saveWatchRecord(element, (int) ((System.currentTimeMillis() - startTime) / 1000));
                handler.setPendingNoticeFlag(true);
                handler.openContainerSync(element);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
