/*
 * Robolectric tests that send connectivity and package-added intents and check the last message
 * logged under the ConnectivityPackageHandler tag. The connectivity test switches the shadowed
 * active network between a connected one and none. The package test first checks that the manifest
 * filter resolves to PackageChangeReceiver, then calls onReceive directly with and without the
 * replacing flag and with no package data.
 */
package app.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PackageChangeReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String lastLog() {
        // Only the newest message matters, since each test logs several in turn; null when nothing
        // was logged under the tag.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ConnectivityPackageHandler");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Broadcasts are delivered through the main looper, so idling it runs the receiver before
        // the assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectivityChangesAreLogged() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network gives a non-null active network whose isConnected is true, the
        // only case logged as connected.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("network connected", lastLog());

        // No active network takes the null branch and logs not connected.
        shadowOf(manager).setActiveNetworkInfo(null);
        send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("network not connected", lastLog());
    }

    @Test
    public void addedPackagesAreLogged() {
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
        // Robolectric registers manifest receivers by action only, so it would not route an
        // intent with data to them: check the manifest's filter, then deliver as Android does.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(added, 0);
        // Exactly one manifest receiver must match an added-package intent that carries package
        // data.
        assertEquals(1, receivers.size());
        assertEquals(PackageChangeReceiver.class.getName(), receivers.get(0).activityInfo.name);

        PackageChangeReceiver receiver = new PackageChangeReceiver();
        receiver.onReceive(app, added);
        assertEquals("package installed: com.example.game", lastLog());
        // putExtra changes this same intent and returns it, so the replacing flag turns the
        // message into package updated.
        receiver.onReceive(app, added.putExtra(Intent.EXTRA_REPLACING, true));
        assertEquals("package updated: com.example.game", lastLog());

        // An intent with no data, which no package filter matches, still does not throw.
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED));
        // A missing package name is printed as the text null.
        assertEquals("package installed: null", lastLog());
    }
}
