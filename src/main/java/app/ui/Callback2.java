package app.ui;

public interface Callback2 {
    void onStart();
    void onProgress(int percent);
    void onFinish();
}
