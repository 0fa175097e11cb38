/*
 * Tests the usage-access prompt. usageAccess sets this app's usage-stats op through Robolectric's
 * AppOpsManager shadow before Home.start. Without access, a UsageAccessDialog shows and its button
 * opens the usage-access settings. Once access is granted, the app relaunches MainActivity with
 * CLEAR_TOP and starts nothing further. With access already granted, no dialog appears.
 */
package com.fast.charge.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.fast.charger.smartbattery.R;

import net.zenvafen.UsageAccessDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UsageAccessTest {

    private static void usageAccess(int mode) {
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // The mode is keyed by op, uid and package, so it has to use this app's own uid and
        // package name to be what the app sees.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    @Test
    public void grantingAccessBringsHomeBackAndStopsPolling() {
        usageAccess(AppOpsManager.MODE_IGNORED);
        MainActivity home = Home.start(50, 100, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UsageAccessDialog && dialog.isShowing());
        dialog.findViewById(R.id.usage_access_button).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        usageAccess(AppOpsManager.MODE_ALLOWED);
        // With access now allowed, two seconds of main-looper time let the app's pending check run
        // and relaunch MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent relaunch = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        // The mask keeps only the CLEAR_TOP bit, so any other flags on the intent do not affect
        // the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Five more seconds pass with no further start, which shows the checks stopped after the
        // relaunch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void withAccessNoPrompt() {
        usageAccess(AppOpsManager.MODE_ALLOWED);
        Home.start(50, 100, 0);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
