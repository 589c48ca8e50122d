/*
 * Builds and sends the account requests through two cached AccountApi clients that ApiServices
 * creates on first use. callApi comes from getMsuperService and serves most calls; rxApi comes
 * from getAuthMsuperService and serves changePassword. Three methods log in with a device-bound
 * request: requestLogin returns the raw reply, login hands it to the subclass's handleLogin, and
 * fetchToken executes it synchronously and returns only the token. Each first needs
 * READ_PHONE_STATE (fetchToken only below API 29) and at least one of the device id and Wi-Fi MAC
 * to be non-empty. The password methods update AccountStore once the server answers.
 */
package app.account;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.util.DeviceUtils;
import app.core.access.AccountStore;
import app.config.UserInfo;
import app.network.ApiServices;

import cn.elrotia.common.base.BaseApplication;

import io.reactivex.Observable;

import java.io.IOException;

import retrofit2.Response;

/**
 * Base repository class for account requests
 *
 */
public abstract class AccountRepositoryBase {

    /**
     * Public and filled lazily by getCallApi; a client assigned beforehand is returned instead of
     * a new one.
     */
    public AccountApi callApi;
    public AccountApi rxApi;

    /**
     * Receives the loginByDevice reply stream from login and turns it into the user record.
     */
    public abstract Observable<UserInfo> handleLogin(Observable<AccountApi.LoginResponse> loginObservable);

    /**
     * account api from the msuper service
     * @return AccountApi
     */
    public AccountApi getCallApi() {
        // Unlike getRxApi, this getter is not final, so a subclass can supply another client.
        if (callApi == null) {
            callApi = ApiServices.getInstance()
                    .getMsuperService(AccountApi.class);
        }
        return callApi;
    }

    /**
     * account api from the auth msuper service
     * @return AccountApi
     */
    public final AccountApi getRxApi() {
        if (rxApi == null) {
            rxApi = ApiServices.getInstance()
                    .getAuthMsuperService(AccountApi.class);
        }
        return rxApi;
    }

