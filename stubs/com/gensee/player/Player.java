package com.gensee.player;

import android.content.Context;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

/**
 * Stand-in for the Gensee live-class player (closed SDK, remote live service; not served).
 * A room with no teacher and no other pupils: joining answers onJoin(6), or onErr with the site's
 * code for a request it can't take; the app shows its own chat messages itself, so nothing comes
 * back for them; a question comes back through onQa unanswered.
 */
public class Player {
    /** onJoin result for a room joined. */
    private static final int JOIN_OK = 6;

    private GSVideoView videoView;
    private GSDocViewGx docView;
    private OnQaListener qaListener;
    private OnChatListener chatListener;
    private OnPlayListener playListener;
    private InitParam param;
    private String idcId;

    public void setGSVideoView(GSVideoView videoView) {
        this.videoView = videoView;
    }

    public void setGSDocViewGx(GSDocViewGx docView) {
        this.docView = docView;
    }

    public void setOnQaListener(OnQaListener qaListener) {
        this.qaListener = qaListener;
    }

    public void setOnChatListener(OnChatListener chatListener) {
        this.chatListener = chatListener;
    }

    public void join(Context context, InitParam param, OnPlayListener listener) {
        this.playListener = listener;
        int error = param.check();
        if (error != 0) {
            listener.onErr(error);
            return;
        }
        this.param = param;
        listener.onJoin(JOIN_OK);
    }

    public void leave() {
        param = null;
    }

    public void release(Context context) {
        videoView = null;
        docView = null;
        qaListener = null;
        chatListener = null;
        playListener = null;
    }

    /** Sends a message to the room; nobody else is in it. The callback (the app passes null) is unused. */
    public boolean chatToPublic(ChatMsg msg, Object callback) {
        return param != null;
    }

    public boolean question(String qaId, String text) {
        if (param == null || qaListener == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        qaListener.onQa(qaId, text, param.getNickName(), param.getNickName(), "", "",
                (int) (now / 1000), 0, now, false);
        return true;
    }

    /** Switches the server line. The callback (the app passes null) is unused. */
    public void setIdcId(String idcId, Object callback) {
        this.idcId = idcId;
    }
}
