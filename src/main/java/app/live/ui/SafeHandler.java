/*
 * A Handler that holds its callback weakly. It passes each message on only while the callback is
 * still reachable elsewhere, and silently drops the message once the callback has been collected.
 */
package app.live.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 解决Handler使用造成的内存泄漏
 * 解决的问题的关键还是WeakReference
 *
 */
public class SafeHandler extends Handler {
    public final WeakReference<HandlerCallback> listener;

    /**
     * The implicit super() binds this handler to the calling thread's Looper, so it must be built
     * on a thread that has one.
     */
    public SafeHandler(HandlerCallback listener) {
        this.listener = new WeakReference<HandlerCallback>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        HandlerCallback m = listener.get();
        if (m != null) {
            m.handleMessage(msg);
        }
    }

    public interface HandlerCallback {
        void handleMessage(Message msg);
    }
}
