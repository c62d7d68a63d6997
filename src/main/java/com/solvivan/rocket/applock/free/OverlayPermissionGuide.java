/*
 * Opens a manufacturer-specific screen for the draw-over-other-apps permission and shows a
 * floating hint with instructions. It then checks every 500 ms until FloatWindowPermission reports
 * the permission or 60 seconds pass, and runs the caller's Runnable on success. The handler also
 * has an accessibility check (codes 300 and 301) built the same way, but openOverlaySettings
 * queues only codes 302 and 303. On success, either check calls removeCallbacksAndMessages(null),
 * which clears every pending message, including the other check's messages and both timeouts.
 * grantedAction and dismissedAction are public slots, and invoking either one clears both, so a
 * stored pair runs at most once.
 */
package com.solvivan.rocket.applock.free;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;

import com.bridazo.test.module.appprotect.AppLockProvider;

public class OverlayPermissionGuide {

    /**
     * Codes 300 and 302 carry a Runnable in msg.obj and repeat every 500 ms; codes 301 and 303
     * stop their matching check.
     */
    private static final int MSG_CHECK_ACCESSIBILITY_PERMISSION = 300;
    private static final int MSG_CHECK_ACCESSIBILITY_PERMISSION_TIMEOUT = 301;
    private static final int CHECK_OVERLAY_PERMISSION = 302;
    private static final int CHECK_OVERLAY_PERMISSION_TIMEOUT = 303;

