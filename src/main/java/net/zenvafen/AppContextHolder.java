package net.zenvafen;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own.
 */
public class AppContextHolder {

    private static Context context;

    public static void setContext(Context context) {
        AppContextHolder.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
