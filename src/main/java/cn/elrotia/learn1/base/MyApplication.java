package cn.elrotia.learn1.base;

import analytics.stats.agent.StatsAgent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import common.app.base.cipher.CipherManager;
import app.lib.common.auth.TokenStore;
import app.util.DeviceUtils;
import app.util.ToastHelper;
import app.core.access.AccountStore;
import app.category.ui.CacheSettings;
import app.course.cache.ContainerBitsCache;
import app.sync.prefs.ContainerPrefs;
import app.course.model.DaoSessionHolder;
import app.course.model.NoteRepository;
import app.course.model.ReaderPagingRepo;
import app.course.model.ReaderSettingManager;
import app.course.model.ReplyThemeCoachManager;
import app.course.model.StageScoreStore;
import app.course.model.StageUserRecordManager;
import app.course.model.StemStatsStore;
import app.course.model.TestandmetUserRecordRepository;
import app.course.model.TestandmetUserScoreRepository;
import app.course.model.ThemeCoachRepository;
import app.course.model.UserAnswerRepository;
import app.course.model.UserCategoryRepository;
import app.course.model.UserPropRepo;
import app.course.model.UserRecordManager;
import app.course.model.UserScoreManager;
import app.course.model.UserStudyStatusManager;
import app.course.model.VideoScheduleStore;
import app.course.model.WrongExerciseStore;
import app.config.UserInfoManager;
import app.learning.main.prefs.PrefsManager;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.modules.account.LoginActivity;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.bokecc.sdk.mobile.drm.DRMServer;
import com.bokecc.sdk.mobile.util.DWSdkStorage;
import com.bokecc.sdk.mobile.util.DWStorageUtil;

import java.io.IOException;

/**
 * Application singleton, reached through getApp.
 */
public class MyApplication extends BaseApplication {

    private DRMServer drmServer;

    public static MyApplication getApp() {
        return (MyApplication) BaseApplication.getInstance();
    }

    @Override
    public void onCreate() {
        // Feedback and DRM storage are set up before the base onCreate runs its own
        // initialisation.
        FeedbackAPI.init(this, "YOUR_FEEDBACK_APP_KEY", "YOUR_FEEDBACK_APP_SECRET");
        initDrmStorage();
        super.onCreate();
    }

    /**
     * Storage for the DRM SDK, kept in the private "mystorage" preferences with both keys and
     * values encrypted.
     */
    private void initDrmStorage() {
        DWSdkStorage storage = new DWSdkStorage() {


            SharedPreferences preferences = getApplicationContext().getSharedPreferences("mystorage", MODE_PRIVATE);

            @Override
            public void put(String key, String value) {
                CipherManager cipherManager = CipherManager.getInstance();
                String keyStr = cipherManager.encrypt(key);
                String encryptStr = cipherManager.encrypt(value);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(keyStr, encryptStr);
                // commit writes synchronously, so a get straight after put sees the new value.
                editor.commit();
            }

            @Override
            public String get(String key) {
                CipherManager cipherManager = CipherManager.getInstance();
                // The key is encrypted the same way as in put, so lookups match only if encrypt
                // gives the same output for the same input.
                String keyStr = cipherManager.encrypt(key);
                String encryptStr = preferences.getString(keyStr, "");

                String value = cipherManager.decrypt(encryptStr);
                return value;
            }
        };

        DWStorageUtil.setDWSdkStorage(storage);
    }

    /**
     * Clears per-user DAOs and caches. The DAO session is released only after every repository has
     * reset its DAO.
     */
    public static void resetUserData() {
        UserRecordManager.clearDao();
        UserAnswerRepository.resetDao();
        WrongExerciseStore.clearCache();
        UserScoreManager.clearDao();
        UserStudyStatusManager.resetDao();
        ReaderPagingRepo.resetDao();
        ReaderSettingManager.clearDao();
        ReplyThemeCoachManager.resetDao();
        StageUserRecordManager.resetDao();
        StageScoreStore.clearCache();
        TestandmetUserScoreRepository.resetDao();
        TestandmetUserRecordRepository.resetDao();
        ThemeCoachRepository.resetDao();
        UserCategoryRepository.resetDao();
        NoteRepository.resetDao();
        UserPropRepo.resetDao();
        // This store is re-initialised rather than cleared.
        StemStatsStore.init();
        VideoScheduleStore.clearDao();
        DaoSessionHolder.release();
        ContainerPrefs.clearAll(BaseApplication.getContext());
    }

    @Override
    protected void initBackgroundWork() {
        super.initBackgroundWork();
        // The job and the connectivity receiver are both registered only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);//使用JobScheduler来进行任务调度
            // Job id 100 must match the check in MyJobService.onStartJob.
            JobInfo.Builder builder = new JobInfo.Builder(100, new ComponentName(this, MyJobService.class));
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);//设置网络类型为任意网络
            //schedule执行调度
            if (null != jobScheduler) {
                jobScheduler.schedule(builder.build());
            }
            //注册广播接收者
            ConnectionChangeReceiver receiver = new ConnectionChangeReceiver();//网络变化广播接收
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);//添加网络变化action
            registerReceiver(receiver, filter);
        }
    }

    public boolean isInno() {
        return "5".equals(DeviceUtils.getAppId(this));
    }

    public boolean isLogined() {
        return (AccountStore.isLoggedIn());
    }

    /**
     * When logged out, shows a toast, opens the login screen and returns false.
     */
    public boolean applyLogin(Context context) {
        if (!isLogined()) {
            ToastHelper.showLong(context, "您还未登录，请登录后再操作.");
            LoginActivity.start(context);
            return false;
        }
        return true;
    }

    /**
     * Token becomes "" and user id -1. The local broadcast then lets listeners drop their copy of
     * the token.
     */
    public void clearToken() {
        AccountStore.setToken("");
        AccountStore.setUserId(-1);
        AccountStore.setLoggedIn(false);
        TokenStore.saveToken("");
        Intent intent = new Intent("action.TOKEN_UPDATED");
        intent.putExtra("extra.token", "");
        LocalBroadcastManager localBroadcastManager =
                LocalBroadcastManager.getInstance(BaseApplication.getContext());
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * User data is reset first. Token state and general prefs are cleared last.
     */
    public void logout() {
        resetUserData();
        UserInfoManager.getInstance().setUser(null);
        ContainerBitsCache.getInstance().resetCache();
        StatsAgent.onProfileSignOff();
        ContainerPrefs.clearAll(BaseApplication.getContext());
        CacheSettings.setUserNoteUpdateTime(null);
        CacheSettings.setVideoNoteUpdateTime(null);

        CacheSettings.setChannelNewV2(false);
        clearToken();
        PrefsManager.getInstance().clear();
    }

    @Override
    public void onTerminate() {
        stopDRMServer();
        super.onTerminate();
    }

    public void stopDRMServer() {
        // Nulled after stop, so the next getDRMServer builds a fresh server.
        if (drmServer != null) {
            drmServer.stop();
            drmServer = null;
        }
    }

    /**
     * Created lazily with 20 request retries and started only if it has no port yet. On
     * IOException the unstarted server is still returned.
     */
    public DRMServer getDRMServer() {
        if (drmServer == null) {
            drmServer = new DRMServer();
            drmServer.setRequestRetryCount(20);
            if (drmServer.getPort() <= 0) {
                try {
                    drmServer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return drmServer;
    }

}
