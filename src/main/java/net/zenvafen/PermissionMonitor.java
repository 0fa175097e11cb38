/*
 * A process-wide singleton checks the AppOps mode of usage access once a second on the main looper
 * and passes the mode to its callback whenever it differs from the mode read when polling started.
 * Callers set a callback, then start polling; stopping or clearing the callback ends the reports.
 * Because the starting mode is never updated, the callback fires on every poll after a change, not
 * once: a grant made while polling reports MODE_ALLOWED each second until polling stops.
 */
package net.zenvafen;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Polls the usage-access status on the main looper and reports when it changes.
 */
public class PermissionMonitor {

    public interface Callback {
        void onChanged(int status);
    }

    private static final long POLL_INTERVAL_MS = 1000;

    private static PermissionMonitor instance;

    private Context context;
    private Callback callback;
    private Handler handler;
    private int startStatus;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            // Reposting before the check keeps a steady one-second cadence; stopPolling removes
            // this pending post to end the chain.
            handler.postDelayed(this, POLL_INTERVAL_MS);
            int status = getUsageAccessStatus(context);
            if (status != startStatus && callback != null) {
                callback.onChanged(status);
            }
        }
    };

    /**
     * Synchronized so two threads cannot create two instances; every call rebinds the application
     * context, never the activity passed in, so the singleton keeps no activity alive.
     */
    public static synchronized PermissionMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionMonitor();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * The AppOps mode of usage access for this app; AppOpsManager.MODE_ALLOWED when granted.
     */
    public static int getUsageAccessStatus(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, context.getApplicationInfo().uid, context.getPackageName());
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        this.callback = null;
    }

    public void startPolling() {
        // Stopping first keeps a single poll chain alive when startPolling is called twice.
        stopPolling();
        // The baseline every later poll is compared with.
        startStatus = getUsageAccessStatus(context);
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(poll, POLL_INTERVAL_MS);
    }

    public void stopPolling() {
        if (handler != null) {
            // Drops the queued poll; a callback that is already running still finishes.
            handler.removeCallbacks(poll);
            handler = null;
        }
    }
}