    private static volatile OverlayPermissionGuide instance;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_ACCESSIBILITY_PERMISSION:
                    Runnable action = (Runnable) msg.obj;
                    // While the service is off, the same Runnable is sent again in 500 ms. Only
                    // the 301 timeout or a success ends the loop.
                    if (!VendorPermissionHelper.isAccessibilityServiceEnabled()) {
                        Message retry = Message.obtain();
                        retry.what = MSG_CHECK_ACCESSIBILITY_PERMISSION;
                        retry.obj = action;
                        sendMessageDelayed(retry, 500L);
                    } else {
                        PermissionHintOverlay.getInstance().dismissHint();
                        if (action != null) {
                            action.run();
                        }
                        // Clearing everything also removes the pending timeout, so it never fires
                        // after a success.
                        removeCallbacksAndMessages(null);
                    }
                    break;
                case MSG_CHECK_ACCESSIBILITY_PERMISSION_TIMEOUT:
                    removeMessages(MSG_CHECK_ACCESSIBILITY_PERMISSION);
                    break;
                case CHECK_OVERLAY_PERMISSION:
                    Runnable action1 = (Runnable) msg.obj;
                    // Same pattern for the overlay permission, except that the hint is not
                    // dismissed here.
                    if (!FloatWindowPermission.isOverlayPermitted()) {
                        Message retry = Message.obtain();
                        retry.what = CHECK_OVERLAY_PERMISSION;
                        retry.obj = action1;
                        sendMessageDelayed(retry, 500L);
                    } else {
                        if (action1 != null) {
                            action1.run();
                        }
                        // Clears all queued messages, including the 60-second timeout and any
                        // accessibility check still pending.
                        removeCallbacksAndMessages(null);
                    }
                    break;
                case CHECK_OVERLAY_PERMISSION_TIMEOUT:
                    removeMessages(CHECK_OVERLAY_PERMISSION);
                    break;
            }
        }
    };
    /**
     * Set outside this class; invokeGrantedAction or invokeDismissedAction runs one of these and
     * then resets both to null.
     */
    public Runnable grantedAction;
    public Runnable dismissedAction;

    private OverlayPermissionGuide() {

    }

    /**
     * Returns the shared instance, creating it when the field is still null.
     */
    public static OverlayPermissionGuide getInstance() {
        if (instance == null) {
            synchronized (OverlayPermissionGuide.class) {
                instance = new OverlayPermissionGuide();
            }
        }
        return instance;
    }

    /**
     * action may be null, in which case the overlay check still runs but nothing is called on
     * success.
     */
    public final void openOverlaySettings(Activity activity, final Runnable action) {
        // Lets the settings app open once without a lock prompt and suspends locking for 10
        // seconds while the user grants the permission.
        AppLockProvider.setOnceIgnoreAppPackageName("com.android.settings");
        AppLockScene.suspendLock(10000L);

        Intent intent;
        // The lowercased manufacturer picks a launch path: one manufacturer maps to 1, another to
        // 0, and every other device stays at -1 and uses the default branch.
        int type = -1;
        switch (Build.MANUFACTURER.toLowerCase()) {
            case "xiaomi":
                type = 1;
                break;
            case "vivo":
                type = 0;
                break;
            default:
                break;
        }

        switch (type) {
            case 0:
                // Tries a permission-manager detail screen, then a security app's main screen, and
                // finally general settings when neither resolves. The package extra travels with
                // whichever target is used.
                intent = new Intent();
                intent.putExtra("packagename", AppInfo.getPackageName());
                intent.setComponent(ComponentName.unflattenFromString("com.vivo.permissionmanager/.activity.SoftPermissionDetailActivity"));
                if (!IntentUtils.isIntentResolvable(intent)) {
                    intent.setComponent(ComponentName.unflattenFromString("com.iqoo.secure/.MainActivity"));
                    if (!IntentUtils.isIntentResolvable(intent)) {
                        intent.setComponent(null);
                        intent.setAction(Settings.ACTION_SETTINGS);
                    }
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The non-Activity branch adds FLAG_ACTIVITY_NEW_TASK; in both branches a failed
                // launch retries with general settings.
                if (activity instanceof Activity) {
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        // fallback
                        activity.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    }
                } else {
                    try {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        // fallback
                        activity.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
                break;
            case 1:
                // Uses the standard overlay-permission action for this package. If nothing
                // resolves it, the code switches to a vendor permission-editor action sent to the
                // security center package, with the package name as an extra.
                intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + AppInfo.getPackageName()));
                if (!IntentUtils.isIntentResolvable(intent)) {
                    intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent.setPackage("com.miui.securitycenter");
                    intent.putExtra("extra_pkgname", AppInfo.getPackageName());
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (activity instanceof Activity) {
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                // Other devices get only the standard overlay action; a SecurityException or
                // missing activity is logged without any fallback.
                intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + AppInfo.getPackageName()));

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (activity instanceof Activity) {
                    try {
                        activity.startActivity(intent);
                    } catch (SecurityException | ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    } catch (SecurityException | ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

        // Removes earlier pending checks so only one chain runs. The first check comes after 500
        // ms, and the 60-second timeout allows about 120 checks.
        handler.removeMessages(CHECK_OVERLAY_PERMISSION);
        handler.removeMessages(CHECK_OVERLAY_PERMISSION_TIMEOUT);
        Message message = Message.obtain();
        message.what = CHECK_OVERLAY_PERMISSION;
        message.obj = action;
        handler.sendMessageDelayed(message, 500L);
        handler.sendEmptyMessageDelayed(CHECK_OVERLAY_PERMISSION_TIMEOUT, 60000L);

        // The hint text stays null if styling fails, and a null or empty text means no hint is
        // shown.
        CharSequence hintText = null;
        if (TextUtils.equals(Build.MANUFACTURER.toLowerCase(), "vivo")) {
            hintText = activity.getString(R.string.ua);
        } else {
            if (MiuiPermissionUtils.isMiui()) {

                // Only when both MIUI checks pass is the styled template used; in every other case
                // the plain string is used.
                if (RomUtils.isMiui()) {
                    try {
                        // Formats the template with two inserted strings, then finds each inserted
                        // string with indexOf to place a medium typeface span and a colour span
                        // over it. If indexOf returns -1, setSpan gets a negative start and
                        // throws, and the catch sets hintText to null.
                        String template = activity.getString(R.string.ub, activity.getString(R.string.jg), activity.getString(R.string.a6));
                        SpannableString spannableString = new SpannableString(template);
                        hintText = spannableString;
                        int premissionStart = template.indexOf(activity.getString(R.string.jg));
                        int allowStart = template.indexOf(activity.getString(R.string.a6));
                        // sans-serif-medium is used on Lollipop and later; older versions fall
                        // back to plain sans-serif.
                        spannableString.setSpan(new TypefaceSpan(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? "sans-serif-medium" : "sans-serif"),
                                premissionStart,
                                premissionStart + activity.getString(R.string.jg).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mf)),
                                premissionStart,
                                premissionStart + activity.getString(R.string.jg).length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new TypefaceSpan(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? "sans-serif-medium" : "sans-serif"),
                                allowStart,
                                allowStart + activity.getString(R.string.a6).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mf)),
                                allowStart,
                                allowStart + activity.getString(R.string.a6).length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        hintText = null;
                    }
                } else {
                    hintText = activity.getString(R.string.u_);
                }
            } else {
                hintText = activity.getString(R.string.u_);
            }
        }

        if (!TextUtils.isEmpty(hintText)) {
            // Type 1008 lets the hint view apply its colour rule for that type.
            PermissionHintOverlay.getInstance().showHint(activity, hintText, 1008);
        }

    }

    /**
     * Runs the granted action, if set, and clears both slots so neither can run again for this
     * pair.
     */
    public final void invokeGrantedAction() {
        if (grantedAction != null) {
            grantedAction.run();
        }
        grantedAction = null;
        dismissedAction = null;
    }

    /**
     * Runs the dismissed action, if set, and also clears the granted action, so only one of the
     * pair ever runs.
     */
    public final void invokeDismissedAction() {
        if (dismissedAction != null) {
            dismissedAction.run();
        }
        grantedAction = null;
        dismissedAction = null;
    }
}
