package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import cn.elrotia.learn1.R;

/**
 * The app's start, with Robolectric as its host (not a test: `mvn -Pstart test` runs it, the test
 * command doesn't). The host's part only: it creates the manifest's application, starts the backend
 * stand-in on this machine, launches the manifest's launcher activity, lets the main looper and the
 * clock run, runs the services the app starts, follows each activity the app starts in turn, and prints each screen's class and the
 * texts it shows. Then it launches the app a second time, as a user does on a later day.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer.start(app.getString(R.string.api_base_url));
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        run("first run", launcher);
        run("later run", launcher);
        BackendServer.stop();
    }

    private void run(String name, Intent launcher) throws Exception {
        System.out.println("=== " + name);
        List<ActivityController<? extends Activity>> open = new ArrayList<>();
        Intent next = launcher;
        while (next != null && next.getComponent() != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            open.add(controller);
            settle();
            print(controller.get());
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        for (ActivityController<? extends Activity> controller : open) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        settle();
    }

    /**
     * Runs the main looper while the app works: its own delays pass, the backend answers arrive, and
     * the services the app starts run, as the system runs them (an IntentService handles its intent).
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                Class<? extends Service> type = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
                if (IntentService.class.isAssignableFrom(type)) {
                    Robolectric.buildIntentService(type.asSubclass(IntentService.class), started).create().handleIntent().destroy();
                } else {
                    Robolectric.buildService(type, started).create().startCommand(0, 1);
                }
            }
        }
    }

    private static void print(Activity activity) {
        System.out.println("--- screen: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        if (activity.getTitle() != null) System.out.println("title: " + activity.getTitle());
        if (activity instanceof FragmentActivity) fragments(((FragmentActivity) activity).getSupportFragmentManager());
        texts(activity.getWindow().getDecorView(), "  ", true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            texts(dialog.getWindow().getDecorView(), "  ", true);
        }
        if (ShadowToast.shownToastCount() > 0) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    /** The fragments the screen holds; a pager's pages beside the current one are printed as off screen. */
    private static void fragments(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.getView() == null || fragment.isHidden()) continue;
            boolean shown = onScreen(fragment.getView());
            System.out.println("fragment" + (shown ? ": " : " (off screen): ") + fragment.getClass().getName());
            if (!shown) texts(fragment.getView(), "    ", false);
            fragments(fragment.getChildFragmentManager());
        }
    }

    private static void texts(View view, String indent, boolean onScreenOnly) {
        if (view.getVisibility() != View.VISIBLE || (onScreenOnly && (!view.isShown() || !onScreen(view)))) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println(indent + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), indent, onScreenOnly);
        }
    }

    private static boolean onScreen(View view) {
        if (view.getWidth() == 0 && view.getHeight() == 0) return true;
        return view.getGlobalVisibleRect(new Rect());
    }
}
