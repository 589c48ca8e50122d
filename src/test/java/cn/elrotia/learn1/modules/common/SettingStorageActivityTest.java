package cn.elrotia.learn1.modules.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.download.courses.ui.DownloadSettings;

import cn.elrotia.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SettingStorageActivityTest {

    @Test
    public void withoutASecondCardDownloadsStayInThePhonesStorage() {
        DownloadSettings.setExtraStorageAllowed(true);
        SettingStorageActivity activity = Robolectric.buildActivity(SettingStorageActivity.class).setup().get();
        assertFalse(activity.extraButton.isEnabled());
        assertEquals("SD卡（未检测到）", activity.extraButton.getText().toString());
        assertTrue(activity.internalButton.getText().toString().startsWith("手机存储（可用 "));
        assertTrue(activity.internalButton.isChecked());

        activity.internalButton.performClick();
        assertFalse(DownloadSettings.isExtraStorageAllowed());
    }
}
