/*
 * Adds a fixed set of headers to every outgoing OkHttp request. The constructor reads the device
 * and app values once and keeps them in final fields: the URL-encoded model name, SDK level,
 * version code, version name, manifest channel and app id. intercept sends those on each request
 * together with values it reads fresh from the HeaderProvider on every call: the current user id,
 * the device id, and a digest signature over both. A token header is added only when the provider
 * reports a login and TokenStore holds a non-empty token.
 */
package app.net.header;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.lib.common.auth.TokenStore;
import app.util.DeviceUtils;

import codec.digest.util.Digests;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    /** 渠道 **/
    public final String channel;
    /** 操作系统版本号 **/
    public final String versionCode;
    /** 客户端机型 **/
    public final String userAgent;
    /** 客户端版本号 **/
    public final String appVersion;
    /**
     * Holds the app's version name from DeviceUtils.getVersionName, not a network state; it is
     * sent as header "n".
     */
    public final String network;
    /** appid **/
    public final String appId;
    /** 客户端配置信息 */
    public final HeaderProvider provider;
    /** 用户id **/
    public final String userId;

    /**
     * getDeviceId is called twice per request, once for the signature and once for header "d", so
     * both calls should return the same value.
     */
    public interface HeaderProvider {
        String getDeviceId();
        boolean isLoggedIn();
        String getUserId();
    }

    public HeaderInterceptor(Context context, @NonNull HeaderProvider provider) {
        this.provider = provider;
        StringBuilder u = new StringBuilder();
        try {
            // Encoding keeps spaces and other unsafe characters out of the header value; for
            // example, a model "Pixel 7" becomes "Pixel+7".
            u = new StringBuilder(URLEncoder.encode(DeviceUtils.getModel(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            String modal = DeviceUtils.getModel();
            // Fallback keeps only printable ASCII from 32 to 126; for example, "Mi 9\t" becomes
            // "Mi 9".
            for (int j = 0, n = modal.length(); j < n; j++) {
                char c = modal.charAt(j);
                if (c > 31 && c < 127) {
                    u.append(c);
                }
            }
        }
        this.userAgent = u.toString();
        this.versionCode = String.valueOf(DeviceUtils.getSdkVersion());
        this.appVersion = String.valueOf(DeviceUtils.getVersionCode(context));
        this.network = DeviceUtils.getVersionName(context);
        this.channel = readChannel(context);
        this.appId = DeviceUtils.getAppId(context);
        this.userId = provider.getUserId();
    }

    /**
     * Joins the three strings in order with no separator before digesting; a null argument becomes
     * the text "null" through string concatenation.
     */
    public final String sign(String deviceId, String uid, String apiKey) {
        return Digests.digest(deviceId + uid + apiKey);
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        String currentUserId = provider.getUserId();
        String sign = sign(provider.getDeviceId(), currentUserId, "YOUR_SIGN_KEY");
        // header() replaces any value the caller already set under the same name, and method()
        // carries over the original method and body unchanged.
        Request.Builder requestBuilder = request.newBuilder()
                .header("a", appId)
                .header("v", appVersion)
                .header("n", network)
                .header("p", "1")
                .header("m", userAgent)
                .header("s", versionCode)
                .header("u", currentUserId)
                .header("d", provider.getDeviceId())
                .header("c", sign)
                .header("h", channel)
                .header("Accept", "application/json")
                .method(request.method(), request.body());

        // The token header "t" is added only when both checks pass; a logged-in user with an empty
        // token gets no "t" header.
        if (provider.isLoggedIn() && !TextUtils.isEmpty(TokenStore.getToken())) {
            // 已登录的用户
            requestBuilder.header("t", TokenStore.getToken());
        }
        return chain.proceed(requestBuilder.build());
    }

    /**
     * Returns the manifest meta-data value as text. A missing key yields "null" through
     * String.valueOf, while missing meta-data throws NullPointerException, which is caught and
     * turned into "debug".
     */
    public final String readChannel(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = appInfo.metaData.get("UMENG_CHANNEL");
            return String.valueOf(channel);
        } catch (NullPointerException e) {
            return "debug";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "debug";
    }
}
