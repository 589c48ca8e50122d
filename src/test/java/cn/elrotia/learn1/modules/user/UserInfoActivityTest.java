package cn.elrotia.learn1.modules.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import app.account.AccountRepositoryTest;
import app.config.UserInfo;
import app.config.UserInfoPrefs;
import app.core.access.AccountStore;
import app.network.user.ApiRepository;

import backend.BackendServer;

import io.reactivex.android.plugins.RxAndroidPlugins;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.MainLooper;
import cn.elrotia.learn1.R;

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
public class UserInfoActivityTest {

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
    public void showsTheProfileAndSavesTheRegionAndCollegePickedFromTheServersLists() throws Exception {
        int userId = AccountRepositoryTest.register("13800000101", "secret1");
        AccountStore.setUserId(userId);
        AccountStore.setAccount("13800000101");
        UserInfoPrefs.saveUserInfo(ApiRepository.getInstance().getUser(userId).blockingFirst());

        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("北京大学", ((TextView) activity.findViewById(R.id.base_user_list_item_college_text)).getText().toString());
        assertEquals("考研", activity.userKindText.getText().toString());

        activity.findViewById(R.id.base_activity_user_render_region_item).performClick();
        MainLooper.idleUntil(() -> activity.popupWindow != null && activity.popupWindow.isShowing()
                && activity.popupWindow.recyclerView.getChildCount() == 3);
        TextView second = activity.popupWindow.recyclerView.getChildAt(1).findViewById(R.id.name);
        assertEquals("上海", second.getText().toString());
        activity.popupWindow.recyclerView.getChildAt(1).performClick();
        MainLooper.idleUntil(() -> "复旦大学".equals(activity.collegeText.getText().toString()));

        shadowOf(activity).clickMenuItem(R.id.activity_user_info_right_menu);
        MainLooper.idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        UserInfo saved = ApiRepository.getInstance().getUser(userId).blockingFirst();
        assertEquals("上海", saved.region);
        assertEquals("复旦大学", saved.college);
        assertEquals("复旦大学", UserInfoPrefs.getCollege());
    }
}
