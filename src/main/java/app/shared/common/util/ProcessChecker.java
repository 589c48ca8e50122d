package app.shared.common.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 查询本应用的某个进程是否在运行.
 */
public final class ProcessChecker {

    private ProcessChecker() {
    }

    public static boolean isRunning(Context context, String processName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName.equals(processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
