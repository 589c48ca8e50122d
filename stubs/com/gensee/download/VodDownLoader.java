package com.gensee.download;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Gensee recording downloader (closed SDK, remote service; not served). The site's
 * recordings are empty (see VodSite), so a download writes an empty recording file into a folder
 * named after the recording under the given directory and reports it finished at once.
 */
public class VodDownLoader {
    /** onDLError code for a directory that can't be written. */
    private static final int ERR_STORAGE = 9;

    private static final List<VodDownLoadEntity> downloads = new ArrayList<>();

    private final OnDownloadListener listener;
    private final String dir;

    private VodDownLoader(OnDownloadListener listener, String dir) {
        this.listener = listener;
        this.dir = dir;
    }

    public static VodDownLoader instance(Context context, OnDownloadListener listener, String dir) {
        return new VodDownLoader(listener, dir);
    }

    /** Returns 0 when the download has started; its end comes through the listener. */
    public int download(String vodId) {
        listener.onDLPrepare(vodId);
        File folder = new File(dir, vodId);
        File file = new File(folder, vodId);
        try {
            if (!folder.isDirectory() && !folder.mkdirs() || !file.exists() && !file.createNewFile()) {
                throw new IOException(folder.getPath());
            }
        } catch (IOException e) {
            listener.onDLError(vodId, ERR_STORAGE);
            return 0;
        }
        listener.onDLStart(vodId);
        synchronized (downloads) {
            downloads.add(new VodDownLoadEntity(vodId));
        }
        listener.onDLPosition(vodId, 100);
        listener.onDLFinish(vodId, file.getPath());
        return 0;
    }

    public void stop(String vodId) {
        listener.onDLStop(vodId);
    }

    public void delete(String vodId) {
        synchronized (downloads) {
            for (int i = downloads.size() - 1; i >= 0; i--) {
                if (downloads.get(i).getDownLoadId().equals(vodId)) {
                    downloads.remove(i);
                }
            }
        }
    }

    public List<VodDownLoadEntity> getDownloadList() {
        synchronized (downloads) {
            return new ArrayList<>(downloads);
        }
    }

    public void release() {
    }

    public interface OnDownloadListener {
        void onDLError(String vodId, int errorCode);

        void onDLFinish(String vodId, String path);

        void onDLPosition(String vodId, int percent);

        void onDLPrepare(String vodId);

        void onDLStart(String vodId);

        void onDLStop(String vodId);
    }
}
