package app.ident;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.util.DeviceUtils;

import cn.elrotia.learn1.R;

/**
 * 当前移动网络的标识, 以及运营商用户识别服务的地址 (设置 ident_base_url).
 */
public final class NetworkNameProvider {

    private NetworkNameProvider() {
    }

    /** 移动网络的运营商代码 (MCC + MNC) */
    public static String getIdent(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getNetworkOperator();
    }

    public static String buildUrl(Context context, String clientIp, String path) {
        return context.getString(R.string.ident_base_url).replaceAll("/+$", "") + path;
    }

    public static String getClientInfo(Context context) {
        return "android;" + Build.VERSION.RELEASE + ";" + Build.MODEL + ";" + DeviceUtils.getVersionName(context);
    }
}
