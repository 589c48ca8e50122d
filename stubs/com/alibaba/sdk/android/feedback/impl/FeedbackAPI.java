package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

/**
 * Stand-in for Alibaba's feedback SDK (closed, not served). The real one opens the maker's hosted
 * feedback page; there is none here, so opening it does nothing.
 */
public final class FeedbackAPI {
    private static Application application;

    public static void init(Application app, String appKey, String appSecret) {
        application = app;
    }

    public static void openFeedbackActivity() {
    }
}
