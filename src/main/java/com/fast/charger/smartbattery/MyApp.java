/*
 * Stores the application in AppContextHolder when the process starts, so static helpers can reach
 * a context, and logs user events under the tag MyApp.
 */
package com.fast.charger.smartbattery;

import android.app.Application;

import net.zenvafen.AppContextHolder;
import net.zenvafen.Log;
import net.zenvafen.LogFactory;

public class MyApp extends Application {

    private static final Log log = LogFactory.getLog(MyApp.class.getSimpleName());

    @Override
    public void onCreate() {
        super.onCreate();
        // Helpers that read AppContextHolder get null until this line has run.
        AppContextHolder.setContext(this);
    }

    /**
     * Records one user event with its optional label and value.
     */
    public static void trackEvent(String event, String label, Long value) {
        log.info("event " + event + " label=" + label + " value=" + value);
    }
}
