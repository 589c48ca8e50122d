package app.ident;

import android.content.Context;
import android.text.TextUtils;

import app.ui.CachedPrefs;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.R;

/**
 * 每个移动网络 (ident) 是否已查询过运营商流量产品, 以及是否已开通; 记在偏好设置中.
 * 没有设置运营商识别服务地址时, 不做这项查询.
 */
public final class WifiChecker {

    private static CachedPrefs prefs;

    private WifiChecker() {
    }

    private static synchronized CachedPrefs prefs() {
        if (prefs == null) {
            prefs = new CachedPrefs(BaseApplication.getContext());
        }
        return prefs;
    }

    public static boolean isEnabled() {
        Context context = BaseApplication.getContext();
        return !TextUtils.isEmpty(context.getString(R.string.ident_base_url));
    }

    public static boolean isChecked(String ident) {
        return prefs().getBoolean("ident_checked_" + ident, false);
    }

    public static void setChecked(String ident, boolean checked) {
        prefs().putBoolean("ident_checked_" + ident, checked);
    }

    public static boolean isActive(String ident) {
        return prefs().getBoolean("ident_active_" + ident, false);
    }

    public static void setActive(String ident, boolean active) {
        prefs().putBoolean("ident_active_" + ident, active);
    }
}
