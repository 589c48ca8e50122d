package com.bokecc.sdk.mobile.util;

/** Stand-in for the CC video SDK (closed, not served): where the SDK keeps its values; the app supplies it. */
public interface DWSdkStorage {
    void put(String key, String value);

    String get(String key);
}
