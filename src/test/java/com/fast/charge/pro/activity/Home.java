/*
 * Test helpers for the home screen: they post a sticky battery broadcast with a given level, scale
 * and plug state, launch MainActivity from the manifest's launcher intent, read text and images
 * from its views, and tap check-update until an answer shows. Each step idles the main looper so
 * posted work has finished before callers assert.
 */
package com.fast.charge.pro.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.fast.charger.smartbattery.R;

import net.zenvafen.UpdateDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app's home screen as the launcher does, after a sticky battery broadcast.
 */
final class Home {

    static void battery(int level, int scale, int plugged) {
        // Sticky, so a later registerReceiver with a null receiver, as in ChargeState, returns it;
        // plugged 0 means no charger and any other value a charger.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("scale", scale).putExtra("plugged", plugged));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity start(int level, int scale, int plugged) {
        battery(level, scale, plugged);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup drives the activity through create, start and resume, so its views exist when this
        // returns.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static String text(MainActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * The drawable resource an ImageView shows, 0 when none.
     */
    static int image(MainActivity home, int id) {
        // The shadow records the resource id the drawable was created from.
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Taps check-update and waits for the answer: "update dialog", or the snackbar's text.
     */
    static String checkForUpdate(MainActivity home) throws InterruptedException {
        home.findViewById(R.id.fz).performClick();
        // The answer is posted to the main looper by work that may run on another thread, so this
        // idles the looper every 20 ms for up to 15 seconds; null means neither a dialog nor a
        // snackbar appeared.
        for (long end = System.nanoTime() + 15_000_000_000L; System.nanoTime() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof UpdateDialog && dialog.isShowing()) {
                return "update dialog";
            }
            // The snackbar attaches to the activity's content frame, and its text view exists only
            // once one is shown.
            TextView snackbar = home.getContentView().findViewById(R.id.snackbar_text);
            if (snackbar != null) {
                return snackbar.getText().toString();
            }
        }
        return null;
    }
}
