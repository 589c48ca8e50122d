package com.gensee.download;

/** Stand-in for the Gensee SDK (closed, not served): one recording in the downloader's list. */
public class VodDownLoadEntity {
    private final String downLoadId;

    public VodDownLoadEntity(String downLoadId) {
        this.downLoadId = downLoadId;
    }

    public String getDownLoadId() {
        return downLoadId;
    }
}
