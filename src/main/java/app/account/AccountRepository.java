/*
 * Implements the login hook of AccountRepositoryBase and adds registration, as a singleton reached
 * through a holder class. handleLogin takes the raw login reply and saves the token and account
 * details into TokenStore, AccountStore and UserInfoPrefs. It then announces the token by local
 * broadcast, starts the login service and switches to fetching the full user record from
 * ApiRepository. register sends an AccountCreateRequest and, once the server answers, stores the
 * chosen credentials.
 */
package app.account;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lib.common.auth.TokenStore;
import app.core.access.AccountStore;
import app.config.UserInfo;
import app.config.UserInfoPrefs;
import app.network.user.ApiRepository;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.base.MyIntentService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

/**
 * 账号相关数据访问类，包括登录、注册、修改密码
 *
 */
public class AccountRepository extends AccountRepositoryBase {
    /**
     * holder class
     */
    public static class AccountRepositoryHolder {
        /**
         * Created when the holder class is first loaded, which the JVM does once, on first use of
         * getInstance; the public constructor can still make other instances.
         */
        public static final AccountRepository INSTANCE = new AccountRepository();

        /**
         * get instance
         *
         * @return instance of {@link AccountRepository}
         */
        public static AccountRepository getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 构造方法
     */
    public AccountRepository() {
    }

    /**
     * get instance
     *
     * @return instance of {@link AccountRepository}
     */
    public static AccountRepository getInstance() {
        return AccountRepositoryHolder.getInstance();
    }

    @Override
    public Observable<UserInfo> handleLogin(Observable<AccountApi.LoginResponse> loginObservable) {
        // The request runs on the io scheduler, and everything after observeOn, including the
        // storage writes and broadcast below, runs on the Android main thread.
        return loginObservable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<AccountApi.LoginResponse, Observable<UserInfo>>() {
                    @Override
                    public Observable<UserInfo> apply(AccountApi.LoginResponse loginResponse) {
                        TokenStore.saveToken(loginResponse.token);
                        // Sent only after TokenStore already holds the token, so receivers that
                        // read the store see the new value.
                        Intent intent = new Intent("action.TOKEN_UPDATED");
                        intent.putExtra("extra.token", loginResponse.token);
                        LocalBroadcastManager.getInstance(BaseApplication.getContext())
                                .sendBroadcast(intent);
                        AccountStore.setUserId(loginResponse.userId);
                        AccountStore.setAccount(loginResponse.username);
                        AccountStore.setToken(loginResponse.token);
                        UserInfoPrefs.setYear(loginResponse.grade);
                        UserInfoPrefs.setSuper(loginResponse.isSuper);
                        AccountStore.saveLoginTime();

                        // 用户类型为 "15" 时标记为老师
                        if (loginResponse.kind != null && loginResponse.kind.equals("15")) {
                            AccountStore.setTeacher(true);
                        } else {
                            AccountStore.setTeacher(false);
                        }

                        // diaryFlag alone decides the student flag; a reply without it leaves the
                        // primitive false and clears the flag.
                        if (loginResponse.diaryFlag) {
                            AccountStore.setStudent(true);
                        } else {
                            AccountStore.setStudent(false);
                        }
                        MyIntentService.startLogin(BaseApplication.getContext());
                        // The emitted UserInfo comes from this second request, so a failed user
                        // fetch ends the login with an error even though the stores above were
                        // already written.
                        return ApiRepository.getInstance().getUser(loginResponse.userId);
                    }
                }).flatMap(new Function<UserInfo, Observable<UserInfo>>() {
                    @Override
                    public Observable<UserInfo> apply(UserInfo userInfo) {
                        // Passes each UserInfo on unchanged.
                        return Observable.just(userInfo);
                    }
                });
    }

    public Observable<AccountApi.CreateAccountResult> register(final String username, final String password, int role,
                                           int grade, int regionId, int schoopool,
                                           String phoneNumber, String os,
                                           String channel, String code) {
        AccountCreateRequest request =
                new AccountCreateRequest(username, password, role, grade, regionId, schoopool,
                        phoneNumber, os, channel, code);
        // No schedulers are applied here, unlike in handleLogin, so the caller chooses the
        // threads. The arguments map in order onto kind, gradeId, regionId, collegeId, version and
        // source.
        return getCallApi().createAccount(request)
                .doOnNext(result -> {
                    AccountStore.setAccount(username);
                    AccountStore.setPassword(password);
                });
    }
}
