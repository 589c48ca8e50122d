/*
 * Posts and cancels one download notification identified by tag "Download" and id 0. Posting again
 * replaces the shown notification, and cancel removes it because both use the same identity. Below
 * API 5 the tag's hashCode serves as the id.
 */
package app.core.download;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationHelper {

    @TargetApi(5)
    public static void showNotification(Context context, Notification notification) {
        int id = 0;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        String tag = "Download";
        if (Build.VERSION.SDK_INT >= 5) {
            notificationManager.notify(tag, id, notification);
        } else {
            notificationManager.notify(tag.hashCode(), notification);
        }
    }

    @TargetApi(5)
    public static void cancelNotification(Context context) {
        int id = 0;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        String tag = "Download";
        if (Build.VERSION.SDK_INT >= 5) {
            notificationManager.cancel(tag, id);
        } else {
            notificationManager.cancel(tag.hashCode());
        }
    }
}
