/*
 * Routes download state events from producers to consumers through one process-wide, serialized
 * subject. Producers call publish or push. Consumers either take observeTasks, a Flowable of tasks
 * delivered on the Android main thread, or register weakly held DownloadListener objects with
 * addListener. The first addListener call subscribes an EventSubscriber. For each DownloadEvent it
 * walks the shared listener list, drops entries whose referent was collected, and calls the
 * callback matching the event type.
 */
package app.download.queue;

import androidx.annotation.NonNull;

import app.core.download.DownloadException;
import app.core.download.DownloadListener;
import download.dao.DownloadTask;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DownloadBus {

    /**
     * Declared volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed bus.
     */
    public volatile static DownloadBus instance = null;

    /**
     * Serialized so that onNext may be called from several download threads at once. A
     * PublishSubject does not replay, so events pushed before any subscriber exists are lost.
     */
    public final Subject<Object> subject;

    /**
     * Set by EventSubscriber.onSubscribe. addListener treats null here as the sign that the
     * dispatching subscription has not been created yet.
     */
    public Disposable subscription;

    /**
     * Holds weak references so that registering a listener does not keep it alive. Cleared entries
     * are pruned lazily, both while dispatching and while adding.
     */
    public final List<WeakReference<DownloadListener>> listeners = new LinkedList<>();

    public DownloadBus() {
        subject = PublishSubject.create().toSerialized();
    }

    /**
     * Checks once without the lock for speed, then again inside it, so that two racing first
     * callers still create only one bus.
     */
    public static DownloadBus getInstance() {
        if (instance == null) {
            synchronized (DownloadBus.class) {
                if (instance == null) {
                    instance = new DownloadBus();
                }
            }
        }
        return instance;
    }

    /**
     * Packs a DownloadEvent constant, an optional error and the task into a new event. A code
     * matching no constant still reaches observeTasks subscribers, but EventSubscriber calls no
     * listener method for it.
     */
    public void publish(int state, DownloadException result,
                         DownloadTask task) {
        DownloadEvent event = new DownloadEvent();
        event.type = state;
        event.error = result;
        event.task = task;

        push(event);
    }

    public void push(Object event) {
        subject.onNext(event);
    }

    public Flowable<DownloadTask> observeTasks() {
        // DROP discards tasks while the main-thread consumer is behind, so intermediate progress
        // updates can be skipped. The map step then reduces each event to its task.
        return eventsOf(DownloadEvent.class).toFlowable(BackpressureStrategy.DROP).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread()).map(new Function<DownloadEvent, DownloadTask>() {
                    @Override
                    public DownloadTask apply(DownloadEvent downloadEvent) {
                        return downloadEvent.task;
                    }
                });
    }

    public <T> Observable<T> eventsOf(Class<T> type) {
        // ofType passes only pushed objects that are instances of type, so other objects on the
        // bus are filtered out here.
        return subject.ofType(type);
    }

    /**
     * Subscriber created by addListener. It fans each event out to the registered listeners on the
     * main thread and ignores terminal signals.
     */
    public class EventSubscriber implements Observer<DownloadEvent> {

        @Override
        public void onSubscribe(Disposable s) {
            subscription = s;
        }

        @Override
        public void onNext(DownloadEvent event) {
            if (listeners.isEmpty()) {
                return;
            }
            // Removing through the iterator prunes collected listeners without a
            // ConcurrentModificationException.
            Iterator<WeakReference<DownloadListener>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                DownloadListener listener = iterator.next().get();
                if (listener != null) {
                    dispatchEvent(listener, event);
                } else {
                    iterator.remove();
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // ignore...
        }

        @Override
        public void onComplete() {
            // ignore...
        }

        /**
         * Maps the event type to exactly one listener callback. Only ERROR passes event.error;
         * unknown types fall through with no call.
         */
        public final void dispatchEvent(DownloadListener listener, DownloadEvent event) {
            switch (event.type) {
                case DownloadEvent.STARTED:
                    listener.onStart(event.task);
                    break;
                case DownloadEvent.COMPLETED:
                    listener.onCompleted(event.task);
                    break;
                case DownloadEvent.ERROR:
                    listener.onError(event.task, event.error);
                    break;
                case DownloadEvent.PAUSED:
                    listener.onPaused(event.task);
                    break;
                case DownloadEvent.STOPPED:
                    listener.onStopped(event.task);
                    break;
                case DownloadEvent.PROGRESS:
                    listener.onProgress(event.task);
                    break;
                case DownloadEvent.WAITING_RETRY:
                    listener.onWaitingForRetry(event.task);
                    break;
                case DownloadEvent.CANCELED:
                    listener.onCanceled(event.task);
                    break;
            }
        }
    }

    /**
     * Starts the dispatching subscription if needed, then adds listener unless that same instance,
     * compared by identity, is already registered. It returns true in both cases.
     */
    public boolean addListener(@NonNull DownloadListener listener) {
        synchronized (listeners) {
            if (subscription == null) {
                // Delivers events on the main thread, so listener callbacks run there. subscribe
                // triggers onSubscribe, which sets subscription, so later calls skip this step.
                eventsOf(DownloadEvent.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber());
            }
            Iterator<WeakReference<DownloadListener>> iterator = listeners.iterator();
            DownloadListener l;
            while (iterator.hasNext()) {
                l = iterator.next().get();
                if (l != null) {
                    if (l == listener) {
                        return true;
                    }
                } else {
                    iterator.remove();
                }
            }
            listeners.add(new WeakReference<>(listener));
            return true;
        }
    }

    /**
     * A null or empty list does nothing. Duplicates are skipped one by one inside addListener.
     */
    public void addListeners(List<DownloadListener> listeners) {
        if (listeners != null && !listeners.isEmpty()) {
            for (DownloadListener listener : listeners) {
                addListener(listener);
            }
        }
    }
}
