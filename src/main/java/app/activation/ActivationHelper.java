package app.activation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.elrotia.learn1.modules.common.ChatWebActivity;

/**
 * 开通课程的入口: 在线咨询 (购买、申请激活码), 以及拨打联系人电话.
 */
public final class ActivationHelper {

    private ActivationHelper() {
    }

    /** 打开在线咨询 */
    public static void open(Context context) {
        context.startActivity(new Intent(context, ChatWebActivity.class));
    }

    public static void callPhone(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
