/*
 * A title-less dialog built from the update_dialog layout; callers attach their own handlers to
 * its update and cancel buttons, which have none until then.
 */
package net.zenvafen;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.fast.charger.smartbattery.R;

/**
 * Tells that a newer version is out, with an update and a cancel button.
 */
public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context) {
        super(context);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_dialog);
    }

    public void setUpdateClickListener(View.OnClickListener listener) {
        findViewById(R.id.update_button).setOnClickListener(listener);
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        findViewById(R.id.cancel_button).setOnClickListener(listener);
    }
}
