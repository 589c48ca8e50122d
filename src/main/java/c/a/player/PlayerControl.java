/*
 * Describes a playback control that takes position, buffered position and duration in
 * milliseconds, and reports user scrubbing to a listener as a start, move and stop sequence in
 * which stop may be flagged as canceled.
 */
package c.a.player;

public interface PlayerControl {

    void setEnabled(boolean enabled);

    // 设置Seek监听器
    void setListener(PlayerControlListener listener);

    void setBufferedPosition(long bufferedPosition);
    // 设置总时间（毫秒）
    void setDuration(long duration);

    // 设置当前位置，（毫秒）
    void setPosition(long position);

    boolean isPlaying();
    // 监听接口
    interface PlayerControlListener {
        // 开始seek时
        void onScrubStart(PlayerControl playerControl, long seekPosition);
        // 正在seek
        void onScrubMove(PlayerControl playerControl, long currentPosition);
        // 结束seek
        void onScrubStop(PlayerControl playerControl, long seekPosition, boolean canceled);
    }
}
