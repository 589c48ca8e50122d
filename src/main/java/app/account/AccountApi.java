/*
 * Declares the account endpoints as a Retrofit interface, together with the fastjson-mapped bodies
 * they send and receive. Every method returns an RxJava Observable except loginByDeviceCall, which
 * returns a Call so the same token request can also run synchronously. The repositories in this
 * package build the request objects, call these methods and act on the replies. Request bodies
 * implement Tag; response types do not.
 */
package app.account;

import com.alibaba.fastjson.annotation.JSONField;

import app.net.header.Tag;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Account request related api
 *
 */
public interface AccountApi {
    /**
     * Shares its endpoint with loginByDeviceCall; requestLogin and login use this asynchronous
     * form.
     */
    @POST("v1/account/token")
    Observable<LoginResponse> loginByDevice(@Body DeviceLoginRequest loginRequest);

    /**
     * Returns a Call so fetchToken can execute it and block for the reply.
     */
    @POST("v1/account/token")
    Call<LoginResponse> loginByDeviceCall(@Body DeviceLoginRequest loginRequest);

    /**
     * The PhoneRequest goes out as the query parameter data, not as a body, so its URL form
     * depends on how the Retrofit instance converts query objects to strings.
     */
    @GET("v1/account/code")
    Observable<VerifyCodeRequest> getVerifyCode(
            @Query("data") PhoneRequest phoneRequest
    );

    @PUT("v1/account/account")
    Observable<UpdateAccountResult> resetPassword(
            @Body ResetPasswordRequest resetPasswordRequest
    );

    @POST("v1/account/account")
    Observable<CreateAccountResult> createAccount(
            @Body AccountCreateRequest accountCreateRequest
    );

    @GET("v1/account/status")
    Observable<AccountStatus> getAccountStatus(
            @Query("data") PhoneRequest phoneRequest
    );

    /**
     * The leading slash makes Retrofit resolve this path from the host root of the base URL,
     * unlike the relative paths above.
     */
    @PUT("/v1/user/{userid}/password")
    Observable<String> updatePassword(@Path("userid") int userid, @Body PasswordChangeRequest changeRequest);

    class DeviceLoginRequest implements Tag {
        @JSONField(name = "username")
        public String username;
        @JSONField(name = "password")
        public String password;
        @JSONField(name = "deviceid")
        public String deviceid;
        @JSONField(name = "mac")
        public String mac;
        @JSONField(name = "androidid")
        public String androidid;
        @JSONField(name = "imsi")
        public String imsi;
        @JSONField(name = "simserialnumber")
        public String simserialnumber;
        @JSONField(name = "serialnumber")
        public String serialnumber;
        @JSONField(name = "macaddress")
        public String macaddress;
    }

    /**
     * Primitive fields read 0 or false when the reply omits them, while role and isSuper stay
     * null; handleLogin copies these values into local stores.
     */
    class LoginResponse {
        @JSONField(name = "userId")
        public int userId;
        @JSONField(name = "username")
        public String username;
        @JSONField(name = "status")
        public String status;
        @JSONField(name = "token")
        public String token;
        @JSONField(name = "grade")
        public int grade;
        @JSONField(name = "role")
        public Integer role;
        @JSONField(name = "isSuper")
        public Boolean isSuper;
        @JSONField(name = "kind")
        public String kind;
        @JSONField(name = "diaryFlag")
        public boolean diaryFlag;
    }

    class PhoneRequest implements Tag {
        @JSONField(name = "phone")
        public String phone;

        public PhoneRequest(String phone) {
            this.phone = phone;
        }
    }

    /**
     * Holds the getVerifyCode reply as a phone and code pair.
     */
    class VerifyCodeRequest {
        @JSONField(name = "phone")
        public String phone;
        @JSONField(name = "code")
        public String code;

    }

    /**
     * Has no fields, so callers of createAccount can act only on whether a reply arrived, not on
     * its content.
     */
    class CreateAccountResult {
    }

    class AccountStatus {
        @JSONField(name = "status")
        public boolean status;

    }

    /**
     * Empty for the same reason; resetPassword only needs the emission to store the new password.
     */
    class UpdateAccountResult {

    }

    class ResetPasswordRequest implements Tag {
        @JSONField(name = "phone")
        public String phone;

        @JSONField(name = "password")
        public String password;

        @JSONField(name = "code")
        public String code;

        public ResetPasswordRequest(String phone, String password, String code) {
            this.phone = phone;
            this.password = password;
            this.code = code;
        }
    }

    class PasswordChangeRequest implements Tag {
        @JSONField(name = "oldPwd")
        public String oldPwd;
        @JSONField(name = "newPwd")
        public String newPwd;

        public PasswordChangeRequest(String oldPwd, String newPwd) {
            this.oldPwd = oldPwd;
            this.newPwd = newPwd;
        }
    }
}
