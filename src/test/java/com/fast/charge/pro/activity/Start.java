package com.fast.charge.pro.activity;

import android.view.View;

import com.fast.charger.smartbattery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here, and prints the home screen. Not a test: run it
 * with -Dtest=Start and the battery state as -Dlevel, -Dscale and -Dplugged; -DcheckUpdate=true
 * also taps check-update and prints the answer (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws InterruptedException {
        MainActivity home = Home.start(Integer.getInteger("level", 57), Integer.getInteger("scale", 100),
                Integer.getInteger("plugged", 0));
        boolean charging = home.findViewById(R.id.f8).getVisibility() == View.VISIBLE;
        int image = Home.image(home, R.id.f0);
        StringBuilder screen = new StringBuilder("\n== home screen ==\n");
        screen.append("title:        ").append(Home.text(home, R.id.f1)).append('\n');
        screen.append("percentage:   ").append(Home.text(home, R.id.f5)).append('\n');
        screen.append("panel:        ").append(charging ? "charging" : "unplugged").append('\n');
        if (charging) {
            screen.append("charge time left: ").append(Home.text(home, R.id.f_)).append(" h ")
                    .append(Home.text(home, R.id.fa)).append(" min\n");
        } else {
            screen.append("usage time left:  ").append(Home.text(home, R.id.f6)).append(" h ")
                    .append(Home.text(home, R.id.f7)).append(" min\n");
            screen.append("last charge:  ").append(Home.text(home, R.id.f4)).append('\n');
        }
        screen.append("battery image: ").append(image == 0 ? "none" : home.getResources().getResourceEntryName(image));
        if (Boolean.getBoolean("checkUpdate")) {
            screen.append("\ncheck for update: ").append(Home.checkForUpdate(home));
        }
        System.out.println(screen);
    }
}
