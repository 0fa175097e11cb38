/*
 * Tests the check-for-update flow against an UpdateServer on a free local port. serve routes the
 * app's own update URL to that port through the JVM proxy properties, or to a port where nothing
 * listens when no map is given. A newer version code leads to a dialog whose button opens the
 * store page, the same code gives R.string.gp, and a refused connection or an unknown package
 * gives R.string.df. tearDown stops the server and clears the properties so that no later test
 * inherits the proxy.
 */
package com.fast.charge.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.fast.charger.smartbattery.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Map;

import server.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private static final String PACKAGE = "com.fast.charger.smartbattery";

    private HttpServer server;

    /**
     * Port 0 lets the OS choose a free port. The socket closes before the port is used, so the
     * number is only probed.
     */
    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Points the app's HTTP client at the update-server stand-in on this machine, or at a port
     * where nothing answers when latestVersions is null.
     */
    private void serve(Map<String, Integer> latestVersions) throws IOException {
        int port = freePort();
        if (latestVersions != null) {
            server = UpdateServer.start(port, latestVersions);
        }
        // HttpURLConnection sends plain http requests through this proxy, so the request reaches
        // the local port while the URL stays the same.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void newerVersionShowsUpdateDialogThatOpensTheStore() throws Exception {
        // The server answers version 2 for the app's package and the app shows the dialog, while
        // version 1 in the next test gives R.string.gp.
        serve(Collections.singletonMap(PACKAGE, 2));
        MainActivity home = Home.start(50, 100, 0);

        assertEquals("update dialog", Home.checkForUpdate(home));
        ShadowDialog.getLatestDialog().findViewById(R.id.update_button).performClick();
        assertEquals(Uri.parse("market://details?id=" + PACKAGE), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void installedVersionShowsLatest() throws Exception {
        serve(Collections.singletonMap(PACKAGE, 1));
        MainActivity home = Home.start(50, 100, 0);

        assertEquals(home.getString(R.string.gp), Home.checkForUpdate(home));
    }

    @Test
    public void failuresShowNetworkError() throws Exception {
        serve(null);
        MainActivity home = Home.start(50, 100, 0);
        assertEquals(home.getString(R.string.df), Home.checkForUpdate(home));

        // Here the server runs but knows no package, so it answers {"code":404}, which also ends
        // in R.string.df.
        serve(Collections.<String, Integer>emptyMap());
        home = Home.start(50, 100, 0);
        assertEquals(home.getString(R.string.df), Home.checkForUpdate(home));
    }
}
