/*
 * Gathers device, telephony, Wi-Fi, build and package information. Most telephony getters and the
 * MAC getter check the permission at runtime and return null rather than ask for it. getUniqueId
 * derives a device id from build fields, the Android ID and, before Android 10, telephony ids, and
 * falls back to the EventTracker id. It keeps the id in AppPrefs under system_uuid so that later
 * calls reuse it; one Android 10 path returns without storing. The static debug flag only affects
 * logging in getMetaData.
 */
package app.util;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.core.content.ContextCompat;

import app.ui.AppPrefs;
import app.analytics.EventTracker;

import java.util.UUID;

/**
 * 获取设备可用信息工具类
 */
public class DeviceUtils {

    /**
     * When true, getMetaData also logs a lookup that failed because the manifest has no meta-data
     * bundle.
     */
    public static boolean debug;

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    @SuppressLint("HardwareIds")
    @Nullable
    public static String getImei(Context context) {
        // Each permission-checked telephony getter here returns null when READ_PHONE_STATE is not
        // granted or the TelephonyManager service is unavailable.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (null != tm) {
                return tm.getDeviceId();
            }
        }
        return null;
    }

    @SuppressLint("HardwareIds")
    @Nullable
    public static String getPhoneNumber(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (null != tm) {
                return tm.getLine1Number();
            }
        }
        return null;
    }

    @SuppressLint("HardwareIds")
    @Nullable
    @RequiresPermission(Manifest.permission.ACCESS_WIFI_STATE)
    public static String getWifiMacAddress(Context context) {
        // The annotation only documents the requirement; this runtime check still returns null
        // when ACCESS_WIFI_STATE is missing. The WifiManager comes from the application context.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE)
                == PERMISSION_GRANTED) {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService
                    (Context.WIFI_SERVICE);
            if (null != wifi) {
                return wifi.getConnectionInfo().getMacAddress();
            }
        }
        return null;
    }

    @SuppressLint("HardwareIds")
    @Nullable
    public static String getNetworkOperatorName(Context context) {
        // Unlike the other telephony getters, this one does no permission check.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService
                (Context.TELEPHONY_SERVICE);
        if (null != telephonyManager) {
            return telephonyManager.getNetworkOperatorName();
        }
        return null;
    }

    /**
     * 获取SIM卡的序列号
     */
    @SuppressLint("HardwareIds")
    @Nullable
    public static String getSimSerialNumber(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PERMISSION_GRANTED) {
            TelephonyManager tm =  (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != tm) {
                return tm.getSimSerialNumber();
            }
        }
        return null;
    }

    /**
     * 获取唯一的用户ID
     */
    @SuppressLint("HardwareIds")
    @Nullable
    public static String getSubscriberId(Context context) throws SecurityException {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PERMISSION_GRANTED) {
            TelephonyManager tm =  (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                return tm.getSubscriberId();
            }
        }
        return null;
    }

    @SuppressLint("HardwareIds")
    @NonNull
    public static String getUniqueId(Context context) {
        // Once a non-empty id is stored under system_uuid, every later call returns it unchanged.
        AppPrefs prefs = AppPrefs.getInstance(context);
        String uuid = prefs.getString("system_uuid");
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        // pseudo is always nine characters: 35 followed by the last digit of each of seven
        // build-string lengths. For example, a BOARD name of length 12 contributes 2.
        String pseudo = "35" +
                Build.BOARD.length()%10 +
                Build.BRAND.length()%10 +
                Build.CPU_ABI.length()%10 +
                Build.DEVICE.length()%10 +
                Build.MANUFACTURER.length()%10 +
                Build.MODEL.length()%10 +
                Build.PRODUCT.length()%10;

        String androidId = getAndroidId(context);

        // On Android 10 and later the id comes from pseudo and the Android ID. When the Android ID
        // is empty, it comes from the Build SERIAL field read by reflection instead, and the hash
        // of a fixed string is used if that read throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (TextUtils.isEmpty(androidId)) {
                try {
                    String serial = Build.class.getField("SERIAL").get(null).toString();
                    // 此分支的结果不保存
                    return new UUID(pseudo.hashCode(), serial.hashCode()).toString();
                } catch (Exception e) {
                    uuid = new UUID(pseudo.hashCode(), "examplecoexampleco".hashCode()).toString();
                }
            } else {
                uuid = new UUID(pseudo.hashCode(), androidId.hashCode()).toString();
            }
            prefs.putString2("system_uuid", uuid);
            return uuid;
        } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PERMISSION_GRANTED) {
            final TelephonyManager tm =  (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Concatenating with an empty string turns a null device id or SIM serial into the
                // text null, so hashCode is never called on null.
                final String deviceId = ""+tm.getDeviceId();
                final String simSN = ""+tm.getSimSerialNumber();
                // The most significant bits are the Android ID hash. The least significant bits
                // are the device id hash shifted into the upper 32 bits, ORed with the SIM serial
                // hash.
                uuid = new UUID(androidId.hashCode(), ((long)deviceId.hashCode() << 32) |
                        simSN.hashCode()).toString();
            }
        }
        // 如果没有生成UUID，使用EventTracker生成的UUID
        if (TextUtils.isEmpty(uuid)) {
            // Reached before Android 10 when READ_PHONE_STATE is denied or no TelephonyManager
            // exists; the EventTracker id is then stored like any other.
            uuid = EventTracker.getInstance().getUuid();
        }
        prefs.putString2("system_uuid", uuid);
        return uuid;
    }

    /**
     * 获取当前程序的版本号
     */
    public static int getVersionCode(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // 0 here, and the empty string in getVersionName, are what is returned when the package
        // lookup fails.
        int versionCode = 0;
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取当前程序的版本名
     */
    public static String getVersionName(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        String versionName = "";
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context activity) {
        // getUniqueId feeds this value into its UUID hashes.
        return Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getAppId(Context activity) {
        // An absent WX_APP_ID entry becomes the string 0, so this never returns null.
        Object id = getMetaData(activity, "WX_APP_ID");
        if (null == id) {
            return String.valueOf(0);
        }
        return String.valueOf(id);
    }

    @Nullable
    public static Object getMetaData(Context activity, String key) {
        try {
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data; the resulting
            // NullPointerException is caught below, and the method returns null.
            return appInfo.metaData.get(key);
        } catch (NullPointerException e) {
            e.printStackTrace();
            if (debug) {
                LogUtils.logError("Failed to load meta-data, NullPointer: " + e.getMessage());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressLint("HardwareIds")
    public static String getSerial() {
        return Build.SERIAL;
    }
}
