package app.lib.base.device;

import android.content.Context;
import android.os.Build;

import app.util.DeviceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 模拟器检测: 比对系统编译信息、SIM/电话信息、模拟器特有的文件、驱动与系统属性.
 * 每项 hasXxx() 说明该项是否命中模拟器特征, getXxx() 给出用于上报的原始值.
 */
public class EmulatorDetector {

    private static final String[] KNOWN_IMSI = {"310260000000000"};
    private static final String KNOWN_NUMBER_PREFIX = "155552155";
    private static final String[] KNOWN_SIM_SERIALS = {"89014103211118510720"};
    private static final String[] KNOWN_PIPES = {"/dev/socket/qemud", "/dev/qemu_pipe"};
    private static final String[] KNOWN_GENY_FILES = {"/dev/socket/genyd", "/dev/socket/baseband_genyd"};
    private static final String[] KNOWN_DRIVER_FILES = {"/proc/tty/drivers", "/proc/cpuinfo"};
    private static final String[] KNOWN_DRIVER_NAMES = {"goldfish", "ranchu"};
    /** 系统属性与模拟器上的取值, 取值为 null 表示只要存在即命中 */
    private static final String[][] KNOWN_PROPS = {
            {"init.svc.qemud", null},
            {"init.svc.qemu-props", null},
            {"qemu.hw.mainkeys", null},
            {"qemu.sf.fake_camera", null},
            {"qemu.sf.lcd_density", null},
            {"ro.bootloader", "unknown"},
            {"ro.bootmode", "unknown"},
            {"ro.hardware", "goldfish"},
            {"ro.kernel.android.qemud", null},
            {"ro.kernel.qemu.gles", null},
            {"ro.kernel.qemu", "1"},
            {"ro.product.device", "generic"},
            {"ro.product.model", "sdk"},
            {"ro.product.name", "sdk"},
    };
    /** 命中这么多个系统属性才算模拟器 */
    private static final int MIN_PROPS = 5;

    public boolean hasBuildSignature() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || "sdk".equals(Build.PRODUCT)
                || "sdk_x86".equals(Build.PRODUCT)
                || "vbox86p".equals(Build.PRODUCT)
                || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE)
                || "vbox86".equals(Build.HARDWARE);
    }

    public String getImsi(Context context) {
        try {
            return DeviceUtils.getSubscriberId(context);
        } catch (SecurityException e) {
            return null;
        }
    }

    public boolean hasImsi(Context context) {
        return contains(KNOWN_IMSI, getImsi(context));
    }

    public String getPhoneNumber(Context context) {
        try {
            return DeviceUtils.getPhoneNumber(context);
        } catch (SecurityException e) {
            return null;
        }
    }

    public boolean hasPhoneNumber(Context context) {
        String number = getPhoneNumber(context);
        return number != null && number.startsWith(KNOWN_NUMBER_PREFIX) && number.length() == 11;
    }

    public String getSerialNumber(Context context) {
        try {
            return DeviceUtils.getSimSerialNumber(context);
        } catch (SecurityException e) {
            return null;
        }
    }

    public boolean hasSerialNumber(Context context) {
        return contains(KNOWN_SIM_SERIALS, getSerialNumber(context));
    }

    public List<String> getPipes() {
        return existing(KNOWN_PIPES);
    }

    public boolean hasPipes() {
        return !getPipes().isEmpty();
    }

    public List<String> getGenyFiles() {
        return existing(KNOWN_GENY_FILES);
    }

    public boolean hasGenyFiles() {
        return !getGenyFiles().isEmpty();
    }

    /** 驱动列表与 CPU 信息中出现的模拟器驱动名 */
    public List<String> getQemuDrivers() {
        List<String> found = new ArrayList<>();
        for (String path : KNOWN_DRIVER_FILES) {
            String text = readText(new File(path));
            for (String driver : KNOWN_DRIVER_NAMES) {
                if (text.contains(driver)) {
                    found.add(path + ": " + driver);
                }
            }
        }
        return found;
    }

    public boolean hasQemuDrivers() {
        return !getQemuDrivers().isEmpty();
    }

    /** 命中的系统属性 */
    public List<String> getQemuProps(Context context) {
        List<String> found = new ArrayList<>();
        for (String[] prop : KNOWN_PROPS) {
            String value = getSystemProperty(prop[0]);
            if (value != null && !value.isEmpty() && (prop[1] == null || value.contains(prop[1]))) {
                found.add(prop[0] + "=" + value);
            }
        }
        return found;
    }

    public boolean hasQemuProps(Context context) {
        return getQemuProps(context).size() >= MIN_PROPS;
    }

    public String getOperatorName(Context context) {
        return DeviceUtils.getNetworkOperatorName(context);
    }

    public boolean hasOperatorName(Context context) {
        return "android".equalsIgnoreCase(getOperatorName(context));
    }

    private static boolean contains(String[] known, String value) {
        for (String item : known) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> existing(String[] paths) {
        List<String> found = new ArrayList<>();
        for (String path : paths) {
            if (new File(path).exists()) {
                found.add(path);
            }
        }
        return found;
    }

    private static String readText(File file) {
        if (!file.canRead()) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        byte[] buffer = new byte[4096];
        try (InputStream in = new FileInputStream(file)) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.append(new String(buffer, 0, n));
            }
        } catch (IOException e) {
            return "";
        }
        return text.toString();
    }

    private static String getSystemProperty(String name) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            return (String) get.invoke(null, name);
        } catch (Exception e) {
            return null;
        }
    }
}
