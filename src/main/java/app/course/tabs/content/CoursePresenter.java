/*
 * Connects a course-content view to a repository and download manager, turning a container's file
 * list into a clickable RecyclerView. loadCourses stores the container and pushes fetched items to
 * the view, and setupRecycler wires click handling that depends on that stored container, so
 * loadCourses must run before any item is clicked. A click either prompts login, opens a finished
 * download, reports progress or starts a download. Starting a download removes the item from the
 * adapter and watches its task until it reaches state 8, then refreshes the list.
 */
package app.course.tabs.content;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.R;

import app.common.widget.ViewHolder;
import app.learn.decor.SpacingDecoration;
import app.core.access.AccountStore;
import app.download.courses.ui.DownloadManager;
import app.format.api.ApiService;
import app.util.DensityUtil;
import app.util.ToastHelper;

import cn.elrotia.learn1.modules.account.LoginActivity;
import cn.elrotia.learn1.modules.courses.dao.Container;

import download.dao.DownloadTask;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.io.File;
import java.util.List;

public class CoursePresenter implements ContentPresenter {

    public final CourseContentView view;
    public final CourseRepository repository;
    /**
     * Assigned in loadCourses and read by the item click handler to build download task keys; it
     * stays null until loadCourses runs.
     */
    public Container container;

    public CoursePresenter(CourseContentView view) {
        this.view = view;
        this.repository = new CourseRepository();
        // Registers this presenter with the view so the view can call back into it.
        view.attach(this);
    }

    public void loadCourses(Container container) {
        this.container = container;
        // The loading indicator appears on subscription, every emitted list replaces the view's
        // items, and error or completion both hide the indicator.
        repository.loadCourseList(container)
                .subscribe(new Observer<List<ApiService.ReexamineFile>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onNext(List<ApiService.ReexamineFile> reexamineFiles) {
                        view.showItems(reexamineFiles);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }

    public void setupRecycler(final RecyclerView recyclerView, final Container container) {
        // Availability is read once here, so later changes to the container are not seen by either
        // click listener.
        final boolean available = container.isAvailable();
        final CourseAdapter adapter = new CourseAdapter();
        adapter.setContainer(container);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false);
        int spaceDp = DensityUtil.dp2px(12.0F);
        recyclerView.addItemDecoration(new SpacingDecoration(spaceDp, 0));
        recyclerView.setLayoutManager(layoutManager);
        adapter.setDownloadClickListener(new ItemClickListener(this, available, recyclerView, adapter));

        adapter.setItemClickListener(new ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                // For an unavailable container, the user is asked to log in if logged out,
                // otherwise shown a toast, and nothing else happens.
                if (!available) {
                    // 需要登录
                    if (!AccountStore.isLoggedIn()) {
                        showLoginDialog(recyclerView.getContext());

                    } else {
                        ToastHelper.showLong(recyclerView.getContext(), 2131755464);
                    }
                    return;
                }

                final ApiService.ReexamineFile course = adapter.getItem(position);
                long containerId = DownloadManager.getInstance().buildTaskId(CoursePresenter.this.container);
                // The course key joins the container code's string form with the item path, e.g.
                // code 42 and path "/a.zip" give "42/a.zip".
                String courseId = CoursePresenter.this.container.getCode().toString() + course.getPath();
                final DownloadTask task = DownloadManager.getInstance()
                        .findTaskByKey(containerId, courseId);

                // 0: downloaded, 1: downloading, -1: not downloaded
                int state = DownloadManager.getInstance().taskStatus(task);
                if (state == 0) {
                    // The task's unzip path is opened through an intent built from the file.
                    File file = new File(task.getUnzipPath());
                    Uri uri = toUri(v.getContext(), file);
                    Intent intent = FileIntents.createOpenIntent(file);
                    // setDataAndType is used because setData alone would clear the MIME type the
                    // intent already carries.
                    intent.setDataAndType(uri, intent.getType());
                    try {
                        // No app able to handle the intent makes startActivity throw, which is
                        // caught and reported with a toast.
                        v.getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.showShort(recyclerView.getContext(), "找不到打开此文件的应用！");
                    }

                } else if (state == 1) {
                    ToastHelper.showShort(recyclerView.getContext(), "下载中，请稍后...");
                } else if (state == -1) {
                    download(course, adapter);
                }

            }
        });
    }

    public final void bindDownloadStatus(final CourseAdapter adapter, final DownloadTask task) {
        DownloadManager.getInstance()
                .observeTask(task)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DownloadTask>() {
                    public Subscription subscription;

                    @Override
                    public void onSubscribe(Subscription s) {
                        this.subscription = s;
                        // Feeding the starting task through onNext issues the first request(1) and
                        // handles a task that is already in state 8.
                        onNext(task);
                    }

                    @Override
                    public void onNext(DownloadTask entry) {
                        // Requesting one item at a time keeps the stream pulling updates while the
                        // task is still running.
                        subscription.request(1L);
                        // Once the task reaches state 8 the subscription is cancelled and the
                        // whole adapter is redrawn.
                        if (entry.getTaskState() == 8) {
                            subscription.cancel();
                            adapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public final void showLoginDialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is shown before its window is styled and given content; the window's
        // background is made transparent.
        dialog.show();

        final Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);

        View contentView = View.inflate(context, R.layout.dialog_notice, null);
        TextView title = contentView.findViewById(R.id.title);
        TextView content = contentView.findViewById(com.google.android.material.R.id.content);
        title.setText("未登录");
        content.setText("亲,想要获得更全面的内容吗?");

        TextView cancelBtn = contentView.findViewById(R.id.ok);
        cancelBtn.setText("取消");
        cancelBtn.setTextColor(0xFF333333);
        // The first button only dismisses the dialog.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView commitBtn = contentView.findViewById(R.id.cancel);
        commitBtn.setText("登录");
        commitBtn.setTextColor(0xFF4CA6FF);
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second button opens the login screen and then dismisses the dialog.
                LoginActivity.start(context);
                dialog.dismiss();
            }
        });

        window.setContentView(contentView);

    }

    public final Uri toUri(Context context, File file) {
        Uri contentUri = null;
        // From Android N on, a content URI from FileProvider is needed to share a file with
        // another app; the authority is the package name plus ".fileprovider", e.g. "com.example"
        // gives "com.example.fileprovider", and it must match a provider declared in the manifest
        // or getUriForFile throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = context.getPackageName() + ".fileprovider";
            contentUri = FileProvider.getUriForFile(context, authority, file);
        } else {
            // Older versions accept a plain file URI.
            contentUri = Uri.fromFile(file);
        }
        return contentUri;
    }

    public final void download(final ApiService.ReexamineFile file, final CourseAdapter adapter) {
        // The task is prepared for the view's container, not the stored field, and each emitted
        // task is handled on the main thread.
        repository.prepareDownload(file, view.getContainer())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<DownloadTask>() {
                    @Override
                    public void accept(DownloadTask task) throws Exception {
                        // The item leaves the list as soon as its task exists, and its status is
                        // then watched.
                        adapter.removeItem(file);
                        bindDownloadStatus(adapter, task);
                    }
                })
                .subscribe(new Consumer<DownloadTask>() {
                    // The work happens in doOnNext, so the success consumer does nothing; errors
                    // are only printed.
                    @Override
                    public void accept(DownloadTask task) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        e.printStackTrace();
                    }
                });
    }

}
