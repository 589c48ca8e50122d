package com.gensee.media;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Gensee replay player (closed SDK, remote recording service and renderer; not
 * served). The site holds no recorded media, so a replay starts at once with no length and no
 * documents; seeking, pausing, resuming and stopping answer through the listener as they are asked.
 */
public class VODPlayer {
    private GSVideoView videoView;
    private GSDocViewGx docView;
    private OnVodPlayListener listener;
    private PlaySpeed speed = PlaySpeed.SPEED_NORMAL;

    public void setGSVideoView(GSVideoView videoView) {
        this.videoView = videoView;
    }

    public void setGSDocViewGx(GSDocViewGx docView) {
        this.docView = docView;
    }

    /** The last two arguments (the app passes "" and false) are unused. */
    public void play(String vodId, OnVodPlayListener listener, String extra, boolean extraFlag) {
        this.listener = listener;
        listener.onInit(0, true, 0, new ArrayList<DocInfo>());
        listener.onVideoStart();
    }

    public void seekTo(int position) {
        if (listener != null) {
            // the recording has no length: every seek lands at its start
            listener.onSeek(0);
        }
    }

    public void pause() {
        if (listener != null) {
            listener.onPlayPause();
        }
    }

    public void resume() {
        if (listener != null) {
            listener.onPlayResume();
        }
    }

    public void stop() {
        if (listener != null) {
            listener.onPlayStop();
        }
    }

    public void release() {
        listener = null;
        videoView = null;
        docView = null;
    }

    /** The callback (the app passes null) is unused. */
    public void setSpeed(PlaySpeed speed, Object callback) {
        this.speed = speed;
    }

    public interface OnVodPlayListener {
        void onVideoStart();

        void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docInfos);

        void onSeek(int position);

        void onPlayStop();

        void onPlayResume();

        void onPlayPause();

        void onPosition(int position);

        void onError(int error);

        void onAudioLevel(int level);

        void onVideoSize(int width, int height, int pixel);

        void onDocInfo(List<DocInfo> docInfos);

        void onPageSize(int width, int height, int pixel);

        void onChat(List<ChatMsg> chatMsgs);

        void onChatCensor(String id, String text);

        void onCaching(boolean isCaching);
    }
}
