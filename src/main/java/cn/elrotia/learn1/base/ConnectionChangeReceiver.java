package cn.elrotia.learn1.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.download.courses.ui.DownloadManager;

/**
 * 网络变化广播: 网络连上或断开时, 让下载按当前网络继续或暂停.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            DownloadManager.getInstance().onNetworkChanged(context);
        }
    }
}
