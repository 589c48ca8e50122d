package cn.elrotia.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import c.a.player.datasource.FileDataSource;

import com.bokecc.sdk.mobile.play.PlayUrlProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频播放控件（ijk），用法同 VideoView：打开地址后异步准备，准备好后按目标状态播放或跳转。
 */
public class IjkVideoView extends FrameLayout {

    public interface OnSourceChangeListener {
        void onSourceChanged(IMediaPlayer mediaPlayer, int type);
    }

    /** 切换清晰度后重新打开的视频源 */
    public static final int SOURCE_DEFINITION = 333;

    // 播放地址改写（PlayerUtil.setUrlTransform 按类型找到此字段）
    public PlayUrlProvider urlProvider;
    public IjkMediaPlayer mediaPlayer;
    public String path;
    public boolean prepared;
    public boolean targetPlaying;
    public int seekWhenPrepared;
    public float speed = 1f;
    public int definitionCode;
    public final Map<String, Integer> definitions = new LinkedHashMap<>();
    public IMediaPlayer.OnPreparedListener onPreparedListener;
    public final List<IMediaPlayer.OnInfoListener> infoListeners = new ArrayList<>();
    public final List<OnSourceChangeListener> sourceChangeListeners = new ArrayList<>();

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setVideoPath(String path) {
        this.path = path;
        seekWhenPrepared = 0;
        openVideo();
        notifySourceChanged(0);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void addOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        infoListeners.add(listener);
    }

    public void removeOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        infoListeners.remove(listener);
    }

    public void addOnSourceChangeListener(OnSourceChangeListener listener) {
        sourceChangeListeners.add(listener);
    }

    public void removeOnSourceChangeListener(OnSourceChangeListener listener) {
        sourceChangeListeners.remove(listener);
    }

    public void openVideo() {
        if (path == null) {
            return;
        }
        release();
        String url = urlProvider == null ? path : urlProvider.provideNewUrl(path);
        IjkMediaPlayer player = new IjkMediaPlayer();
        player.setSpeed(speed);
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                if (seekWhenPrepared != 0) {
                    seekTo(seekWhenPrepared);
                }
                if (targetPlaying) {
                    start();
                }
            }
        });
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                for (IMediaPlayer.OnInfoListener listener : new ArrayList<>(infoListeners)) {
                    listener.onInfo(mp, what, extra);
                }
                return true;
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                targetPlaying = false;
            }
        });
        try {
            File file = new File(url);
            if (file.isFile()) {
                player.setDataSource(new FileDataSource(file));
            } else {
                player.setDataSource(url);
            }
            mediaPlayer = player;
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
        }
    }

    public void notifySourceChanged(int type) {
        if (mediaPlayer == null) {
            return;
        }
        for (OnSourceChangeListener listener : new ArrayList<>(sourceChangeListeners)) {
            listener.onSourceChanged(mediaPlayer, type);
        }
    }

    public boolean isInPlaybackState() {
        return mediaPlayer != null && prepared;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
        }
        targetPlaying = true;
    }

    public void pause() {
        if (isInPlaybackState()) {
            mediaPlayer.pause();
        }
        targetPlaying = false;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    /** 停止播放并释放播放器，位置留到下次打开时跳转 */
    public void stopPlayback() {
        if (isInPlaybackState()) {
            seekWhenPrepared = getCurrentPosition();
        }
        release();
        targetPlaying = false;
    }

    /** 播放器已释放时重新打开视频 */
    public void resume() {
        if (mediaPlayer == null) {
            openVideo();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /** 没有时长的视频源（直播流）不能拖动 */
    public boolean isLive() {
        return isInPlaybackState() && mediaPlayer.getDuration() <= 0;
    }

    public boolean canSeekForward() {
        return !isLive();
    }

    public boolean canSeekBackward() {
        return !isLive();
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : seekWhenPrepared;
    }

    public int getDuration() {
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : -1;
    }

    public int getBufferPercentage() {
        return isInPlaybackState() ? 100 : 0;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (mediaPlayer != null) {
            mediaPlayer.setSpeed(speed);
        }
    }

    public Map<String, Integer> getDefinitions() {
        return definitions;
    }

    public int getDefinitionCode() {
        return definitionCode;
    }

    /** 切换清晰度：从当前位置重新打开视频源 */
    public void setDefinition(int definitionCode) {
        this.definitionCode = definitionCode;
        int position = getCurrentPosition();
        openVideo();
        seekWhenPrepared = position;
        notifySourceChanged(SOURCE_DEFINITION);
    }
}
