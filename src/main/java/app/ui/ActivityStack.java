/*
 * Keeps one static stack of weak references to activities so callers can finish a given activity,
 * look up the one below the top, or finish them all. Weak references let a destroyed activity be
 * collected even if it was never removed. The loops drop cleared entries whenever they meet them.
 */
package app.ui;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class ActivityStack {
    public final static Stack<WeakReference<Activity>> activities = new Stack<>();

    /**
     * 压入Activity
     *
     * @param activity Activity
     */
    public static void push(Activity activity) {
        if (activity != null) {
            activities.add(new WeakReference<>(activity));
        }
    }

    /**
     * 移走Activity
     *
     * @param activity Activity
     */
    public static void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }

        // Walks from the top down so that removing by index does not skip entries still to be
        // checked. It stops at the first match, so if the same activity was pushed twice, the
        // lower entry stays.
        for (int i = activities.size() - 1; i >= 0; i--) {
            WeakReference<Activity> ref = activities.get(i);
            if (ref == null) {
                activities.remove(i);
                continue;
            }
            Activity act = ref.get();
            if (act == null) {
                activities.remove(i);
                continue;
            }
            if (act == activity) {
                activities.remove(i);
                if (!act.isFinishing()) {
                    act.finish();
                }
                break;
            }
        }
    }

    /**
     * 返回栈顶下面的 Activity，顺带清理已回收的引用
     */
    public static Activity getPreviousActivity() {
        int i = 0;
        // Index size-2 is recomputed after each removal. For example, with [A, cleared, top],
        // index 1 is removed and then A is returned; with one entry or none, the result is null.
        while (activities.size() > 1) {
            i = activities.size() - 2;
            WeakReference<Activity> ref = activities.get(i);
            if (ref == null || ref.get() == null) {
                activities.remove(i);
            } else {
                return ref.get();
            }
        }
        return null;
    }


    /**
     * Entries are removed in a single clear after the loop, so indexes stay valid while each live
     * activity is finished.
     */
    public static void finishAll() {
        int count = activities.size();
        for (int i = 0; i < count; i++) {
            WeakReference<Activity> ref = activities.get(i);
            if (ref == null || ref.get() == null) {
                continue;
            }
            ref.get().finish();
        }

        activities.clear();
    }
}
