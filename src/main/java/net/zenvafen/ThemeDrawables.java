/*
 * Loads the main and panel background drawables from the app's resources through the context in
 * AppContextHolder, so it works only after that context is set.
 */
package net.zenvafen;

import android.graphics.drawable.Drawable;

import com.fast.charger.smartbattery.R;

public class ThemeDrawables {

    public static Drawable getMainBackground() {
        return AppContextHolder.getContext().getResources().getDrawable(R.drawable.main_background);
    }

    public static Drawable getPanelBackground() {
        return AppContextHolder.getContext().getResources().getDrawable(R.drawable.panel_background);
    }
}
