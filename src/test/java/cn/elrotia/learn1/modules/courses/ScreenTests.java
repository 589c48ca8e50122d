package cn.elrotia.learn1.modules.courses;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.access.AccountStore;
import app.lib.common.auth.TokenStore;

import backend.BackendServer;

import cn.elrotia.learn1.R;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.android.plugins.RxAndroidPlugins;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the screen tests of the courses area share: the backend with a signed-in user, waiting, rows, a click on a text. */
public final class ScreenTests {

    /** Starts the backend stand-in with an account of this id and phone, signed in on the app with its token. */
    public static BackendServer startAs(int userId, String phone, String name) throws Exception {
        RxAndroidPlugins.reset();
        BackendServer server = BackendServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
        JSONObject account = new JSONObject();
        account.put("userId", userId);
        account.put("phone", phone);
        account.put("username", name);
        account.put("token", "token-" + userId);
        server.store.table("accounts").add(account);
        AccountStore.setUserId(userId);
        AccountStore.setLoggedIn(true);
        TokenStore.saveToken("token-" + userId);
        return server;
    }

    /**
     * Opens a screen while the backend holds its answers, as a network does: the screen is shown
     * (with its menu) before they come.
     */
    public static <T extends Activity> T open(BackendServer server, Class<T> screen, Intent intent) {
        synchronized (server.store) {
            return Robolectric.buildActivity(screen, intent).setup().get();
        }
    }

    /** Runs the main looper until the condition holds (results come from io threads), ten seconds at most. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The laid-out row of a list. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the row that shows this text, as a finger on it does. */
    public static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
