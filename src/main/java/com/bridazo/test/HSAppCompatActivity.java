/*
 * Base activity with the same locale handling, single-dialog tracking, deferred recreation on
 * language-setting changes, and finish-on-declined-permission broadcast as its sibling base
 * activity. Origin extras on the current intent move onto each intent given to startActivity or
 * startActivityForResult, and onto intents delivered by onNewIntent. After a layout is set by
 * resource id, the status bar is tinted to match the toolbar's solid background colour. Nothing
 * here logs analytics.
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
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.solvivan.rocket.applock.free.PrefsStore;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.ReceiverPermission;
import com.solvivan.rocket.applock.free.StatusBarTinter;

@SuppressLint("Registered")
public class HSAppCompatActivity extends AppCompatActivity {
    private ContentObserver settingObserver;

    /**
     * Raised by the settings observer and consumed in onResume, which clears it and then calls
     * recreate() once.
     */
    protected boolean recreatePending = false;

    /**
     * Registered in onCreate and always unregistered in onDestroy. Any matching broadcast finishes
     * this activity.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
    private BroadcastReceiver receiver;

    /**
     * The only dialog this activity tracks. dismissDialog closes it and sets it back to null.
     */
    private Dialog dialog;

    /**
     * A non-empty origin extra is copied to newIntent and removed from old, so each value travels
     * with only one outgoing intent. For example, if the current intent holds
     * EXTRA_ORIGIN_EXTERNAL_PUSH_NAME "p", startActivity(a) gets "p" and a later startActivity(b)
     * gets none. Exceptions, such as a null old intent, are silently ignored.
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
     * Gives false if the activity is finishing or show() fails. On success the earlier dialog has
     * already been dismissed and this one becomes the tracked dialog.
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
     * Writes the application's locale into the configuration ahead of attaching. Before API 17
     * this updates the base resources directly. From API 17 it attaches a new context built from
     * that configuration, so every resource lookup uses the chosen language.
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

    /**
     * Style passed to setTheme in onCreate. A subclass overrides this to change its theme.
     */
    public int getThemeResId() {
        return R.style.n;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(getThemeResId());
        // The Handler belongs to the thread running onCreate. onChange only marks the activity, so
        // no recreation happens while it is in the background.
        settingObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                recreatePending = true;
            }
        };
        PrefsStore.registerObserver(this, settingObserver, "optimizer_setting_language", "PREF_KEY_LANGUAGE_COUNTRY");
        IntentFilter declinedFilter = new IntentFilter("com.solvivan.rocket.applock.free:ACTION_DECLINED_DATA_PERMISSION");
        // API 33 and later require an exported flag, and RECEIVER_NOT_EXPORTED limits senders to
        // this app. Older versions rely on the permission string from ReceiverPermission instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(finishReceiver, declinedFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishReceiver, declinedFilter, ReceiverPermission.getPermission(this), null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from leaking the destroyed window.
        dismissDialog();

        if (settingObserver != null) {
            PrefsStore.unregisterObserver(this, settingObserver);
        }

        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        unregisterReceiver(finishReceiver);
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        if (newIntent != null) {
            // Carries the origin extras over before setIntent replaces the intent, so later reads
            // of getIntent() still find them.
            copyOriginExtras(getIntent(), newIntent);
            setIntent(newIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag before recreate() means the recreated instance does not recreate
        // again.
        if (recreatePending) {
            recreatePending = false;
            recreate();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only the layout-resource overload applies the toolbar colour. Content set through other
        // setContentView overloads leaves the status bar untinted.
        super.setContentView(layoutResID);
        applyToolbarColor();
    }

    @Override
    public void startActivity(Intent intent) {
        copyOriginExtras(getIntent(), intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Result-based launches forward origin extras the same way startActivity does.
        copyOriginExtras(getIntent(), intent);
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Looks up the toolbar by id and tints the status bar only when the toolbar's background is a
     * plain ColorDrawable. Gradients, images or a missing toolbar leave the status bar unchanged.
     */
    protected void applyToolbarColor() {
        Toolbar toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        if (toolbar != null && toolbar.getBackground() instanceof ColorDrawable) {
            StatusBarTinter.tint(this,((ColorDrawable)toolbar.getBackground()).getColor());
        }
    }

    public final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
