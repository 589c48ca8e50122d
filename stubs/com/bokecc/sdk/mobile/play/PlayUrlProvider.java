package com.bokecc.sdk.mobile.play;

/** Stand-in for the CC video SDK (closed, not served): rewrites a play URL before the player opens it. */
public interface PlayUrlProvider {
    String provideNewUrl(String url);
}
