/*
 * A title-less dialog whose button dismisses it and opens the system usage-access settings;
 * needsUsageAccess tells callers whether to show it by comparing the current AppOps mode with
 * MODE_ALLOWED.
 */
package net.zenvafen;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

import com.fast.charger.smartbattery.R;

/**
 * Asks the user for usage access and shows the way to its settings.
 */
public class UsageAccessDialog extends Dialog {

    public UsageAccessDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.usage_access_dialog);
        findViewById(R.id.usage_access_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closed when the user comes back
                // from settings.
                UsageAccessDialog.this.dismiss();
                UsageAccessDialog.this.getContext().startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            }
        });
    }

    /**
     * True while the app lacks usage access.
     */
    public static boolean needsUsageAccess() {
        // Any mode other than allowed, such as ignored or the default mode, counts as needing
        // access.
        return PermissionMonitor.getUsageAccessStatus(AppContextHolder.getContext()) != AppOpsManager.MODE_ALLOWED;
    }
}
