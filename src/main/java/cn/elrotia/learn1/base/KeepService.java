package cn.elrotia.learn1.base;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import app.shared.common.util.ProcessChecker;
import app.shared.learn.IKeepAliveService;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Partner of MainService: each binds the other and restarts it when the link drops. Every restart
 * path here does nothing from Android O on.
 */
public class KeepService extends Service {
    private String packageName;
    private int retryCount = 0;
    /**
     * Called by the partner from its onDestroy. It holds the calling binder thread for 10 s before
     * rechecking the main process.
     */
    private IKeepAliveService.Stub binder = new IKeepAliveService.Stub() {
        public void keepAlive() throws RemoteException {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) return;
            MainService.startMainService(KeepService.this);
            // Must be cleared first, because bindMain returns at once while remoteService is set.
            remoteService = null;
            bindMain();
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            checkAlive();
        }
    };
    private AtomicBoolean bound = new AtomicBoolean(false);

    private ServiceConnection connection = new ServiceConnection() {
        // Stops a repeated disconnect from binding twice. A new connection resets it.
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
            bindMain();
        }
    };
    private IKeepAliveService remoteService;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        packageName = getPackageName();
        checkAlive();
    }

    @Override
    public void onDestroy() {
        // Restart this service first, because the keepAlive call below is synchronous and the peer
        // sleeps 10 s.
        startKeepService(this);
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
        checkAlive();
        return START_STICKY;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        checkAlive();
    }

    private void checkAlive() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) return;
        // Restart cap: after 51 restarts this instance never tries again.
        if (retryCount > 50) return;
        boolean isAlive = ProcessChecker.isRunning(this, packageName);
        if (!isAlive) {
            retryCount++;
            MainService.startMainService(this);
            bindMain();
        }
    }

    public static void startKeepService(Context context) {
        Intent intent = new Intent(context, KeepService.class);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(intent);
        }
    }

    private synchronized void bindMain() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) return;
        if (remoteService != null) return;
        // Drop the old registration so the same connection is not bound twice.
        if (bound.get()) unbindService(connection);
        Intent mainIntent = new Intent(this, MainService.class);
        boolean flag = bindService(mainIntent, connection, Context.BIND_AUTO_CREATE);
        if (!flag)
            MainService.startMainService(this);
    }
}
