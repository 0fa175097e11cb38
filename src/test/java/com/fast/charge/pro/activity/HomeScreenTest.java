/*
 * Robolectric tests that start MainActivity through Home with a battery level, scale and plugged
 * value, then read the home screen's texts, image resources and view visibilities. settings writes
 * the "settings" preferences the screen reads, so it is called before Home.start or Home.battery.
 * bandEdgesAndLastChargeRule keeps one activity and calls Home.battery again for each row, so each
 * battery update must refresh the views already on screen. The spinner test moves frames on by
 * hand to see whether the animation outlives the activity.
 */
package com.fast.charge.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.fast.charger.smartbattery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * findViewById returns null for an id that is not in the current layout, so a wrong id ends in
     * a NullPointerException rather than a failed assertion.
     */
    private static int visibility(MainActivity home, int id) {
        return home.findViewById(id).getVisibility();
    }

    /**
     * commit writes synchronously, so the mode and last alert time are already stored when the
     * next start or battery update reads them.
     */
    private static void settings(int mode, long lastAlertTime) {
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putInt("mode", mode).putLong("last_alert_time", lastAlertTime).commit();
    }

    @Test
    public void unpluggedShowsLevelImageAndUsageTimeLeft() {
        MainActivity home = Home.start(57, 100, 0);

        assertEquals(home.getString(0x7f0700a2), Home.text(home, R.id.f1));
        assertEquals("57", Home.text(home, R.id.f5));
        assertEquals(R.drawable.fz, Home.image(home, R.id.f0));
        // 57 % at 6 minutes a percent: 342 minutes.
        assertEquals("5", Home.text(home, R.id.f6));
        // The usage time splits into whole hours and leftover minutes, 342 = 5 × 60 + 42, and the
        // hours carry no leading zero.
        assertEquals("42", Home.text(home, R.id.f7));
        assertEquals(View.VISIBLE, visibility(home, R.id.f3));
        assertEquals(View.GONE, visibility(home, R.id.f8));
    }

    @Test
    public void chargingShowsTimeToFullModeImageAndOneSpinner() {
        // Mode 3 is written before the start, so the charging panel uses it from the first layout;
        // it selects the hv image checked below.
        settings(3, 0);
        MainActivity home = Home.start(10, 100, 2);

        assertEquals(home.getString(R.string.cj), Home.text(home, R.id.f1));
        // 90 % to go at 1.2 minutes a percent: 108 minutes.
        assertEquals("01", Home.text(home, R.id.f_));
        // 108 minutes split into 1 hour and 48 minutes, and here the hours are padded to two
        // digits, unlike the usage time.
        assertEquals("48", Home.text(home, R.id.fa));
        assertEquals(R.drawable.hv, Home.image(home, R.id.f0));
        assertEquals(View.GONE, visibility(home, R.id.f3));
        assertEquals(View.VISIBLE, visibility(home, R.id.f8));
        // Level 10 is below 80, so fd is the only one of the three spinners that shows.
        assertEquals(View.VISIBLE, visibility(home, R.id.fd));
        assertEquals(View.GONE, visibility(home, R.id.fg));
        assertEquals(View.GONE, visibility(home, R.id.fj));
    }

    @Test
    public void spinnerStopsWhenHomeScreenIsDestroyed() {
        // Frames run only as the clock is moved on, so the spinner is still turning when the
        // screen is left.
        ShadowChoreographer.setPaused(true);
        // The state is set before the activity is built, so the activity reads a charging state at
        // setup and its spinner turns.
        Home.battery(10, 100, 2);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View spinner = controller.get().findViewById(R.id.fd);
        // Advancing the main looper 250 ms runs the frames due in that span, so the spinner has
        // moved before the screen is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // The lifecycle steps run in Android's order, and the spinner must react to destroy.
        controller.pause().stop().destroy();

        float rotation = spinner.getRotation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // A delta of 0 demands an exact match, so any frame that ran after destroy and turned the
        // view fails the test.
        assertEquals(rotation, spinner.getRotation(), 0f);
    }

    @Test
    public void bandEdgesAndLastChargeRule() {
        // One activity serves every row below, and level 25 is also the first row, so the state at
        // start already matches it.
        MainActivity home = Home.start(25, 100, 0);
        // Rows pair the values on either side of each edge: 25 gives g0, 26 and 50 give fy, 51 and
        // 75 give fz, and 76 gives fx.
        int[][] unplugged = {{25, R.drawable.g0}, {26, R.drawable.fy}, {50, R.drawable.fy}, {51, R.drawable.fz},
                {75, R.drawable.fz}, {76, R.drawable.fx}};
        for (int[] band : unplugged) {
            Home.battery(band[0], 100, 0);
            assertEquals("level " + band[0], band[1], Home.image(home, R.id.f0));
        }

        // Charging: below 80 the first spinner and stage icon hl, up to 98 the second with hk,
        // from 99 the third with the last stage icon hn.
        int[][] charging = {{79, R.id.fd, R.drawable.hl, R.drawable.ho}, {80, R.id.fg, R.drawable.hk, R.drawable.ho},
                {98, R.id.fg, R.drawable.hk, R.drawable.ho}, {99, R.id.fj, R.drawable.hk, R.drawable.hn}};
        for (int[] stage : charging) {
            Home.battery(stage[0], 100, 1);
            for (int spinner : new int[] {R.id.fd, R.id.fg, R.id.fj}) {
                // Exactly one of the three spinners is visible for each level, namely the one
                // named in the row.
                assertEquals("level " + stage[0], spinner == stage[1] ? View.VISIBLE : View.GONE, visibility(home, spinner));
            }
            assertEquals("level " + stage[0], stage[2], Home.image(home, R.id.ff));
            assertEquals("level " + stage[0], stage[3], Home.image(home, R.id.fi));
        }

        // The last-charge line says "recent" only within five minutes of the last alert.
        settings(0, System.currentTimeMillis() - 4 * 60 * 1000);
        // Mode 0 with an alert 4 minutes back falls inside the five-minute window, so the line
        // reads cg. The 6-minute case after it falls outside and reads cf.
        Home.battery(60, 100, 0);
        assertEquals(home.getString(R.string.cg), Home.text(home, R.id.f4));
        settings(0, System.currentTimeMillis() - 6 * 60 * 1000);
        Home.battery(60, 100, 0);
        assertEquals(home.getString(R.string.cf), Home.text(home, R.id.f4));
    }
}
