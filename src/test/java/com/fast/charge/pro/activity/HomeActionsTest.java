/*
 * Robolectric tests of the home screen's actions: each button starts its screen, the clean button
 * passes the current plug state, click events reach the MyApp log, the menu button opens and
 * closes the drawer, and the share and rate buttons build store links. Started intents are only
 * recorded by the shadow activity, so no target screen is created; the rate test also turns on
 * activity checking to reach the web-link fallback.
 */
package com.fast.charge.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.fast.charger.smartbattery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeActionsTest {

    private static Intent click(MainActivity home, int id) {
        home.findViewById(id).performClick();
        // Returns and removes the latest intent the activity tried to start, or null when the
        // click started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void buttonsStartTheirScreensAndTrackClicks() {
        // Plugged value 2 marks a charger, so the clean screen must get isPlugged true.
        MainActivity home = Home.start(40, 100, 2);

        Intent clean = click(home, R.id.ez);
        assertEquals(CleanActivity.class.getName(), clean.getComponent().getClassName());
        assertTrue(clean.getBooleanExtra("isPlugged", false));
        // The new sticky broadcast replaces the old one, and the next click reads the state
        // afresh, so the extra must turn false.
        Home.battery(40, 100, 0);
        // The default of true makes a missing extra fail this check.
        assertFalse(click(home, R.id.ez).getBooleanExtra("isPlugged", true));

        // Each pair is a button id and the activity that button must start.
        Object[][] screens = {{R.id.fn, BatteryInformationActivity.class}, {R.id.fo, PowerSettingActivity.class},
                {R.id.fp, FastChargeModeActivity.class}, {R.id.ft, AdvanceSettingActivity.class},
                {R.id.fv, FeedBackActivity.class}, {R.id.g0, TermsActivity.class}};
        for (Object[] screen : screens) {
            assertEquals(((Class<?>) screen[1]).getName(), click(home, (Integer) screen[0]).getComponent().getClassName());
        }

        // trackEvent logs under the tag MyApp; the trailing space in each match keeps a name from
        // matching a longer name with the same start.
        String events = ShadowLog.getLogsForTag("MyApp").toString();
        for (String event : new String[] {"home_page_show", "home_button_click", "home_info_click", "home_power_click",
                "mode_button_click"}) {
            assertTrue(event, events.contains("event " + event + " "));
        }
    }

    /**
     * The drawer slides across frames: 100 steps of 16 ms advance the clock by 1.6 seconds, and
     * computeScroll moves the drawer's scroller on each frame so it reaches its end state.
     */
    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void menuButtonOpensAndClosesTheDrawer() {
        MainActivity home = Home.start(40, 100, 0);
        DrawerLayout drawer = home.findViewById(R.id.ew);

        home.findViewById(R.id.ex).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));

        home.findViewById(R.id.ex).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void shareAndStoreLinks() {
        MainActivity home = Home.start(40, 100, 0);
        // The share text must end with this https store link.
        String webLink = "https://play.google.com/store/apps/details?id=" + home.getPackageName();

        Intent chooser = click(home, R.id.fu);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(home.getString(R.string.b7)) && text.endsWith(webLink));

        // Without activity checking Robolectric records any started intent, so the market link
        // counts as opened.
        assertEquals(Uri.parse("market://details?id=" + home.getPackageName()), click(home, R.id.fw).getData());

        // No app takes market:// links: the web store link is opened instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + home.getPackageName());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the http store link resolves, to a stand-alone browser entry, so the click must
        // fall back to that link; it differs from the https link in the share text.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        assertEquals(web, click(home, R.id.fw).getData());
    }
}
