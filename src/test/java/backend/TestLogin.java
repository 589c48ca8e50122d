package backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import app.account.AccountApi;
import app.account.AccountRepositoryBase;
import app.account.AccountRepositoryTest;
import app.config.UserInfo;
import app.course.cache.ContainerBitsCache;
import app.course.model.UserCategoryRepository;
import app.download.cache.ResourceDownloader;
import app.core.access.AccountStore;
import app.lib.common.auth.TokenStore;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.MyIntentService;
import cn.elrotia.learn1.modules.user.ActivateSubjectActivity;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the backend stand-in and logs an account in the way the app keeps a login. */
public final class TestLogin {
    public static final String COURSE_DB = "5b0c7a52-3f1e-4f8a-9a3c-2e7d1c0b6a11";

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
            public Observable<UserInfo> handleLogin(Observable<AccountApi.LoginResponse> login) {
                return null;
            }
        }.requestLogin(phone, "secret1").blockingFirst().token);
        return userId;
    }

    /** Redeems a code granted for these courses on ActivateSubjectActivity, as the user does, until the app holds course {@code held}. */
    public static void redeem(String code, int held, String... courses) throws Exception {
        BackendServer.grantActivationCode(code, "Subject", 0, 1, Arrays.asList(courses), System.currentTimeMillis() + 86_400_000L);
        ActivateSubjectActivity activate = Robolectric.buildActivity(ActivateSubjectActivity.class).setup().get();
        activate.mCode.setText(code);
        activate.mSubmitBtn.performClick();
        await(() -> new UserCategoryRepository().isCourseAccessible(held));
    }

    /** The 考研 course tree on the device, as the splash gets it (MyIntentService's file upgrade). */
    public static void courseTree() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ResourceDownloader.setFilePath(COURSE_DB, null); // a test before may have left its own
        Robolectric.buildIntentService(MyIntentService.class,
                new Intent(app, MyIntentService.class).setAction("action.FILES_UPGRADE")).create().handleIntent();
        await(() -> ResourceDownloader.getFilePath(COURSE_DB) != null);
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
