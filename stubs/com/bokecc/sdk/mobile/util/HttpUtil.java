package com.bokecc.sdk.mobile.util;

/** Stand-in for the CC video SDK (closed, not served): its logging level, which the app turns off. */
public final class HttpUtil {
    public static HttpLogLevel LOG_LEVEL = HttpLogLevel.CLOSE;

    public enum HttpLogLevel {
        CLOSE
    }
}
