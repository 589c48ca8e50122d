/*
 * Keeps one process-wide manager that caches the current UserInfo. It loads the user lazily from
 * the JSON returned by UserInfoPrefs and drops the cache when MyApplication reports no login.
 */
package app.config;

import androidx.collection.LruCache;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.base.MyApplication;

import com.alibaba.fastjson.JSON;

public class UserInfoManager {

    public UserInfo currentUser;

    public UserInfoManager(){
        new LruCache<>(200);
        BaseApplication.getContext();
    }

    /**
     * The instance is created the first time this holder class is used, and JVM class
     * initialization creates it only once.
     */
    public static class SingletonHolder{
        public static final UserInfoManager instance = new UserInfoManager();

        public static UserInfoManager getInstance(){
            return instance;
        }
    }

    public static UserInfoManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * When logged in with nothing cached, it parses the stored JSON once and keeps the result;
     * when logged out, it clears the cache and returns null.
     */
    public UserInfo getUser() {
        if (MyApplication.getApp().isLogined()) {
            if (currentUser == null) {
                //从本地保存的JSON字符串中解析用户信息
                currentUser = JSON.parseObject(UserInfoPrefs.getUserMine(), UserInfo.class);
            }
        } else {
            currentUser = null;
        }
        return currentUser;
    }

    /**
     * A non-null user is written to preferences and cached; null falls back to getUser, which
     * clears the cache only when logged out.
     */
    public void setUser(UserInfo user){
        if (null != user){
            //保存用户信息到PrefsManager
            UserInfoPrefs.saveUserInfo(user);
            currentUser = user;
        } else {
            //未登录时getUser会清空
            getUser();
        }
    }
}
