package cn.elrotia.player;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import c.a.player.PlayerUtil;

import com.bokecc.sdk.mobile.drm.DRMServer;

import java.util.Collections;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放器：视频控件 + 播放控制栏，负责全屏、画中画和点击播放。
 */
public class PlayerView extends FrameLayout {

    public static final String ACTION_PIP_CONTROL = "cn.elrotia.player.PIP_CONTROL";

    public final IjkVideoView videoView;
    public final PlaybackControlView controller;
    public Activity activity;
    public DRMServer drmServer;
    public boolean hideActionBarOnFullscreen;
    public boolean playOnTapEnabled;
    public boolean fullscreen;
    public ViewGroup.LayoutParams normalLayoutParams;
    public BroadcastReceiver pipReceiver;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new IjkVideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = new PlaybackControlView(context);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.setPlayer(videoView);
        controller.setOnRequestFullscreenListener(new PlaybackControlView.OnFullscreenRequest() {
            @Override
            public void onFullscreenRequest(boolean fullscreen) {
                setFullscreen(fullscreen);
            }
        });
        controller.setOnRequestPictureInPictureModeListener(new PlaybackControlView.PictureInPictureListener() {
            @Override
            public void onPictureInPictureRequest() {
                enterPictureInPicture();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playOnTapEnabled && !videoView.isPlaying()) {
                    startPlayback();
                } else if (controller.isShowing()) {
                    controller.animateHide();
                } else {
                    controller.animateShow();
                }
            }
        });
    }

    public PlayerView setVideoPath(String path) {
        videoView.setVideoPath(path);
        return this;
    }

    /** 播放地址改写，null 为不改写 */
    public PlayerView setTransformFilter(Linkify.TransformFilter filter) {
        PlayerUtil.setUrlTransform(videoView, filter);
        return this;
    }

    public PlayerView setActions(List<View> actions) {
        controller.setActions(actions);
        return this;
    }

    public PlayerView setFullActions(List<View> actions) {
        controller.setFullActions(actions);
        return this;
    }

    public PlayerView setOnlyFullScreen(boolean onlyFullScreen) {
        controller.setOnlyFullScreen(onlyFullScreen);
        return this;
    }

    public PlayerView setHideActionBarOnFullscreen(boolean hide) {
        hideActionBarOnFullscreen = hide;
        return this;
    }

    /** 系统播放器不支持画中画，ijk 播放器支持 */
    public PlayerView setUsingAndroidPlayer(boolean usingAndroidPlayer) {
        controller.setEnablePictureInPictureMode(!usingAndroidPlayer);
        return this;
    }

    public PlayerView setPlayOnTapEnabled(boolean enabled) {
        playOnTapEnabled = enabled;
        return this;
    }

    public PlayerView attachActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public PlayerView setDrmServer(DRMServer drmServer) {
        this.drmServer = drmServer;
        return this;
    }

    public PlayerView setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        videoView.setOnPreparedListener(listener);
        return this;
    }

    public IjkVideoView getPlayer() {
        return videoView;
    }

    public void startPlayback() {
        videoView.resume();
        videoView.start();
        controller.show();
    }

    public void stopPlayback() {
        videoView.stopPlayback();
        controller.updateAll();
    }

    public void pause() {
        videoView.pause();
        controller.updateAll();
    }

    public void resume() {
        videoView.resume();
    }

    public void seekTo2(int position) {
        videoView.seekTo(position);
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public void destroy() {
        updatePipReceiver(false);
        videoView.stopPlayback();
        controller.detachCallbacks();
    }

    /** 退出全屏，已退出返回 true */
    public boolean tryExitFullscreen() {
        if (fullscreen && !controller.onlyFullScreen) {
            setFullscreen(false);
            return true;
        }
        return false;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        controller.setFullScreen(fullscreen);
        if (activity == null) {
            return;
        }
        activity.setRequestedOrientation(fullscreen ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (fullscreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            normalLayoutParams = new ViewGroup.LayoutParams(getLayoutParams());
            getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (normalLayoutParams != null) {
                getLayoutParams().width = normalLayoutParams.width;
                getLayoutParams().height = normalLayoutParams.height;
            }
        }
        requestLayout();
        if (hideActionBarOnFullscreen && activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                if (fullscreen) {
                    actionBar.hide();
                } else {
                    actionBar.show();
                }
            }
        }
    }

    public void enterPictureInPicture() {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        PendingIntent intent = PendingIntent.getBroadcast(getContext(), 0,
                new Intent(ACTION_PIP_CONTROL), PendingIntent.FLAG_IMMUTABLE);
        RemoteAction action = new RemoteAction(Icon.createWithResource(getContext(), android.R.drawable.ic_media_pause),
                "播放/暂停", "播放/暂停", intent);
        activity.enterPictureInPictureMode(new PictureInPictureParams.Builder()
                .setActions(Collections.singletonList(action)).build());
    }

    /** 画中画时隐藏控制栏，并接收画中画窗口上的播放/暂停 */
    public void updatePipReceiver(boolean inPictureInPicture) {
        if (inPictureInPicture && pipReceiver == null) {
            controller.hide();
            pipReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    } else {
                        videoView.start();
                    }
                }
            };
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getContext().registerReceiver(pipReceiver, new IntentFilter(ACTION_PIP_CONTROL),
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                getContext().registerReceiver(pipReceiver, new IntentFilter(ACTION_PIP_CONTROL));
            }
        } else if (!inPictureInPicture && pipReceiver != null) {
            getContext().unregisterReceiver(pipReceiver);
            pipReceiver = null;
        }
    }
}
