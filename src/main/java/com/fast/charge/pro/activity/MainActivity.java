/*
 * Shows the home screen of a battery app: a live battery readout, a side drawer of links, an
 * update check and ad slots. onCreate binds the views, wires the clicks, registers BatteryReceiver
 * and loads ads. Each battery broadcast then switches to one of two panels: a charging panel with
 * a time-to-full estimate and one of three spinning stage icons, or an unplugged panel with the
 * percentage and a time-left estimate. onResume starts the pulse animation that onPause stops and
 * refreshes the charging image. When usage access is needed, onResume also shows a dialog and
 * polls PermissionMonitor, whose onChanged callback brings this activity back to the front.
 */
package com.fast.charge.pro.activity;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fast.charger.smartbattery.MyApp;
import com.fast.charger.smartbattery.R;

import net.zenvafen.UpdateResponse;
import net.zenvafen.AppConfig;
import net.zenvafen.PermissionMonitor;
import net.zenvafen.UsageAccessDialog;
import net.zenvafen.AppSettings;
import net.zenvafen.ThemeDrawables;
import net.zenvafen.ChargeState;
import net.zenvafen.AppContextHolder;
import net.zenvafen.HttpRequester;
import net.zenvafen.BackgroundExecutor;
import net.zenvafen.SystemState;
import net.zenvafen.UpdateDialog;
import net.zenvafen.JsonMapper;
import net.zenvafen.AdsController;
import net.zenvafen.BaseActivity;

import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as the PermissionMonitor callback: onResume registers it when usage access is needed, and
 * onChanged detaches it again.
 */
public class MainActivity extends BaseActivity implements PermissionMonitor.Callback {

    /**
     * Filled in by showUpdateResult from the package manager just before it is compared with the
     * server's version code.
     */
    private int appVersionCode;

    private RelativeLayout rootLayout;
    private RelativeLayout cleanLayout;
    private GifImageView animationView;
    
    private LinearLayout menuButton;
    private DrawerLayout drawerLayout;

    private ImageView batteryImage;
    private TextView titleText;
    private ImageView pulseImage;
    private TextView percentText;
    private TextView hoursText;
    private TextView minutesText;

    private RelativeLayout unpluggedLayout;
    private RelativeLayout pluggedLayout;
    private TextView chargeHoursText;
    private TextView chargeMinutesText;

    private ImageView batteryIcon1;
    private ImageView batteryIcon2;
    private ImageView batteryIcon3;
    private ImageView batteryIcon4;
    private ImageView batteryIcon5;
    private ImageView spinIcon1;
    private ImageView spinIcon2;
    private ImageView spinIcon3;

    private TextView lastChargeText;

    /**
     * Container behind the drawer items; its touch listener consumes every event.
     */
    private LinearLayout touchBlocker;
    private RelativeLayout panelLayout;
    private LinearLayout advanceSettingButton;
    private LinearLayout shareButton;
    private LinearLayout feedbackButton;
    private LinearLayout storeButton;
    private LinearLayout checkUpdateButton;
    private LinearLayout termsButton;

    private LinearLayout batteryInfoButton;
    private LinearLayout powerSettingButton;
    private LinearLayout fastChargeButton;

    /**
     * Created and registered in onCreate and unregistered in onDestroy; the same instance must
     * reach both calls.
     */
    private BatteryReceiver batteryReceiver;
    /**
     * Charging state from the latest broadcast, false until the first one arrives; the clean
     * button passes it to CleanActivity.
     */
    private boolean isPlugged;

    /**
     * Drives the pulseImage scale; it exists only between onResume and onPause.
     */
    private ValueAnimator pulseAnimator;
    /**
     * One spinner per charging stage. At most one runs at a time, because each broadcast ends all
     * three before it starts the one for the current stage.
     */
    private ValueAnimator spinAnimator1;
    private ValueAnimator spinAnimator2;
    private ValueAnimator spinAnimator3;

    /**
     * Last estimate shown, as whole hours plus leftover minutes (0 to 59). While charging it is
     * the time to full; otherwise it is the time left on battery. Only BatteryReceiver writes
     * these.
     */
    private int remainingHours;
    private int remainingMinutes;

    /**
     * Redraws the home screen for either the charging or the unplugged state. Whether the device
     * is charging comes from ChargeState, while the level comes from the broadcast extras.
     */
    class BatteryReceiver extends BroadcastReceiver {
        private BatteryReceiver() {
        }

