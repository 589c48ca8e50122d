/*
 * Forwards pointer-indexed X and Y reads to the wrapped MotionEvent.
 */
package app.ui.dialog;

import android.view.MotionEvent;

public class MotionEventWrapper extends MotionEventWrapper2 {
    public MotionEventWrapper(MotionEvent event) {
        super(event);
    }

    @Override
    public float getX(int index) {
        return event.getX(index);
    }

    @Override
    public float getY(int index) {
        return event.getY(index);
    }
}
