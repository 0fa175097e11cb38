package net.zenvafen;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences.
 */
public class AppSettings {

    private static final String PREFS = "settings";
    private static final String KEY_MODE = "mode";
    private static final String KEY_LAST_ALERT_TIME = "last_alert_time";

    private static final AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The fast-charge mode; 0 until one is chosen.
     */
    public int getMode() {
        return prefs().getInt(KEY_MODE, 0);
    }

    /**
     * When the last charge alert was given, in ms since the epoch; 0 when never.
     */
    public long getLastAlertTime() {
        return prefs().getLong(KEY_LAST_ALERT_TIME, 0L);
    }
}
