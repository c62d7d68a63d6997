/*
 * Base activity that applies the application-wide locale to its context, keeps at most one tracked
 * dialog, and finishes itself when the in-app declined-data-permission broadcast arrives. A change
 * to the language settings only sets pendingRecreate, and onResume later consumes that flag with
 * recreate(), so the new language appears when the screen is next shown. Origin extras on the
 * current intent are moved onto each intent passed to startActivity and onto intents delivered
 * through onNewIntent. onStart opens analytics sessions and logs the open events, while onStop
 * closes the Analytics session unless AppState reports internal navigation.
 */
package com.bridazo.test;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.solvivan.rocket.applock.free.ActivityHost;
import com.solvivan.rocket.applock.free.Analytics;
import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.AutopilotEventTracker;
import com.solvivan.rocket.applock.free.AppState;
import com.solvivan.rocket.applock.free.PrefsStore;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.ReceiverPermission;

@SuppressLint("Registered")
public class ExternalAppCompatActivity extends AppCompatActivity implements ActivityHost {

    /**
     * Holds the single dialog shown through showDialog. dismissDialog closes it and clears it, so
     * a new dialog never stacks on an older one.
     */
    private Dialog dialog;
    private ContentObserver settingObserver;

    /**
     * Set by the settings observer and cleared in onResume just before recreate(), so each burst
     * of changes seen before resuming causes only one recreation.
     */
    boolean pendingRecreate = false;

    /**
     * Registered in onCreate and unregistered in onDestroy. Any matching broadcast finishes this
     * activity.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Moves each origin extra rather than copying it: a non-empty value is put on newIntent and
     * removed from old. For example, if the current intent holds EXTRA_ORIGIN_NAME "home", the
     * first startActivity carries "home" and a second carries nothing. Null or empty values are
     * skipped, and any exception, such as one from a null old intent, is swallowed.
     */
    private static void copyOriginExtras(Intent old, Intent newIntent) {
        try {
            String originName = old.getStringExtra("EXTRA_ORIGIN_NAME");
            if (!TextUtils.isEmpty(originName)) {
                newIntent.putExtra("EXTRA_ORIGIN_NAME", originName);
                old.removeExtra("EXTRA_ORIGIN_NAME");
            }
            String externalPushName = old.getStringExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME");
            if (!TextUtils.isEmpty(externalPushName)) {
                newIntent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", externalPushName);
                old.removeExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns false without showing anything when the activity is finishing or when show() throws.
     * Otherwise it dismisses the previously tracked dialog first and keeps this one so
     * dismissDialog can close it later.
     */
    public final boolean showDialog(AlertDialog dialog) {
        try {
            if (isFinishing()) {
                return false;
            }

            dismissDialog();
            this.dialog = dialog;
            this.dialog.show();

            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public final boolean showDialog(Dialog dialog) {
        try {
            if (isFinishing()) {
                return false;
            }

            dismissDialog();
            this.dialog = dialog;
            this.dialog.show();

            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Puts the application-wide locale into the configuration before the base context is attached,
     * so resources resolve in that language. Below API 17 the base resources are updated in place.
     * From API 17 a separate configuration context is attached instead.
     */
    @Override
    protected void attachBaseContext(Context base) {
        Resources resources = base.getResources();
        Configuration configuration = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(OptimizerApplication.getInstance().locale);
        } else {
            configuration.locale = OptimizerApplication.getInstance().locale;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            super.attachBaseContext(base);
        } else {
            super.attachBaseContext(base.createConfigurationContext(configuration));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(getThemeResId());
        // The Handler is created on the thread running onCreate, so onChange is delivered there.
        // The observer only raises the flag, which leaves the actual recreation to onResume.
        settingObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                pendingRecreate = true;
            }
        };
        PrefsStore.registerObserver(this, settingObserver, "optimizer_setting_language", "PREF_KEY_LANGUAGE_COUNTRY");
        IntentFilter declinedFilter = new IntentFilter("com.solvivan.rocket.applock.free:ACTION_DECLINED_DATA_PERMISSION");
        // From API 33 the receiver is registered as not exported, so only this app's broadcasts
        // reach it. On earlier versions, senders must hold the permission returned by
        // ReceiverPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(finishReceiver, declinedFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishReceiver, declinedFilter, ReceiverPermission.getPermission(this), null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the tracked dialog so it does not outlive the destroyed window.
        dismissDialog();

        if (settingObserver != null) {
            PrefsStore.unregisterObserver(this,settingObserver);
        }

        // Matches the registration that onCreate always performs. Unregistering a receiver that
        // was never registered would throw IllegalArgumentException.
        unregisterReceiver(finishReceiver);
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        if (newIntent != null) {
            // Moves the origin extras off the old intent before replacing it, so getIntent()
            // afterwards still carries them.
            copyOriginExtras(getIntent(), newIntent);
            setIntent(newIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingRecreate) {
            pendingRecreate = false;
            recreate();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

        Analytics.startSession();
        AutopilotEventTracker.startSession();
        AnalyticsTracker.logEventWithFlag("App_Started", true);
        Analytics.logEvent("App_Opened");
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The Analytics session is left open whenever AppState reports internal navigation.
        if (AppState.getInstance().isInternalNavigation() == false) {
            Analytics.endSession();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        copyOriginExtras(getIntent(), intent);
        super.startActivity(intent);
    }

    /**
     * Theme applied in onCreate. Subclasses can override this to return their own style.
     */
    public int getThemeResId() {
        return R.style.n;
    }

    public final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
