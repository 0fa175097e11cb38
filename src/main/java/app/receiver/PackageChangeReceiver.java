/*
 * Forwards two system broadcasts to ConnectivityPackageHandler: connectivity changes, and package
 * installs with the package name and whether the install replaces an existing one; other actions
 * are ignored.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import net.zenvafen.Log;
import net.zenvafen.LogFactory;

import app.handler.ConnectivityPackageHandler;

public class PackageChangeReceiver extends BroadcastReceiver
{
    private static final Log log = LogFactory.getLog(PackageChangeReceiver.class.getSimpleName());

    private static String extractPackageName(Intent intent)
    {
        Uri uri = intent.getData();
        // For a data URI "package:com.example.app" this yields "com.example.app"; with no URI,
        // null is passed on.
        return uri != null ? uri.getSchemeSpecificPart() : null;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A null intent gives a null action, which matches no branch because equals is called on
        // the constants.
        String action = intent != null ? intent.getAction() : null;
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action))
        {
            ConnectivityPackageHandler.onConnectivityChanged(context);
        }
        else if (Intent.ACTION_PACKAGE_ADDED.equals(action))
        {
            ConnectivityPackageHandler.onPackageAdded(context, extractPackageName(intent),
                    intent.getBooleanExtra(Intent.EXTRA_REPLACING, false));
        }
    }
}
