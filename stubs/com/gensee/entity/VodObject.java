package com.gensee.entity;

/** Stand-in for the Gensee SDK (closed, not served): a recorded class as the site describes it. */
public class VodObject {
    private final long storage;

    public VodObject(long storage) {
        this.storage = storage;
    }

    /** Size of the recording in bytes. */
    public long getStorage() {
        return storage;
    }
}