        /**
         * Runs on the main thread for each battery broadcast, including the sticky one delivered
         * right after registration, so the screen is filled without waiting for a battery change.
         */
        public void onReceive(Context context, Intent intent) {
            boolean plugged = ChargeState.isCharging();
            Bundle extras = intent.getExtras();
            // Converts level over scale to a whole percent by float division and truncation: level
            // 57 of scale 100 gives 57, and level 1 of scale 3 gives 33.33, stored as 33.
            int percentage = (int) ((float) extras.getInt(BatteryManager.EXTRA_LEVEL) / extras.getInt(BatteryManager.EXTRA_SCALE) * 100.0f);
            if (plugged) {
                MainActivity.this.isPlugged = true;
                // Modes 2, 3 and 5 each get their own charging image. Any other mode leaves the
                // current image in place here, while onResume picks a default image for them.
                int mode = AppSettings.getInstance().getMode();
                if (mode == 2) {
                    MainActivity.this.batteryImage.setImageResource(R.drawable.ht);
                } else if (mode == 3) {
                    MainActivity.this.batteryImage.setImageResource(R.drawable.hv);
                } else if (mode == 5) {
                    MainActivity.this.batteryImage.setImageResource(R.drawable.hx);
                }

                MainActivity.this.titleText.setText(MainActivity.this.getString(R.string.cj));
                MainActivity.this.unpluggedLayout.setVisibility(View.GONE);
                MainActivity.this.pluggedLayout.setVisibility(View.VISIBLE);

                // Estimated minutes until the battery is full
                int remainingChargeMinutes = (int) ((100 - percentage) * AppConfig.chargeMinutesPerPercent);
                // Under an hour, the hours show as 00 and the minutes are padded to two digits, so
                // 7 minutes reads 00 and 07. At 60% with a rate of 1.5 minutes per percent, 40 ×
                // 1.5 = 60 is not under 60, so it takes the other branch.
                if (remainingChargeMinutes < 60) {
                    MainActivity.this.chargeHoursText.setText("00");
                    if (remainingChargeMinutes < 10) {
                        MainActivity.this.chargeMinutesText.setText("0" + remainingChargeMinutes);
                    } else {
                        MainActivity.this.chargeMinutesText.setText("" + remainingChargeMinutes);
                    }
                    MainActivity.this.remainingHours = 0;
                    MainActivity.this.remainingMinutes = remainingChargeMinutes;
                } else {
                    // Splits the estimate into whole hours and leftover minutes. For example, 95
                    // minutes gives hours 1, shown as 01, and minutes 35; exactly 60 gives 01 and
                    // 00.
                    int hours = remainingChargeMinutes / 60;
                    int minutes = remainingChargeMinutes % 60;

                    MainActivity.this.chargeHoursText.setText("0" + hours);
                    if (minutes < 10) {
                        MainActivity.this.chargeMinutesText.setText("0" + minutes);
                    } else {
                        MainActivity.this.chargeMinutesText.setText("" + minutes);
                    }
                    MainActivity.this.remainingHours = hours;
                    MainActivity.this.remainingMinutes = minutes;
                }

                // Picks one of three charging stages by level: below 80, 80 to 98, and 99 or more.
                // Each stage sets the five stage icons, shows only its own spinner and starts a
                // fresh animator for it.
                if (percentage < 80) {
                    MainActivity.this.batteryIcon1.setImageResource(R.drawable.hm);
                    MainActivity.this.batteryIcon2.setImageResource(R.drawable.hf);
                    MainActivity.this.batteryIcon3.setImageResource(R.drawable.hl);
                    MainActivity.this.batteryIcon4.setImageResource(R.drawable.hg);
                    MainActivity.this.batteryIcon5.setImageResource(R.drawable.ho);

                    MainActivity.this.spinIcon1.setVisibility(View.VISIBLE);
                    MainActivity.this.spinIcon2.setVisibility(View.GONE);
                    MainActivity.this.spinIcon3.setVisibility(View.GONE);

                    // All three spinners are ended before a new one is assigned. A replaced
                    // animator that repeats forever would otherwise keep running with no reference
                    // left to stop it.
                    if (MainActivity.this.spinAnimator1 != null && MainActivity.this.spinAnimator1.isRunning()) {
                        MainActivity.this.spinAnimator1.end();
                    }
                    if (MainActivity.this.spinAnimator2 != null && MainActivity.this.spinAnimator2.isRunning()) {
                        MainActivity.this.spinAnimator2.end();
                    }
                    if (MainActivity.this.spinAnimator3 != null && MainActivity.this.spinAnimator3.isRunning()) {
                        MainActivity.this.spinAnimator3.end();
                    }

                    // One full turn per second, 0 to 360 degrees in whole-degree steps with linear
                    // timing, so each repeat continues at the same speed.
                    MainActivity.this.spinAnimator1 = ValueAnimator.ofInt(0, 360).setDuration(1000);
                    MainActivity.this.spinAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            MainActivity.this.spinIcon1.setRotation((Integer) animation.getAnimatedValue());
                        }
                    });
                    MainActivity.this.spinAnimator1.setInterpolator(new LinearInterpolator());
                    // The spinner runs until the next broadcast or onDestroy ends it.
                    MainActivity.this.spinAnimator1.setRepeatCount(ValueAnimator.INFINITE);
                    MainActivity.this.spinAnimator1.start();
                } else if (percentage < 99) {
                    MainActivity.this.batteryIcon1.setImageResource(R.drawable.hm);
                    MainActivity.this.batteryIcon2.setImageResource(R.drawable.hf);
                    MainActivity.this.batteryIcon3.setImageResource(R.drawable.hk);
                    MainActivity.this.batteryIcon4.setImageResource(R.drawable.hf);
                    MainActivity.this.batteryIcon5.setImageResource(R.drawable.ho);

                    MainActivity.this.spinIcon1.setVisibility(View.GONE);
                    MainActivity.this.spinIcon2.setVisibility(View.VISIBLE);
                    MainActivity.this.spinIcon3.setVisibility(View.GONE);

                    if (MainActivity.this.spinAnimator1 != null && MainActivity.this.spinAnimator1.isRunning()) {
                        MainActivity.this.spinAnimator1.end();
                    }
                    if (MainActivity.this.spinAnimator2 != null && MainActivity.this.spinAnimator2.isRunning()) {
                        MainActivity.this.spinAnimator2.end();
                    }
                    if (MainActivity.this.spinAnimator3 != null && MainActivity.this.spinAnimator3.isRunning()) {
                        MainActivity.this.spinAnimator3.end();
                    }

                    MainActivity.this.spinAnimator2 = ValueAnimator.ofInt(0, 360).setDuration(1000);
                    MainActivity.this.spinAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            MainActivity.this.spinIcon2.setRotation((Integer) animation.getAnimatedValue());
                        }
                    });
                    MainActivity.this.spinAnimator2.setInterpolator(new LinearInterpolator());
                    MainActivity.this.spinAnimator2.setRepeatCount(ValueAnimator.INFINITE);
                    MainActivity.this.spinAnimator2.start();
                } else {
                    MainActivity.this.batteryIcon1.setImageResource(R.drawable.hm);
                    MainActivity.this.batteryIcon2.setImageResource(R.drawable.hf);
                    MainActivity.this.batteryIcon3.setImageResource(R.drawable.hk);
                    MainActivity.this.batteryIcon4.setImageResource(R.drawable.hf);
                    MainActivity.this.batteryIcon5.setImageResource(R.drawable.hn);

                    MainActivity.this.spinIcon1.setVisibility(View.GONE);
                    MainActivity.this.spinIcon2.setVisibility(View.GONE);
                    MainActivity.this.spinIcon3.setVisibility(View.VISIBLE);

                    if (MainActivity.this.spinAnimator1 != null && MainActivity.this.spinAnimator1.isRunning()) {
                        MainActivity.this.spinAnimator1.end();
                    }
                    if (MainActivity.this.spinAnimator2 != null && MainActivity.this.spinAnimator2.isRunning()) {
                        MainActivity.this.spinAnimator2.end();
                    }
                    if (MainActivity.this.spinAnimator3 != null && MainActivity.this.spinAnimator3.isRunning()) {
                        MainActivity.this.spinAnimator3.end();
                    }

                    MainActivity.this.spinAnimator3 = ValueAnimator.ofInt(0, 360).setDuration(1000);
                    MainActivity.this.spinAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            MainActivity.this.spinIcon3.setRotation((Integer) animation.getAnimatedValue());
                        }
                    });
                    MainActivity.this.spinAnimator3.setInterpolator(new LinearInterpolator());
                    MainActivity.this.spinAnimator3.setRepeatCount(ValueAnimator.INFINITE);
                    MainActivity.this.spinAnimator3.start();
                }
            } else {
                // Unplugged: every spinner is hidden and stopped, since no charging stage applies.
                MainActivity.this.spinIcon1.setVisibility(View.GONE);
                MainActivity.this.spinIcon2.setVisibility(View.GONE);
                MainActivity.this.spinIcon3.setVisibility(View.GONE);

                if (MainActivity.this.spinAnimator1 != null && MainActivity.this.spinAnimator1.isRunning()) {
                    MainActivity.this.spinAnimator1.end();
                }
                if (MainActivity.this.spinAnimator2 != null && MainActivity.this.spinAnimator2.isRunning()) {
                    MainActivity.this.spinAnimator2.end();
                }
                if (MainActivity.this.spinAnimator3 != null && MainActivity.this.spinAnimator3.isRunning()) {
                    MainActivity.this.spinAnimator3.end();
                }

                // Unplugged image bands are 0 to 25, 26 to 50, 51 to 75, and 76 or more.
                if (percentage <= 25) {
                    MainActivity.this.batteryImage.setImageResource(R.drawable.g0);
                } else if (percentage <= 50) {
                    MainActivity.this.batteryImage.setImageResource(R.drawable.fy);
                } else if (percentage <= 75) {
                    MainActivity.this.batteryImage.setImageResource(R.drawable.fz);
                } else {
                    MainActivity.this.batteryImage.setImageResource(R.drawable.fx);
                }

                MainActivity.this.unpluggedLayout.setVisibility(View.VISIBLE);
                MainActivity.this.pluggedLayout.setVisibility(View.GONE);
                MainActivity.this.titleText.setText(MainActivity.this.getString(2131165346));
                // The percent text is only written in the unplugged state; the charging panel
                // shows the time to full instead.
                MainActivity.this.percentText.setText(percentage + "");

                // Milliseconds since the last alert time stored in AppSettings. More than 300000
                // ms (five minutes) picks one message; anything less, including a stored time in
                // the future, picks the other.
                long sinceLastAlert = System.currentTimeMillis() - AppSettings.getInstance().getLastAlertTime();
                if (sinceLastAlert > 300000) {
                    MainActivity.this.lastChargeText.setText(MainActivity.this.getString(R.string.cf));
                } else {
                    MainActivity.this.lastChargeText.setText(MainActivity.this.getString(R.string.cg));
                }

                // Estimated minutes of usage left on the current charge
                int remainingUsageMinutes = (int) (percentage * AppConfig.usageMinutesPerPercent);
                // The usage estimate is the percentage times the per-percent rate, truncated to
                // whole minutes. Apart from the fixed 00 hours in the short case, neither part is
                // zero-padded, so 125 minutes shows as 2 and 5.
                if (remainingUsageMinutes < 60) {
                    MainActivity.this.hoursText.setText("00");
                    MainActivity.this.minutesText.setText("" + remainingUsageMinutes);
                    MainActivity.this.remainingHours = 0;
                    MainActivity.this.remainingMinutes = remainingUsageMinutes;
                } else {
                    int hours = remainingUsageMinutes / 60;
                    int min = remainingUsageMinutes % 60;

                    MainActivity.this.hoursText.setText("" + hours);
                    MainActivity.this.minutesText.setText("" + min);
                    MainActivity.this.remainingHours = hours;
                    MainActivity.this.remainingMinutes = min;
                }
                // Cleared only after the unplugged panel is drawn; the charging branch sets it to
                // true at its start instead.
                MainActivity.this.isPlugged = false;
            }
        }
    }

    /**
     * Requests two placements from AdsController with no listener: a home entrance slot as wide as
     * the screen in dp and 250 tall, and a second slot with default sizing.
     */
    private void loadAds() {
        AdsController.getInstance(this).loadAd(this, new AdsController.AdPlacement.Builder(this, "home_entrance").setSize(SystemState.getScreenWidthDp(), 250).build(), null);
        AdsController.getInstance(this).loadAd(this, new AdsController.AdPlacement.Builder(this, "back_int").build(), null);
    }

    /**
     * latestVersionCode is the server's newest version code. If the lookup fails, appVersionCode
     * keeps its previous value, which is 0 on first use, so the update dialog is shown.
     */
    private void showUpdateResult(int latestVersionCode) {
        // The installed version is read fresh on each call. If the package lookup throws, the
        // stack trace is printed and the comparison still runs.
        try {
            this.appVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // An equal or newer installed code counts as current: installed 12 against latest 12 gives
        // the snackbar, and against latest 13 it gives the dialog. The snackbar is restyled
        // through its built-in snackbar_text view with white, centred text.
        if (this.appVersionCode >= latestVersionCode) {
            Snackbar msg = Snackbar.make(getContentView(), getResources().getString(R.string.gp), Snackbar.LENGTH_SHORT);
            TextView view = (TextView) msg.getView().findViewById(R.id.snackbar_text);
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            msg.show();
            return;
        }

        // Both buttons dismiss the dialog; only the update button then opens the store listing
        // through openStore.
        final UpdateDialog updateDialog = new UpdateDialog(this);
        updateDialog.setUpdateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                MainActivity.this.openStore();
            }
        });

        updateDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });

        // The window is sized to 306 by 176 dp, converted to pixels, before the dialog is shown.
        updateDialog.getWindow().setLayout(SystemState.dpToPx(306.0F), SystemState.dpToPx(176.0F));
        updateDialog.show();
    }

    /**
     * Binds every view field from the layout, so it must run after setContentView. It must also
     * run before setClickListeners and before the receiver registration, since both use these
     * fields.
     */
    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.d6);
        cleanLayout = (RelativeLayout) findViewById(R.id.ez);

        rootLayout.setBackgroundDrawable(ThemeDrawables.getMainBackground());

        menuButton = (LinearLayout) findViewById(R.id.ex);
        drawerLayout = (DrawerLayout) findViewById(R.id.ew);
        // The drawer gets a top margin equal to the status bar height, so it starts below the
        // status bar.
        RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) drawerLayout.getLayoutParams();
        topParams.topMargin = SystemState.getStatusBarHeight();
        drawerLayout.setLayoutParams(topParams);

        batteryImage = (ImageView) findViewById(R.id.f0);
        titleText = (TextView) findViewById(R.id.f1);
        pulseImage = (ImageView) findViewById(R.id.f2);
        percentText = (TextView) findViewById(R.id.f5);
        hoursText = (TextView) findViewById(R.id.f6);
        minutesText = (TextView) findViewById(R.id.f7);

        touchBlocker = (LinearLayout) findViewById(R.id.fq);
        panelLayout = (RelativeLayout) findViewById(R.id.fr);
        panelLayout.setBackgroundDrawable(ThemeDrawables.getPanelBackground());

        advanceSettingButton = (LinearLayout) findViewById(R.id.ft);
        shareButton = (LinearLayout) findViewById(R.id.fu);
        feedbackButton = (LinearLayout) findViewById(R.id.fv);

        storeButton = (LinearLayout) findViewById(R.id.fw);
        checkUpdateButton = (LinearLayout) findViewById(R.id.fz);
        termsButton = (LinearLayout) findViewById(R.id.g0);

        batteryInfoButton = (LinearLayout) findViewById(R.id.fn);
        powerSettingButton = (LinearLayout) findViewById(R.id.fo);
        fastChargeButton = (LinearLayout) findViewById(R.id.fp);

        unpluggedLayout = (RelativeLayout) findViewById(R.id.f3);
        pluggedLayout = (RelativeLayout) findViewById(R.id.f8);
        chargeHoursText = (TextView) findViewById(R.id.f_);
        chargeMinutesText = (TextView) findViewById(R.id.fa);

        batteryIcon1 = (ImageView) findViewById(R.id.fc);
        batteryIcon2 = (ImageView) findViewById(R.id.fe);
        batteryIcon3 = (ImageView) findViewById(R.id.ff);
        batteryIcon4 = (ImageView) findViewById(R.id.fh);
        batteryIcon5 = (ImageView) findViewById(R.id.fi);
        lastChargeText = (TextView) findViewById(R.id.f4);
        spinIcon1 = (ImageView) findViewById(R.id.fd);
        spinIcon2 = (ImageView) findViewById(R.id.fg);
        spinIcon3 = (ImageView) findViewById(R.id.fj);
        animationView = (GifImageView) findViewById(R.id.ey);
        animationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swallow clicks so they don't reach the views underneath
            }
        });
    }

    /**
     * Wires each button to its screen or action, using fields bound by initViews. The four
     * home-screen actions send a tracking event first; the drawer items do not.
     */
    private void setClickListeners() {
        cleanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp.trackEvent("home_button_click", null, null);
                Intent intent = new Intent(MainActivity.this, CleanActivity.class);
                intent.putExtra("isPlugged", MainActivity.this.isPlugged);
                MainActivity.this.startActivity(intent);
            }
        });

        batteryInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp.trackEvent("home_info_click", null, null);
                MainActivity.this.startActivity(new Intent(MainActivity.this, BatteryInformationActivity.class));
            }
        });

        powerSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp.trackEvent("home_power_click", null, null);
                MainActivity.this.startActivity(new Intent(MainActivity.this, PowerSettingActivity.class));
            }
        });

        fastChargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp.trackEvent("mode_button_click", "status", 0L);
                MainActivity.this.startActivity(new Intent(MainActivity.this, FastChargeModeActivity.class));
            }
        });

        // The menu button is the only control here that opens or closes the drawer.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the left drawer: it closes when open and opens otherwise.
                if (MainActivity.this.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    MainActivity.this.drawerLayout.closeDrawers();
                } else {
                    MainActivity.this.drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });

        // Consume all touches on the drawer panel
        touchBlocker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        advanceSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.startActivity(new Intent(MainActivity.this, AdvanceSettingActivity.class));
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.shareApp();
            }
        });

        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.startActivity(new Intent(MainActivity.this, FeedBackActivity.class));
            }
        });

        storeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.openStore();
            }
        });

        checkUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.checkForUpdate();
            }
        });

        termsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.startActivity(new Intent(MainActivity.this, TermsActivity.class));
            }
        });
    }

    /**
     * Sends plain text that names the app twice, with a store link built from this package name,
     * through the system chooser so the user picks the target app.
     */
    private void shareApp() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                "Checkout " + getResources().getString(R.string.b7) + ", the free app for save your battery with "
                        + getResources().getString(R.string.b7)
                        + ". https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(shareIntent,
                "share " + getResources().getString(R.string.b7)));
    }

    /**
     * Tries the market: link first so that an installed store app opens it. If no activity handles
     * that link, the ActivityNotFoundException leads to the web listing for the same package.
     */
    private void openStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException notFound) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * The request is made from BackgroundExecutor, so the network call does not run on the calling
     * thread; the result comes back through ResponseCallback.
     */
    private void checkForUpdate() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpRequester.getInstance().get("http://updates.example/apps/update?chl=" + "GP" + "&pack=" + MainActivity.this.getPackageName(), new HttpRequester.ResponseCallback() {
                    @Override
                    public void onResponse(int responseCode, final String responseBody) {
                        // A response code of 0 or an empty body is treated as failure, and the
                        // failure snackbar is shown without parsing.
                        if (responseCode == 0 || TextUtils.isEmpty(responseBody)) {
                            Snackbar.make(MainActivity.this.getContentView(), MainActivity.this.getResources().getString(R.string.df), Snackbar.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            // Parse errors and any exception thrown while showing the result end
                            // in the same failure message.
                            UpdateResponse result = new JsonMapper().fromJson(responseBody, UpdateResponse.class);
                            // The code field inside the body must be 200. Any other value shows
                            // the restyled failure snackbar, while 200 passes the server's version
                            // code to showUpdateResult.
                            if (result.getCode() != 200) {
                                Snackbar msg2 = Snackbar.make(MainActivity.this.getContentView(), MainActivity.this.getResources().getString(R.string.df), Snackbar.LENGTH_SHORT);
                                TextView view = (TextView) msg2.getView().findViewById(R.id.snackbar_text);
                                view.setTextColor(Color.WHITE);
                                view.setGravity(Gravity.CENTER);
                                msg2.show();
                            } else {
                                MainActivity.this.showUpdateResult(result.getVersionCode());
                            }
                        } catch (Exception exception) {
                            Snackbar.make(MainActivity.this.getContentView(), MainActivity.this.getResources().getString(R.string.df), Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Registering for ACTION_BATTERY_CHANGED also delivers the current sticky battery state, so
     * the receiver runs once right away. Any exception raised while creating or registering it is
     * caught and dropped.
     */
    private void registerBatteryReceiver() {
        try {
            this.batteryReceiver = new BatteryReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(this.batteryReceiver, intentFilter);
        } catch (Exception exception) {
            // empty
        }
    }

    /**
     * Unregistering a receiver that was never registered throws IllegalArgumentException. That
     * exception, and any other, is caught and dropped, so onDestroy still goes on to end the
     * spinners.
     */
    private void unregisterBatteryReceiver() {
        try {
            unregisterReceiver(this.batteryReceiver);
        } catch (Exception exception) {
            // empty
        }
    }

    /**
     * A running pulse is replaced first, so only one animator drives pulseImage. The scale goes
     * from 1 to 1.2 over one second with decelerating timing and repeats forever, restarting from
     * 1 each time, until onPause ends it.
     */
    private void startPulseAnimation() {
        if (this.pulseAnimator != null && this.pulseAnimator.isRunning()) {
            stopPulseAnimation();
        }
        this.pulseAnimator = ValueAnimator.ofFloat(1, 1.2f).setDuration(1000);
        this.pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                MainActivity.this.pulseImage.setScaleX(value);
                MainActivity.this.pulseImage.setScaleY(value);
            }
        });
        this.pulseAnimator.setInterpolator(new DecelerateInterpolator());
        this.pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.pulseAnimator.start();
    }

    /**
     * Ending the animator leaves the image at its end scale of 1.2. Dropping the reference makes
     * the next start build a fresh animator; with no animator present, this does nothing.
     */
    private void stopPulseAnimation() {
        if (this.pulseAnimator != null) {
            this.pulseAnimator.end();
            this.pulseAnimator = null;
        }
    }

    /**
     * Posts to the main looper, so the tracking, the detach and startActivity run on the main
     * thread whichever thread reports the change. Failures while clearing the callback or stopping
     * the polling are ignored, so the activity is still relaunched.
     */
    @Override
    public void onChanged(int status) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                MyApp.trackEvent("usage_confirm", "status", 0L);
                try {
                    PermissionMonitor.getInstance(AppContextHolder.getContext()).clearCallback();
                    PermissionMonitor.getInstance(AppContextHolder.getContext()).stopPolling();
                } catch (Exception e) {
                    // empty
                }
                Intent intent = new Intent(AppContextHolder.getContext(), MainActivity.class);
                // Brings the existing MainActivity to the front and clears any activities above
                // it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                MainActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * The order matters: views are bound before the listeners and before the receiver, whose
     * broadcasts write to them, and ads load last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.trackEvent("home_page_show", null, null);
        setContentView(R.layout.a6);

        initViews();
        setClickListeners();
        registerBatteryReceiver();
        loadAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Broadcasts are stopped before the spinners are ended, so no later broadcast can start a
        // new spinner after they are stopped.
        unregisterBatteryReceiver();
        // The spinners repeat forever and would keep holding this activity, so they end here.
        if (this.spinAnimator1 != null && this.spinAnimator1.isRunning()) {
            this.spinAnimator1.end();
        }
        if (this.spinAnimator2 != null && this.spinAnimator2.isRunning()) {
            this.spinAnimator2.end();
        }
        if (this.spinAnimator3 != null && this.spinAnimator3.isRunning()) {
            this.spinAnimator3.end();
        }
    }

    /**
     * The pulse runs only while the activity is in the foreground; onResume starts it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopPulseAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPulseAnimation();

        // Picks the charging image from the current mode on every resume, with a default image for
        // modes other than 2, 3 and 5. When not charging, the image set by the last broadcast
        // stays.
        if (ChargeState.isCharging()) {
            int mode = AppSettings.getInstance().getMode();
            if (mode == 2) {
                this.batteryImage.setImageResource(R.drawable.ht);
            } else if (mode == 3) {
                this.batteryImage.setImageResource(R.drawable.hv);
            } else if (mode == 5) {
                this.batteryImage.setImageResource(R.drawable.hx);
            } else {
                this.batteryImage.setImageResource(R.drawable.gq);
            }
        }

        // When usage access is still needed, this activity registers with PermissionMonitor and
        // starts polling before the dialog is shown, so a grant made from that dialog reaches
        // onChanged.
        if (UsageAccessDialog.needsUsageAccess()) {
            PermissionMonitor.getInstance(AppContextHolder.getContext()).setCallback(this);
            PermissionMonitor.getInstance(AppContextHolder.getContext()).startPolling();
            new UsageAccessDialog(this).show();
        }
    }
}
