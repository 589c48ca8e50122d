package com.gensee.vod;

import android.content.Context;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Gensee recording site (closed SDK, remote service; not served). A recording is
 * named by its class number; the site holds no media, so each recording is empty.
 */
public class VodSite {
    private final Set<String> requested = new HashSet<>();
    private OnVodListener listener;

    public VodSite(Context context) {
    }

    /** The SDK's start-up; the callback (the app passes null) is unused. */
    public static void init(Context context, Object callback) {
    }

    public static void release() {
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    public void getVodObject(InitParam param) {
        int error = param == null ? -107 : param.check();
        if (error != 0) {
            listener.onVodErr(error);
            return;
        }
        requested.add(param.getNumber());
        listener.onVodObject(param.getNumber());
    }

    public void getVodDetail(String vodId) {
        if (!requested.contains(vodId)) {
            listener.onVodErr(-201);
            return;
        }
        listener.onVodDetail(new VodObject(0));
    }

    public interface OnVodListener {
        void onVodObject(String vodId);

        void onVodDetail(VodObject vodObject);

        void onVodErr(int errorCode);

        void onChatHistory(String vodId, List<ChatMsg> list, int pageIndex, boolean more);

        void onQaHistory(String vodId, List<QAMsg> list, int pageIndex, boolean more);
    }
}
