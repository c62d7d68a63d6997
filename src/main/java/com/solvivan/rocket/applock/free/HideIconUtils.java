/*
 * Helpers that create launcher shortcuts and store the hide-icon flags in the
 * "optimizer_hide_icon" preferences. Both shortcut helpers take their context and label strings
 * from HSApplication.xv().
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.main.EnterAppActivity;
import com.bridazo.test.module.hideicon.calculator.LeadCalculatorActivity;

public final class HideIconUtils {

    public static void createAppShortcut() {
        ShortcutUtils.createLauncherShortcut(HSApplication.xv(), EnterAppActivity.class, HSApplication.xv().getResources().getString(R.string.ci), R.mipmap.ic_launcher);
    }

    /**
     * Stores the current on/off flag, and also sets a separate first-opened flag the first time
     * opened is true.
     */
    public static void setHideIconOpened(Context context, boolean opened) {
        PrefsStore.getPrefs(context, "optimizer_hide_icon").putBoolean("PREF_KEY_HAVE_OPENED_HIDE_ICON", opened);
        // Passing false clears only the current flag, so the first-opened flag keeps the record
        // that the feature was turned on at some point.
        if (opened && !PrefsStore.getPrefs(context, "optimizer_hide_icon").getBoolean("PREF_KEY_FIRST_HAVE_OPENED_HIDE_ICON", false)) {
            PrefsStore.getPrefs(context, "optimizer_hide_icon").putBoolean("PREF_KEY_FIRST_HAVE_OPENED_HIDE_ICON", true);
        }
    }

    /**
     * Returns false if the flag has never been written.
     */
    public static boolean isHideIconOpened(Context context) {
        return PrefsStore.getPrefs(context, "optimizer_hide_icon").getBoolean("PREF_KEY_HAVE_OPENED_HIDE_ICON", false);
    }



    public static void createCalculatorShortcut() {
        // On API 26 and above, asks for a pinned shortcut with an explicit ACTION_MAIN intent;
        // older versions fall back to a launcher shortcut built from the activity class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutUtils.requestPinnedShortcut(HSApplication.xv(), HSApplication.xv().getResources().getString(R.string.oy), R.mipmap.ic_launcher_for_calculator, HSApplication.xv().getResources().getString(R.string.oy),
                    new Intent(HSApplication.xv(), LeadCalculatorActivity.class).setAction(Intent.ACTION_MAIN));
        } else {
            ShortcutUtils.createLauncherShortcut(HSApplication.xv(), LeadCalculatorActivity.class, HSApplication.xv().getResources().getString(R.string.oy), R.mipmap.ic_launcher_for_calculator);
        }
    }

}
