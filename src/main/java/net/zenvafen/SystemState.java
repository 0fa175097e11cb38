/*
 * Reads screen size, density and status-bar height from the application's resources, so it needs
 * the context in AppContextHolder to be set first.
 */
package net.zenvafen;

import android.content.res.Resources;

public class SystemState {

    private static Resources resources() {
        return AppContextHolder.getContext().getResources();
    }

    public static int getScreenWidthDp() {
        return resources().getConfiguration().screenWidthDp;
    }

    public static int dpToPx(float dp) {
        // Example: 3 dp at density 2.75 is 8.25, rounded to 8 px.
        return Math.round(dp * resources().getDisplayMetrics().density);
    }

    /**
     * The framework's status bar height in pixels, 0 when it has none.
     */
    public static int getStatusBarHeight() {
        // Looked up by name in the framework's package; 0 means no such resource.
        int id = resources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources().getDimensionPixelSize(id) : 0;
    }
}
