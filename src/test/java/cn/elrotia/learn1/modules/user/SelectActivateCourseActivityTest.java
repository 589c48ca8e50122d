package cn.elrotia.learn1.modules.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.telephony.TelephonyManager;
import android.view.View;

import app.account.AccountRepositoryTest;
import app.core.access.AccountStore;
import app.network.user.ApiRepository;

import backend.BackendServer;

import io.reactivex.android.plugins.RxAndroidPlugins;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.MainLooper;
import cn.elrotia.learn1.R;

import java.util.Collections;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SelectActivateCourseActivityTest {

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Before
    public void startBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer.start(app.getString(R.string.api_base_url));
        // results come back on the main looper (another test may have replaced it)
        RxAndroidPlugins.reset();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("865000000000001");
    }

    @Test
    public void aCodeForTwoPublicCoursesOpensTheTwoChosen() throws Exception {
        int userId = AccountRepositoryTest.register("13800000201", "secret1");
        AccountStore.setUserId(userId);
        BackendServer.grantActivationCode("PUB2", "Public", 1, 2, Collections.emptyList(),
                System.currentTimeMillis() + 86_400_000L);

        SelectActivateCourseActivity activity = Robolectric.buildActivity(SelectActivateCourseActivity.class,
                SelectActivateCourseActivity.getIntent(RuntimeEnvironment.getApplication(), "Public", 2, "PUB2", 1))
                .setup().get();
        assertEquals(View.VISIBLE, activity.publicLayout.getVisibility());
        assertEquals(View.GONE, activity.majorLayout.getVisibility());

        activity.checkBoxU.setChecked(true);
        shadowOf(activity).clickMenuItem(R.id.action_confirm);
        MainLooper.idleUntil(() -> "请选择2门课程！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        activity.checkBoxV.setChecked(true);
        activity.checkBoxW.setChecked(true);
        assertFalse(activity.checkBoxW.isChecked());
        MainLooper.idleUntil(() -> "最多选择2门课程".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(activity).clickMenuItem(R.id.action_confirm);
        MainLooper.idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, ApiRepository.getInstance().getCoursePermissions(userId).blockingFirst().size());
    }
}
