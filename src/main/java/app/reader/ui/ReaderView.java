/*
 * An EPUB reflowable control that logs the single toast message "Failed to Connect to Internal
 * Server" at debug level instead of showing it; every other message is shown as usual.
 */
package app.reader.ui;

import android.content.Context;

import app.util.LogUtils;

import com.skytree.epub.ReflowableControl;

public class ReaderView extends ReflowableControl {

    public ReaderView(Context context) {
        super(context);
    }

    @Override
    public void showToast(String msg) {
        if ("Failed to Connect to Internal Server".equals(msg)) {
            LogUtils.logDebug("wxrc::" + msg);
        } else {
            super.showToast(msg);
        }
    }
}