    public Observable<AccountApi.LoginResponse> requestLogin(String username, String password) {
        AccountApi.DeviceLoginRequest request = new AccountApi.DeviceLoginRequest();
        request.username = username;
        request.password = password;
        Context context = BaseApplication.getContext();
        // Missing permission ends the stream through onError with a SecurityException instead of
        // throwing to the caller.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return Observable.error(new SecurityException("无法获得设备信息, 拒绝登录"));
        } else {
            request.deviceid = DeviceUtils.getImei(context);
            request.mac = DeviceUtils.getWifiMacAddress(context);
            // TextUtils.isEmpty treats null and "" alike, so the request is refused only when both
            // identifiers are absent; an empty IMEI with a known MAC still proceeds.
            if (TextUtils.isEmpty(request.deviceid) && TextUtils.isEmpty(request.mac)) {
                return Observable.error(new SecurityException("无法获得设备信息, 拒绝登录"));
            }
            request.androidid = DeviceUtils.getAndroidId(context);
            request.imsi = DeviceUtils.getSubscriberId(context);
            request.simserialnumber = DeviceUtils.getSimSerialNumber(context);
            request.serialnumber = DeviceUtils.getSerial();
            // macaddress is filled from getUniqueId here, whereas login leaves it null.
            request.macaddress = DeviceUtils.getUniqueId(context);
            return getCallApi().loginByDevice(request);
        }
    }

    /**
     * request verify code
     *
     * @param phoneNumber mobile number
     * @return AccountApi.VerifyCodeRequest
     */
    public Observable<AccountApi.VerifyCodeRequest> requestVerifyCode(String phoneNumber) {
        AccountApi.PhoneRequest phoneRequest = new AccountApi.PhoneRequest(phoneNumber);
        return getCallApi().getVerifyCode(phoneRequest);
    }

    /**
     * get account status
     *
     * @param phoneNumber mobile number
     * @return AccountApi.AccountStatus
     */
    public Observable<AccountApi.AccountStatus> getAccountStatus(String phoneNumber) {
        AccountApi.PhoneRequest phoneRequest = new AccountApi.PhoneRequest(phoneNumber);
        return getCallApi().getAccountStatus(phoneRequest);
    }

    /**
     * change password
     *
     * @param userId      user id
     * @param oldPassword old password
     * @param newPassword new password
     * @return String
     */
    public Observable<String> changePassword(int userId, String oldPassword, String newPassword) {
        AccountApi.PasswordChangeRequest changeRequest = new AccountApi.PasswordChangeRequest(oldPassword, newPassword);
        // Goes through getRxApi, the only method here that does; the new password is saved only
        // after the server emits, so a failed change keeps the stored one.
        return getRxApi().updatePassword(userId, changeRequest)
                .doOnNext(result -> AccountStore.setPassword(newPassword));
    }

    /**
     * login and handle response
     *
     * @param username username
     * @param password password
     * @return user info
     */
    public Observable<UserInfo> login(String username, String password) {
        // Builds the same request as requestLogin, except that macaddress stays unset.
        AccountApi.DeviceLoginRequest request = new AccountApi.DeviceLoginRequest();
        request.username = username;
        request.password = password;
        Context context = BaseApplication.getContext();
        if (ContextCompat.checkSelfPermission(BaseApplication.getContext(),
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return Observable.error(new SecurityException("无法获得设备信息, 拒绝登录"));
        } else {
            request.deviceid = DeviceUtils.getImei(context);
            request.mac = DeviceUtils.getWifiMacAddress(context);
            if (TextUtils.isEmpty(request.deviceid) && TextUtils.isEmpty(request.mac)){
                return Observable.error(new SecurityException("无法获得设备信息, 拒绝登录"));
            }

            request.androidid = DeviceUtils.getAndroidId(context);
            request.imsi = DeviceUtils.getSubscriberId(context);
            request.simserialnumber = DeviceUtils.getSimSerialNumber(context);
            request.serialnumber = DeviceUtils.getSerial();

            // The reply is not returned directly but passed through handleLogin, so subscribers
            // receive the UserInfo the subclass produces.
            return handleLogin(getCallApi().loginByDevice(request));
        }
    }

    /**
     * reset password
     *
     * @param phone       phone
     * @param newPassword new password
     * @param code        code
     * @return AccountApi.UpdateAccountResult
     */
    public Observable<AccountApi.UpdateAccountResult> resetPassword(String phone, String newPassword,
                                                String code) {
        AccountApi.ResetPasswordRequest resetPasswordRequest =
                new AccountApi.ResetPasswordRequest(phone, newPassword, code);
        // As in changePassword, the new password is stored only on a successful emission.
        return getCallApi().resetPassword(resetPasswordRequest)
                .doOnNext(result -> AccountStore.setPassword(newPassword));
    }

    /**
     * fetch token
     *
     * @param username username
     * @param password password
     * @return String
     */
    public String fetchToken(String username, String password) {
        // Runs the login synchronously and blocks the calling thread for the network round trip,
        // so it belongs on a background thread. Permission, identifier, empty-body and IOException
        // failures all return null rather than an error.
        AccountApi.DeviceLoginRequest request = new AccountApi.DeviceLoginRequest();
        request.username = username;
        request.password = password;
        Context context = BaseApplication.getContext();
        // From API 29 the permission check is skipped, so on those devices the identifiers below
        // are read without it.
        if (Build.VERSION.SDK_INT < 29 && ContextCompat.checkSelfPermission(BaseApplication.getContext(),
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        } else {
            // deviceid comes from getUniqueId here, not getImei as in the other login methods, so
            // the emptiness check below tests that value together with the MAC.
            request.deviceid = DeviceUtils.getUniqueId(context);
            request.mac = DeviceUtils.getWifiMacAddress(context);
            if (TextUtils.isEmpty(request.deviceid) && TextUtils.isEmpty(request.mac)){
                return null;
            }

            request.androidid = DeviceUtils.getAndroidId(context);
            request.imsi = DeviceUtils.getSubscriberId(context);
            request.simserialnumber = DeviceUtils.getSimSerialNumber(context);
            request.serialnumber = DeviceUtils.getSerial();

            try {
                Response<AccountApi.LoginResponse> response = getCallApi().loginByDeviceCall(request).execute();
                // Retrofit gives a null body for non-2xx replies, so a rejected login yields null,
                // as does a body without a token.
                if (response != null && response.body() != null) {
                    return response.body().token;
                } else {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
