package com.fast.charge.pro.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app's home screen as the launcher does, after a sticky battery broadcast.
 */
final class Home {

    static void battery(int level, int scale, int plugged) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("scale", scale).putExtra("plugged", plugged));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity start(int level, int scale, int plugged) {
        battery(level, scale, plugged);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static String text(MainActivity home, int id) {
        return ((android.widget.TextView) home.findViewById(id)).getText().toString();
    }
}
