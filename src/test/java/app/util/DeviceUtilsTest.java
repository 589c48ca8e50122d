package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;

import app.ui.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    @Test
    public void theDeviceIdIsStoredAndStaysTheSameAfterARestart() {
        Context context = RuntimeEnvironment.getApplication();
        AppPrefs.instance = null; // a test before may have left its own, with that test's id
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        String id = DeviceUtils.getUniqueId(context);

        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "d4e5f6");
        AppPrefs.instance = null;

        assertEquals(id, DeviceUtils.getUniqueId(context));
    }
}
