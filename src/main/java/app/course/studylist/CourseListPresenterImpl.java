/*
 * Connects the course list view to its model and to the download layer. loadContainers records
 * whether the container is available, loads its children through the model and drives the view's
 * loading, list and hide calls. setupList wires two click handlers on the adapter: one opens the
 * player, the other passes an activation check and then calls playVideo. playVideo and
 * downloadVideo share the purchased flag and the view's response map. A missing response is
 * fetched and cached before download, and the adapter row is refreshed once all downloads finish.
 */
package app.course.studylist;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.R;

import app.ui.BaseFragment;
import app.util.ToastHelper;
import app.common.widget.ViewHolder;
import download.dao.DownloadTask;
import app.ui.dialog.DialogUtils;
import app.core.access.AccountStore;
import app.courses.adapter.CourseProgressAdapter;
import app.course.remote.CourseRepository;
import app.download.courses.ui.DownloadException;
import app.download.courses.ui.DownloadManager;
import app.network.ErrorResponse;
import app.network.HttpErrorObserver;

import cn.elrotia.learn1.modules.account.LoginActivity;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.cytalia.api.CourseService;
import cn.elrotia.learn1.modules.player.VideoActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * MVP 模式 Presenter 层的实现
 */

public class CourseListPresenterImpl implements CoursePresenter {


    /**
     * Built in the constructor with this presenter, so the model can report each response back
     * through addVideoResponse.
     */
    public  CourseListModel model;

    /**
     * Created lazily by playVideo the first time a response has to be fetched for a clicked item.
     */
    public  CourseRepository repository;

    /**
     * Set from the container on each loadContainers call and false until then. While false, only
     * items whose status equals 1 pass the gates in playVideo and the content click handler.
     */
    public  boolean purchased;


    public CourseListView view;




    public CourseListPresenterImpl(CourseListView view){
        this.view = view;
        // attach sets this presenter on the view, so the fragment's presenter field is filled
        // before the constructor returns; onCreateView and onFirstVisible rely on that.
        view.attach(this);
        this.model = new CourseListModel(this);
    }



    public void loadContainers(final Container container){
        // Stored before loading starts, so the click gates already apply to this container while
        // its children are still being fetched.
        purchased = container.isAvailable();
        model.loadVideos(container)
                .subscribe(new HttpErrorObserver<List<Container>>() {
                    @Override
                    public void onNext(List<Container> containerList) {
                        // Runs once per load, since the model emits a single collected list; the
                        // parent container is passed along for the adapter.
                        view.showVideos(container,containerList);
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure ends the loading state just as completion does, and also passes
                        // the throwable to the view.
                        super.onError(e);
                        view.hideLoading();
                        view.showError(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The list is cleared and loading is shown as soon as the subscription
                        // starts, before any result arrives.
                        super.onSubscribe(d);
                        view.clearList();
                        view.showLoading();
                    }
                });
    }

    public void  setupList(RecyclerView recyclerView,final Container container){
        // A new adapter is made on each call; the fragment reads it back from the RecyclerView, so
        // it must be set here.
        final CourseProgressAdapter adapter = new CourseProgressAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
        // The item's response is looked up in the view's map at click time, so a response cached
        // by an earlier playVideo is reused. The first and third callbacks do the same thing, and
        // the second does nothing.
        adapter.setActionListener(new ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final Container item = (Container) adapter.getItem(position);
                ((DialogUtils) null).checkActivation(((BaseFragment)CourseListPresenterImpl.this.view).getContext(), true,
                        new Action() {
                            @Override
                            public void run() {
                                Map<Container,CourseService.VideoResponse> containerVideoResponseMap = CourseListPresenterImpl.this.view.getVideoResponseMap();
                                // The item is passed as both parent and container. The response
                                // may be null, in which case playVideo fetches it.
                                playVideo(item,item,containerVideoResponseMap.get(item),false,adapter);
                            }
                        }, new Action() {
                            @Override
                            public void run() {

                            }
                        }, new Action() {
                            @Override
                            public void run() {
                                Map<Container,CourseService.VideoResponse> containerVideoResponseMap = CourseListPresenterImpl.this.view.getVideoResponseMap();
                                playVideo(item,item,containerVideoResponseMap.get(item),false,adapter);
                            }
                        });

            }
        });

