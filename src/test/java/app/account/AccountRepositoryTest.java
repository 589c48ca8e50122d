package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.TelephonyManager;

import app.core.access.AccountStore;
import app.lib.common.auth.TokenStore;
import app.network.ErrorResponse;
import app.network.HttpErrorObserver;
import app.network.user.ApiRepository;

import backend.BackendServer;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.R;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AccountRepositoryTest {

    static final AccountRepositoryBase REPOSITORY = AccountRepository.getInstance();

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Before
    public void startBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer.start(app.getString(R.string.api_base_url));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("865000000000001");
        // the repositories hand results to the main thread, on which the test waits
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    /** Registers an account with the code the server sends to the phone; returns its user id. */
    public static int register(String phone, String password) {
        String code = REPOSITORY.requestVerifyCode(phone).blockingFirst().code;
        REPOSITORY.getCallApi().createAccount(new AccountCreateRequest(phone, password, 3, 2026, 1, 101,
                phone, "ActiveSubject", "SuperStudy_android", code)).blockingFirst();
        return REPOSITORY.requestLogin(phone, password).blockingFirst().userId;
    }

    /** The error the server answered, as HttpErrorObserver hands it to showError. */
    public static ErrorResponse errorOf(Observable<?> request) throws InterruptedException {
        AtomicReference<ErrorResponse> error = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        request.subscribe(new HttpErrorObserver<Object>() {
            @Override
            public void onNext(Object value) {
            }

            @Override
            public void showError(int status, ErrorResponse errorResponse) {
                super.showError(status, errorResponse);
                error.set(errorResponse);
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return error.get();
    }

    @Test
    public void aNewAccountLogsInWithItsPasswordAndNotWithAnother() throws Exception {
        assertFalse(REPOSITORY.getAccountStatus("13800000001").blockingFirst().status);
        int userId = register("13800000001", "secret1");
        assertTrue(REPOSITORY.getAccountStatus("13800000001").blockingFirst().status);

        AccountApi.LoginResponse login = REPOSITORY.requestLogin("13800000001", "secret1").blockingFirst();
        assertEquals(userId, login.userId);
        assertEquals(2026, login.grade);
        assertFalse(login.isSuper);
        assertEquals("北京大学", ApiRepository.getInstance().getUser(userId).blockingFirst().college);

        ErrorResponse error = errorOf(REPOSITORY.requestLogin("13800000001", "secret2"));
        assertEquals("x100001", error.error);
        assertEquals("用户名或密码错误", error.msg);
    }

    @Test
    public void theLoggedInUserChangesThePasswordGivingTheOldOne() throws Exception {
        int userId = register("13800000003", "secret1");
        AccountApi.LoginResponse login = REPOSITORY.requestLogin("13800000003", "secret1").blockingFirst();
        AccountStore.setUserId(userId);
        AccountStore.setLoggedIn(true);
        TokenStore.saveToken(login.token);
        AccountStore.setPassword("secret1");

        assertEquals("x001010008", errorOf(REPOSITORY.changePassword(userId, "secret9", "secret2")).error);
        assertEquals("secret1", AccountStore.getPassword());
        REPOSITORY.changePassword(userId, "secret1", "secret2").blockingFirst();
        assertEquals("secret2", AccountStore.getPassword());
        assertEquals(userId, REPOSITORY.requestLogin("13800000003", "secret2").blockingFirst().userId);
        assertEquals("x100001", errorOf(REPOSITORY.requestLogin("13800000003", "secret1")).error);
    }

    @Test
    public void aWrongCodeRegistersNoAccountAndKeepsTheStoredOne() throws Exception {
        AccountStore.setAccount("13800000009");
        AccountStore.setPassword("secret9");
        REPOSITORY.requestVerifyCode("13800000002").blockingFirst();
        ErrorResponse error = errorOf(AccountRepository.getInstance().register("13800000002", "secret1", 3, 2026,
                1, 101, "13800000002", "ActiveSubject", "SuperStudy_android", "wrong"));
        assertEquals("x100002", error.error);
        assertFalse(REPOSITORY.getAccountStatus("13800000002").blockingFirst().status);
        assertEquals("13800000009", AccountStore.getAccount());
        assertEquals("secret9", AccountStore.getPassword());
    }
}
