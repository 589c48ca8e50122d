package cn.elrotia.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.ui.ActivityStack;

/**
 * 应用基类: 全局实例与 Context, 记录打开的 Activity 以便一次全部关闭.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public BaseApplication() {
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStack.push(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // 配置变化时重建的 Activity 不能被 finish
                if (activity.isFinishing()) {
                    ActivityStack.finishActivity(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        initBackgroundWork();
    }

    /**
     * 子类在此启动后台任务.
     */
    protected void initBackgroundWork() {
    }

    public void finishAllActivity() {
        ActivityStack.finishAll();
    }
}
