package com.bokecc.sdk.mobile.util;

/** Stand-in for the CC video SDK (closed, not served): holds the storage the app supplies. */
public final class DWStorageUtil {
    private static DWSdkStorage storage;

    public static void setDWSdkStorage(DWSdkStorage dwSdkStorage) {
        storage = dwSdkStorage;
    }
}
