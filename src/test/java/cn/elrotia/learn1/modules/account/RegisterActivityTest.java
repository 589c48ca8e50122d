package cn.elrotia.learn1.modules.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.TelephonyManager;
import android.widget.PopupWindow;

import app.account.AccountRepository;
import app.config.UserInfoPrefs;
import app.core.access.AccountStore;
import app.ui.dialog.OptionListPopupWindow;

import backend.BackendServer;
import backend.TestLogin;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.ScreenTests;

import io.reactivex.android.plugins.RxAndroidPlugins;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    /** Opens one of the form's lists and picks the row at the position. */
    static void choose(RegisterActivity register, int field, int position) throws Exception {
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        register.findViewById(field).performClick();
        TestLogin.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        OptionListPopupWindow list = (OptionListPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ScreenTests.row(list.recyclerView, position).performClick();
    }

    @Test
    public void aKindWithNoExamYearRegistersAndLogsIn() throws Exception {
        RxAndroidPlugins.reset();
        Application app = RuntimeEnvironment.getApplication();
        BackendServer.start(app.getString(R.string.api_base_url));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("865000000000002");
        String code = AccountRepository.getInstance().requestVerifyCode("13800000050").blockingFirst().code;
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                RegisterActivity.getIntentRegister(app, "13800000050", "secret1", code, LoginBaseActivity.FROM_NORMAL))
                .setup().get();

        choose(register, R.id.category_select, 1);
        choose(register, R.id.region_select, 1);
        choose(register, R.id.yes_select, 1);
        register.findViewById(R.id.submit_registration).performClick();

        // logged in, the screen closes (it was opened from a login screen)
        TestLogin.await(register::isFinishing);
        assertTrue(AccountStore.isLoggedIn());
        assertEquals("13800000050", AccountStore.getAccount());
        assertEquals(0, UserInfoPrefs.getYear());
    }
}
