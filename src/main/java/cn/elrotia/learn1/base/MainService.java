package cn.elrotia.learn1.base;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import app.shared.common.util.ProcessChecker;
import app.shared.learn.IKeepAliveService;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Main half of the keep-alive pair. It only watches or rebinds its partner while a user is logged
 * in.
 */
public class MainService extends Service {

    private String keeperProcessName;
    private int retryCount = 0;
    private IKeepAliveService remoteService;

    private AtomicBoolean bound = new AtomicBoolean(false);

    private ServiceConnection connection = new ServiceConnection() {
        boolean disconnected = false;
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            disconnected = false;
            remoteService = IKeepAliveService.Stub.asInterface(service);
            bound.set(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (disconnected) return;
            disconnected = true;
            remoteService = null;
            bound.set(false);
            bindKeepService();
        }
    };

    private IKeepAliveService.Stub binder = new IKeepAliveService.Stub() {
        public void keepAlive() throws RemoteException {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) return;
            KeepService.startKeepService(MainService.this);
            remoteService = null;
            bindKeepService();
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            checkAlive();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Process name the partner is checked under, e.g. package name plus ":keeper".
        keeperProcessName = getPackageName() + ":keeper";
        checkAlive();
    }

    @Override
    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) return;
        // When logged out, stop the partner as well, so that neither side restarts the other.
        if (!(MyApplication.getApp().isLogined())) {
            stopService(new Intent(this, KeepService.class));
            return;
        }
        // Restart the partner before keepAlive, which blocks here for about 10 s inside the peer.
        KeepService.startKeepService(this);
        if (remoteService != null) {
            try {
                remoteService.keepAlive();
            } catch (RemoteException e) {
                e.printStackTrace();
                checkAlive();
            }
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent) {
            readIntentCode(intent);
        }
        // Promotion and watching apply only to logged-in sessions.
        if ((MyApplication.getApp().isLogined())) {
            promoteToForeground();
            checkAlive();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        checkAlive();
    }

    private void promoteToForeground() {
        try {
            // Foreground promotion only happens below API 18. Any failure is logged and ignored.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                startForeground(1120, new Notification());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkAlive() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) return;
        // Same restart cap as KeepService: at most 51 restarts per instance.
        if (retryCount > 50) return;
        try {
            // A failed process check is logged and skipped, so the service keeps running.
            if (!ProcessChecker.isRunning(this, keeperProcessName)) {
                retryCount++;
                KeepService.startKeepService(this);
                bindKeepService();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startMainService(Context context) {
        Intent intent = new Intent(context, MainService.class);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(intent);
        }
    }

    private void readIntentCode(@NonNull Intent intent) {
        intent.getIntExtra("code", -1);
    }

    private synchronized void bindKeepService() {
        // Skip on O and later, when already connected, or when no user is logged in.
        if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) || remoteService != null
                || !(MyApplication.getApp().isLogined())) return;
        // Unbind the stale registration before binding the same connection again.
        if (bound.get()) unbindService(connection);
        Intent keepIntent = new Intent(this, KeepService.class);
        boolean flag = bindService(keepIntent, connection, Context.BIND_AUTO_CREATE);
        if (!flag) {
            try {
                KeepService.startKeepService(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