        adapter.setContentListener(new ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick( View view, int position) {
                // An item is locked when the container is not purchased and its status is not 1. A
                // user who is not logged in then sees the login dialog; a logged-in user gets a
                // long toast.
                if (!purchased && ((Container) adapter.getItem(position)).status != 1) {
                    AccountStore accountStore = null;
                    if (!accountStore.isLoggedIn())
                        showLoginDialog(recyclerView.getContext());
                    else {
                        ToastHelper.showLong(recyclerView.getContext(), 2131755464);
                    }
                } else {
                    Container item = (Container) adapter.getItem(position);
                    // Opens the player with the list's own container and the clicked item's cached
                    // response, which is null if none was stored.
                    VideoActivity.start(recyclerView.getContext(), container,CourseListPresenterImpl.this.view.getVideoResponseMap().get(item));
                }
            }
        });
    }


    /**
     * Builds a two-button dialog: the first button only dismisses it, and the second starts
     * LoginActivity and then dismisses it.
     */
    public final void showLoginDialog(final Context context){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        //此处需在show后setContentView才会有效
        Window window = dialog.getWindow();
        //设置窗口背景
        window.setBackgroundDrawableResource(R.color.transparent);
        View view = View.inflate(context, R.layout.dialog_notice, null);
        TextView title = view.findViewById(R.id.title);
        TextView content = view.findViewById(com.google.android.material.R.id.content);
        title.setText("未登录");
        content.setText("亲,想要获得更全面的内容吗?");
        TextView cancel = view.findViewById(R.id.ok);
        cancel.setText("取消");
        //修改取消的文字颜色
        cancel.setTextColor(Color.parseColor("#333333"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView ok = view.findViewById(R.id.cancel);
        ok.setText("登录");
        //修改确定的文字颜色
        ok.setTextColor(Color.parseColor("#4CA6FF"));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.start(context);
                dialog.dismiss();
            }
        });
        window.setContentView(view);
    }

    /**
     * Called by the model for each fetched response; the view stores it keyed by the response's
     * video element.
     */
    public void addVideoResponse(CourseService.VideoResponse videoResponse){
        view.addVideoResponse(videoResponse);
    }


    /**
     * video must not be null, because its book field is read directly; playVideo ensures this by
     * fetching a response first.
     */
    public final void downloadVideo(final Container parent, final Container container, final CourseService.VideoResponse video, final boolean playNext,  final CourseProgressAdapter  adapter) {
        Observable<DownloadTask> downloads = DownloadManager.getInstance().downloadVideo(parent, video, playNext);
        if (video.book != null) {
            Observable<DownloadTask> bookDownloads = DownloadManager.getInstance().downloadEpub(parent, video.getTextElement(), video.book, playNext);
            // With a book, the video and epub downloads run merged, so the toList below waits for
            // both streams to finish before it emits.
            downloads = Observable.merge(downloads, bookDownloads);
        }
        // The collected task list arrives in one onNext after all downloads complete, so the
        // adapter row is refreshed once, not once per task.
        downloads.toList().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<List<DownloadTask>>() {
                    @Override
                    public void showError(int code, @NonNull ErrorResponse errorResponse) {
                        super.showError(code, errorResponse);
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // A DownloadException is shown as a low-storage dialog; any other error
                        // goes to the base observer's handling.
                        if (e instanceof DownloadException) {
                            DialogUtils.showLowStorageDialog(((BaseFragment)view).getContext());
                        } else {
                            super.onError(e);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        view.showToast(R.string.download_started);
                    }

                    @Override
                    public void onNext(List<DownloadTask> tasks) {
                        adapter.refreshItem( container);
                    }
                });
    }

    public final void playVideo(final Container parent, final Container container, CourseService.VideoResponse video, final boolean playNext, final CourseProgressAdapter adapter) {
        // Same lock as the content click: for an unpurchased container, an item whose status is
        // not 1 gets a toast and nothing is downloaded.
        if (!purchased && container.status != 1) {
            ToastHelper.showLong(((BaseFragment)view).getContext(), 2131755464);
            return;
        }

        if (video == null) {
            if (repository == null){
                repository = new CourseRepository();
            }

            repository.fetchVideos(container)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpErrorObserver<List<CourseService.VideoResponse>>() {
                        @Override
                        public void onNext(List<CourseService.VideoResponse> videos) {
                            // Only a fetch that yields exactly one response is used. That response
                            // is cached under the container, so later clicks skip the fetch, and
                            // is then downloaded. A fetch that yields zero or two responses
                            // downloads nothing, and loading simply ends.
                            if (videos != null && videos.size() == 1) {
                                CourseService.VideoResponse video1 = videos.get(0);
                                view.getVideoResponseMap().put(container, video1);
                                downloadVideo(parent,container,video1,playNext,adapter);
                            }
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            view.hideLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            view.hideLoading();
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            view.showToast(R.string.download_started);
                        }
                    });
        } else {
            // A response already cached for the item is downloaded directly, with no further
            // fetch.
            downloadVideo(parent, container, video, playNext,adapter);
        }
    }

}
