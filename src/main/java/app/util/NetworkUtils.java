/*
 * Queries connectivity: a local IPv4 address from the network interfaces, and the active network
 * from ConnectivityManager, which the availability, connection and type checks all read. A missing
 * service or a failed query becomes null, -1 or false rather than being thrown.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 网络工具类
 */
public class NetworkUtils {

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, from whichever
     * interface comes first. Returns "0" when none exists or the interfaces cannot be listed.
     */
    public static String getLocalIpAddress(Context context) {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses();
                     enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "0";
    }

    public static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = getConnectivityManager(context);
        if (null == cm) {
            return null;
        }
        NetworkInfo info = null;
        // Any exception from the query leaves info null, which callers treat as no network.
        try {
            info = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            //DO NOTHING
        }
        return info;
    }

    /*
     * 返回当前网络类型：1 表示 WiFi/WiMAX/以太网，4 表示移动网络或其他，-1 表示无网络或无法判断
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = getConnectivityManager(context);
        if (null == cm) {
            return -1;
        }

        NetworkInfo info = null;
        try {
            info = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            //DO NOTHING
        }
        if (null != info) {
            // MMS and Bluetooth links map to -1, the same as no network. Any type not listed falls
            // to the default and maps to 4, so isMobileNetwork is also true for it.
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_WIMAX:
                case ConnectivityManager.TYPE_ETHERNET:
                    return 1;

                case ConnectivityManager.TYPE_MOBILE:
                    return 4;

                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_BLUETOOTH:
                    return -1;

                default:
                    return 4;
            }
        }

        return -1;
    }

    /**
     * 是否有可用网络
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Available means a connection could be set up; connected, in the next method, means the
        // network is up and can pass data.
        return null != info && info.isAvailable();
    }

    /**
     * 是否有已有的网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return null != info && info.isConnected();
    }

    public static boolean isMobileNetwork(Context context) {
        return 4 == getNetworkType(context);
    }
}
