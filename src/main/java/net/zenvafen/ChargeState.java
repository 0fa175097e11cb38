package net.zenvafen;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class ChargeState {

    /**
     * True while the sticky battery broadcast says a charger is plugged in.
     */
    public static boolean isCharging() {
        Intent battery = AppContextHolder.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }
}
