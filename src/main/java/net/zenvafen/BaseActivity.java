package net.zenvafen;

import android.app.Activity;
import android.view.View;

public class BaseActivity extends Activity {

    /**
     * The frame that holds the activity's layout, a parent a Snackbar can attach to.
     */
    public View getContentView() {
        return findViewById(android.R.id.content);
    }
}
