package app.lib.base.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class EmulatorDetectorTest {

    final EmulatorDetector detector = new EmulatorDetector();
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aPhoneWithItsOwnBuildAndSimIsNoEmulator() {
        ShadowBuild.setFingerprint("HUAWEI/ELE-AL00/HWELE:10/HUAWEIELE-AL00/10.1.0.150:user/release-keys");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
        telephony.setSubscriberId("460011234567890");
        telephony.setLine1Number("13800000000");
        telephony.setNetworkOperatorName("中国联通");

        assertFalse(detector.hasBuildSignature());
        assertFalse(detector.hasImsi(app));
        assertFalse(detector.hasPhoneNumber(app));
        assertFalse(detector.hasOperatorName(app));
        assertFalse(detector.hasQemuProps(app));
    }

    @Test
    public void theEmulatorsBuildSimAndPropertiesGiveItAway() {
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:10/QSR1.190920.001/5891938:user/release-keys");
        assertTrue(detector.hasBuildSignature());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
        telephony.setSubscriberId("310260000000000");
        telephony.setLine1Number("15555215556");
        telephony.setNetworkOperatorName("Android");
        assertTrue(detector.hasImsi(app));
        assertTrue(detector.hasPhoneNumber(app));
        assertTrue(detector.hasOperatorName(app));

        ShadowSystemProperties.override("ro.kernel.qemu", "1");
        ShadowSystemProperties.override("ro.hardware", "goldfish");
        ShadowSystemProperties.override("ro.product.model", "sdk");
        ShadowSystemProperties.override("qemu.hw.mainkeys", "0");
        assertFalse(detector.hasQemuProps(app));
        ShadowSystemProperties.override("ro.bootloader", "unknown");
        assertTrue(detector.hasQemuProps(app));
        assertEquals(5, detector.getQemuProps(app).size());
    }
}
