package app.reader.listener;

import app.reader.ui.ReaderLayout;

import com.skytree.epub.State;
import com.skytree.epub.StateListener;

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
            g.a.b_2.c()
                    .a(1L, TimeUnit.SECONDS)
                    .a(g.a.z.b.a_2.a())
                    .a(new g.a.c0.a_2() {
                        @Override
                        public void run() throws Exception {
                            screen.hideLoading();
                            if (callback != null) {
                                callback.onFinish();
                            }
                        }
                    })
                    .b();
        }
    }
}
