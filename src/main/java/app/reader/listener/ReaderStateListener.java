/*
 * Maps the EPUB control's state changes to the layout's loading indicator. LOADING and BUSY show
 * the bar, and ROTATING does nothing. NORMAL injects the image style unless highlight mode is on,
 * then hides the loading view one second later and notifies the optional callback.
 */
package app.reader.listener;

import app.reader.ui.ReaderLayout;

import com.skytree.epub.State;
import com.skytree.epub.StateListener;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.concurrent.TimeUnit;

public class ReaderStateListener implements StateListener {
    public ReaderLayout screen;
    public ReaderLayout.LoadingListener callback;

    public ReaderStateListener(ReaderLayout screen, ReaderLayout.LoadingListener callback) {
        this.callback = callback;
        this.screen = screen;
    }

    @Override
    public void onStateChanged(State state) {
        if (state == State.LOADING) {
            this.screen.showLoadingBar();
        } else if (state == State.ROTATING) {

        } else if (state == State.BUSY) {
            this.screen.showLoadingBar();
        } else if (state == State.NORMAL) {
            if (!this.screen.highlightModeFlag) {
                this.screen.injectImageStyle();
            }
            // Hide the loading view one second later on the main thread
            Completable.complete()
                    .delay(1L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            // Runs on the main thread, as observeOn requests, after the delay has
                            // passed; the callback may be null and is then skipped.
                            screen.hideLoading();
                            if (callback != null) {
                                callback.onFinish();
                            }
                        }
                    })
                    .subscribe();
        }
    }
}
