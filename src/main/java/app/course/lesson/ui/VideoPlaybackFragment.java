/*
 * Plays back a recorded lesson full screen through PlayerVodView and reports a play at most once
 * per fragment instance. onCreateView reads the arguments, taking the playback number, port and
 * name from the "lesson" argument when present and otherwise from "videolesson"; onViewCreated
 * then finds the player and starts playback. Player callbacks drive the progress dialog and
 * analytics events, and the first onVideoReady posts message 17 to a WeakHandler whose
 * handleMessage sends the incremented play count to the server and stores it locally. onDestroy
 * releases the player.
 */
package app.course.lesson.ui;

import app.analytics.EventTracker;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.asset.WeakHandler;
import app.core.access.AccountStore;
import app.course.remote.CourseRepository;
import app.network.HttpErrorObserver;
import app.ui.BaseFragment;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.cytalia.api.CourseService;
import cn.elrotia.liveview.PlayerVodView;

import lib.widget.dialog.LoadingDialog;

import java.util.HashMap;

public class VideoPlaybackFragment extends BaseFragment implements WeakHandler.MessageListener{

    private LoadingDialog loadingDialog;
    /**
     * Non-null only when opened with a videolesson argument; play counting is skipped without it.
     */
    private CourseService.VideoDetailResponse.LessonVideoDetailBeans lessonDetail;
    private PlayerVodView playerView;
    private String playbackNum;
    private String webPort;
    private String lessonName;
    private int liveLessonId;
    /**
     * This fragment is the handler's listener, so messages posted to it arrive in handleMessage
     * below.
     */
    private WeakHandler handler=new WeakHandler(this);
    /**
     * Set after the first onVideoReady so that later ready callbacks report nothing more.
     */
    private boolean reported=false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        CourseService.LiveLessonDetailResponse.LiveLesson lesson;
        // getArguments must be non-null; lesson may be absent, but then videolesson has to be
        // supplied because its fields are read directly below.
        lesson =  getArguments().getParcelable("lesson");
        View rootView = inflater.inflate(R.layout.fragment_video_playback, null);
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCancelable(true);
        loadingDialog.setBackgroundRes(R.drawable.appbar_color);
        //隐藏状态栏，并设置窗口为全屏
        if (getActivity()!=null){
            // The fullscreen flag is added to the host activity's window, not to this fragment's
            // view.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            loadingDialog.setCancelable(false);
        }
        lessonDetail = getArguments().getParcelable("videolesson");
        // getInt yields 0 when this argument is missing.
        liveLessonId = getArguments().getInt("liveVideolessonId");
        // Each of these three values prefers the live lesson and falls back to the video detail;
        // from the detail the port comes from its sdk field.
        playbackNum = lesson!=null ? lesson.playbackNum : lessonDetail.playbackNum;
      webPort = lesson!=null ? lesson.webport : lessonDetail.sdk;
        lessonName = lesson!=null ? lesson.name : lessonDetail.videoDetailName;
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playerView.releasePlayer();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
      playerView = view.findViewById(R.id.issue_player_view);
        // Runs here rather than in onCreateView because initPlayer needs playerView, which exists
        // only once the view is created.
        initPlayer();
    }

    private void initPlayer(){
        playerView.setOnPlayerVodListener(new PlayerVodView.OnPlayerVodListener() {
            @Override
            public void showLoading() {
              showProgress("视频加载中...");
            }

            @Override
            public void hideLoading() {
              dismissProgress2();
            }

            @Override
            public void onViewSwitch() {
              EventTracker.getInstance().track(getContext(), "切换窗口-直播回放");
            }

            @Override
            public void onStatusChanged(HashMap event) {
              EventTracker.getInstance().track(getContext(), "关闭/打开小窗口-直播回放", event);
            }

            @Override
            public void onVideoReady() {
                if(reported)return;
                // Posts message 17 with no delay, so the upload runs later in handleMessage rather
                // than inside the player callback.
                handler.sendEmptyMessageDelayed(17,0);
                reported=true;
            }
        });
        // Starts playback with the current account and the values resolved in onCreateView.
        playerView.startPlay(getActivity(),playbackNum,webPort, AccountStore.getAccount(),lessonName);
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what==17){
            if(lessonDetail==null)return;
            // 上报播放次数：取本地记录与服务端次数中的较大值加一
            int limit = VideoLimitStore.getVideoLimit(getContext(), liveLessonId, lessonDetail.id);
            int playType = lessonDetail.playNumber;
            limit = playType > limit ? playType : limit;
          // The response is ignored; onError is not overridden, so failures get
          // HttpErrorObserver's default handling.
          new CourseRepository()
              .fetchByFour(liveLessonId, 3, lessonDetail.id,
                  limit + 1)
              .subscribe(new HttpErrorObserver<Object>() {
                @Override
                public void onNext(Object o) {

                }
              });
            // Saved right after subscribing, not in onNext, so the local count advances whether or
            // not the upload succeeds.
            VideoLimitStore.saveVideoLimit(getContext(), liveLessonId, lessonDetail.id,limit+1);
        }
    }
}
