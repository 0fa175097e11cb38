/*
 * Logs two kinds of system events under the class's simple name as tag: whether the active network
 * is connected, and whether a package was installed or updated. Both methods are static and keep
 * no state, so they may be called in any order.
 */
package app.handler;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import net.zenvafen.Log;
import net.zenvafen.LogFactory;

public class ConnectivityPackageHandler
{
    private static final Log log = LogFactory.getLog(ConnectivityPackageHandler.class.getSimpleName());

    public static void onConnectivityChanged(Context context)
    {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and an absent active network both end as not connected,
        // with no null dereference.
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        boolean connected = network != null && network.isConnected();
        log.info(connected ? "network connected" : "network not connected");
    }

    public static void onPackageAdded(Context context, String packageName, boolean replacing)
    {
        // The name is null when the broadcast carried no package data; it is logged as is.
        log.info((replacing ? "package updated: " : "package installed: ") + packageName);
    }
}
