/*
 * Declares callbacks for a start, integer percent updates, and a finish.
 */
package app.ui;

public interface ProgressCallback {
    void onStart();
    void onProgress(int percent);
    void onFinish();
}
