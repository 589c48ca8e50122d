package backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.telephony.TelephonyManager;

import app.account.AccountApi;
import app.account.AccountRepositoryBase;
import app.account.AccountRepositoryTest;
import app.config.UserInfo2;
import app.course.cache.ContainerBitsCache;
import app.core.access.AccountStore;
import app.lib.common.auth.TokenStore;

import cn.elrotia.learn1.R;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Starts the backend stand-in and logs an account in the way the app keeps a login. */
public final class TestLogin {

    public static int login(String phone) throws Exception {
        // answers come back on the main looper, as in the app (another test may have changed that)
        RxAndroidPlugins.reset();
        Application app = RuntimeEnvironment.getApplication();
        BackendServer.start(app.getString(R.string.api_base_url));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("865000000000001");
        int userId = AccountRepositoryTest.register(phone, "secret1");
        AccountStore.setUserId(userId);
        ContainerBitsCache.getInstance().resetCache(); // as a login does: this account's courses, not the last one's
        AccountStore.setLoggedIn(true);
        AccountStore.setAccount(phone);
        TokenStore.saveToken(new AccountRepositoryBase() {
            @Override
            public Observable<UserInfo2> handleLogin(Observable<AccountApi.LoginResponse> login) {
                return null;
            }
        }.requestLogin(phone, "secret1").blockingFirst().token);
        return userId;
    }

    /** Runs the main looper until the condition holds (the app's io-thread calls answer there). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
