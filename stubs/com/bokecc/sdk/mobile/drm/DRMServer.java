package com.bokecc.sdk.mobile.drm;

import java.io.IOException;

/**
 * Stand-in for the CC video SDK's DRM server (closed SDK, not served). The real one is a local
 * proxy that decrypts the maker's protected streams; there are none here, so it only keeps its
 * settings and whether it runs. It has no port.
 */
public class DRMServer {
    private int requestRetryCount;
    private boolean running;

    public void setRequestRetryCount(int requestRetryCount) {
        this.requestRetryCount = requestRetryCount;
    }

    public int getPort() {
        return 0;
    }

    public void start() throws IOException {
        running = true;
    }

    public void stop() {
        running = false;
    }
}
