/*
 * Forwards each message to a listener held only through a weak reference, so queued messages do
 * not keep it reachable; once it has been collected, messages are dropped.
 */
package app.asset;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

    public final WeakReference<MessageListener> listener;

    public WeakHandler(MessageListener listener) {
        this.listener = new WeakReference<>(listener);
    }
    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = this.listener.get();
        if (listener != null) {
            listener.handleMessage(msg);
        }
    }

    public interface MessageListener {
        void handleMessage(Message msg);
    }
}
