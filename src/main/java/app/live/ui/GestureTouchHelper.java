/*
 * Turns raw touches on one view into callbacks for single tap, double tap, seek, volume,
 * brightness and gesture end. The constructor installs a touch listener that feeds events to a
 * GestureDetector, whose ScrollGestureListener reports through the GestureListener given to
 * setListener. Until a listener is set, events are neither consumed nor fed to the detector. The
 * scroll direction and the half of the view are fixed at the first scroll callback and kept until
 * the next down event.
 */
package app.live.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动，点击，双击等手势操作帮助工具类
 *
 */
public class GestureTouchHelper {

    public GestureDetector detector;
    public GestureListener listener;
    public View view;

    /**
     * 初始化 view 事件监听
     *
     * @param view 手势触摸响应View
     */
    public GestureTouchHelper(View view) {
        this.view = view;
        this.detector = new GestureDetector(view.getContext(), new ScrollGestureListener());
        // With long press off, a finger held still stays a candidate for scrolling instead of
        // being taken as a long press that swallows later moves.
        this.detector.setIsLongpressEnabled(false); // 取消长按
        this.view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (listener == null) {
                    return false;
                }
                if (detector.onTouchEvent(event)) {
                    return true;
                }

                // Masking drops the pointer-index bits. onGestureEnd fires only for an up event
                // that the detector did not report as handled.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    listener.onGestureEnd();
                }
                return false;
            }
        });
    }

    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    public interface GestureListener {

        /**
         * 单击
         */
        void onSingleTap();

        /**
         * 双击
         */
        void onDoubleTap2();

        /**
         * 音量滑动
         *
         * @param value          竖直方向移动的像素距离，上正下负
         * @param percentOfTotal value的百分比
         */
        void onVolumeScroll(float value, float percentOfTotal);

        /**
         * 亮度滑动
         *
         * @param value          竖直方向移动的像素距离，上正下负
         * @param percentOfTotal value的百分比
         */
        void onBrightnessScroll(float value, float percentOfTotal);

        /**
         * 快进滑动
         *
         * @param value          水平方向移动的像素距离，左负右正
         * @param percentOfTotal value的百分比
         */
        void onSeekScroll(float value, float percentOfTotal);

        /**
         * 手势操作结束
         */
        void onGestureEnd();
    }

    public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        public boolean firstScroll;
        public boolean horizontalScroll;
        public boolean rightHalf;

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true makes the detector report the down event as handled, so the touch
            // listener claims the gesture and the later move and up events keep arriving.
            firstScroll = true;
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            listener.onSingleTap();
            return true;
        }


        @Override
        public boolean onDoubleTap(MotionEvent e) {
            listener.onDoubleTap2();
            return super.onDoubleTap(e);
        }

        /**
         * 手势操作
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // ys and yv are measured from the first down, not from the previous move, and yv is
            // positive for upward motion. Example: with width 1000, a down at x 700 dragged to x
            // 400 gives ys 300 and onSeekScroll(-300, -0.3).
            float x = e1.getX();
            float ys = x - e2.getX();
            float yv = e1.getY() - e2.getY();
            if (firstScroll) {
                // The direction comes from the first incremental step only, and a tie counts as
                // horizontal. A zero width or height makes the percentage infinite or NaN rather
                // than throwing.
                horizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
                rightHalf = isRightHalf(x);
                firstScroll = false;
            }

            if (horizontalScroll) {
                listener.onSeekScroll(-ys, -ys / view.getWidth());
            } else {
                if (rightHalf) {
                    listener.onVolumeScroll(yv, yv / view.getHeight());
                } else {
                    listener.onBrightnessScroll(yv, yv / view.getHeight());
                }
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        /**
         * 判断是否是"右半边"
         */
        public final boolean isRightHalf(float x) {
            // A touch exactly at the middle counts as the left half.
            return x > view.getWidth() / 2f;
        }
    }
}
