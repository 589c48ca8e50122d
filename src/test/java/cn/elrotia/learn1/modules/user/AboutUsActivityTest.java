package cn.elrotia.learn1.modules.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import cn.elrotia.learn1.MainLooper;
import cn.elrotia.learn1.R;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void checksForANewerVersionAndDownloadsItForInstalling() throws Exception {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        TextView version = activity.findViewById(R.id.version_name);
        assertEquals("当前版本：1.0", version.getText().toString());

        activity.findViewById(R.id.btn_check_update).performClick();
        MainLooper.idleUntil(() -> "已经是最新版本了".equals(ShadowToast.getTextOfLatestToast()));

        File apk = File.createTempFile("learn1", ".apk");
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        activity.getSharedPreferences(BDAutoUpdateSDK.PREFS, 0).edit().putInt("versionCode", 2)
                .putString("changeLog", "修复若干问题").putString("url", apk.toURI().toString()).commit();
        activity.findViewById(R.id.btn_check_update).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复若干问题", ((TextView) dialog.findViewById(R.id.content)).getText().toString());

        dialog.findViewById(R.id.update_now).performClick();
        MainLooper.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
    }
}
