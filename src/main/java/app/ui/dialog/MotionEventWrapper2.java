/*
 * Wraps a MotionEvent for single-pointer access. The indexed getX and getY forward to the
 * first-pointer coordinates and throw for any index above 0. wrap tries MotionEventWrapper first
 * and falls back to this class when constructing it raises VerifyError.
 */
package app.ui.dialog;

import android.view.MotionEvent;

public class MotionEventWrapper2 {
    public MotionEvent event;

    public MotionEventWrapper2(MotionEvent event) {
        this.event = event;
    }

    /**
     * MotionEventWrapper must be a subtype of this class, since it is returned as one. A
     * VerifyError while creating it selects this single-pointer fallback.
     */
    public static MotionEventWrapper2 wrap(MotionEvent event) {
        try {
            return new MotionEventWrapper(event);
        } catch (VerifyError e) {
            return new MotionEventWrapper2(event);
        }
    }

    public float getX() {
        return event.getX();
    }

    public float getY() {
        return event.getY();
    }

    public float getY(int pointerIndex) {
        checkPointerIndex(pointerIndex);
        return getY();
    }

    /**
     * Index 0 and negative indices pass the check; any index greater than 0 throws.
     */
    public final void checkPointerIndex(int pointerIndex) {
        if (pointerIndex > 0)
            throw new IllegalArgumentException("Invalid pointer index for Donut/Cupcake");
    }

    public int getAction() {
        return event.getAction();
    }

    public float getX(int pointerIndex) {
        checkPointerIndex(pointerIndex);
        return getX();
    }
}
