/*
 * Singleton that adds a floating hint view through WindowManager, or, when background running is
 * not allowed, shows the same content as a toast 800 ms later. showHint always calls dismissHint
 * first, so only one hint view is tracked at a time. A window hint is dismissed by a task posted 5
 * seconds later, by a tap, or by callers. For type 1001 it also watches the usage-stats app op and
 * dismisses the hint once the op is allowed. dismissHint stops that watch, cancels the tip's
 * animators, unregisters its receiver, clears every pending callback on the shared handler, and
 * removes the view only if it was added.
 */
package com.solvivan.rocket.applock.free;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.permission.PermissionHintTip;

public class PermissionHintOverlay {

    private static volatile PermissionHintOverlay instance;
    private WindowManager windowManager;
    private PermissionHintTip hintView;
    /**
     * True only while hintView is attached to the window manager; the toast path never sets it, so
     * dismissHint does not try to remove a view that was never added.
     */
    private boolean hintShown;
    /**
     * Usage-stats op watcher registered by the current type 1001 hint, stopped by dismissHint.
     */
    private AppOpsManager.OnOpChangedListener opListener;
    /**
     * Package-private so OpChangedListener can post its dismissal onto the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    private PermissionHintOverlay() {
        windowManager = (WindowManager) HSApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public static PermissionHintOverlay getInstance() {
        if (instance == null) {
            synchronized (PermissionHintOverlay.class) {
                if (instance == null) {
                    instance = new PermissionHintOverlay();
                }
            }
        }
        return instance;
    }

    /**
     * Any current hint is removed first. Types 1004 and 1005 each get their own text, 1006 and
     * 1007 share one, and any other type returns without a toast.
     */
    public final void showToast(Context context, int type) {
        dismissHint();
        try {
            final View view = LayoutInflater.from(context).inflate(R.layout.ge, null);
            TextView tv = (TextView) view.findViewById(R.id.anb);
            switch (type) {
                case 1004:
                    tv.setText(context.getString(R.string.u7, context.getString(R.string.uh)));
                    break;
                case 1005:
                    tv.setText(context.getString(R.string.u7, context.getString(R.string.uf)));
                    break;
                case 1006:
                case 1007:
                    tv.setText(context.getString(R.string.u7, context.getString(R.string.ug)));
                    break;
                default:
                    return;
            }

            Toast toast = new Toast(HSApplication.getContext());
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public final void showHint(Context context, CharSequence description, int type) {
        dismissHint();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        // Under MIUI the hint sits at the top, pushed down by a third of the screen height;
        // elsewhere it sits at the bottom.
        if (MiuiPermissionUtils.isMiui()) {
            params.gravity = Gravity.TOP;
            params.verticalMargin = 1.0F / 3;
        } else {
            params.gravity = Gravity.BOTTOM;
        }
        // FLAG_NOT_TOUCH_MODAL lets touches outside the hint reach the settings screen underneath.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // TYPE_APPLICATION_OVERLAY is required from O onward; older versions use TYPE_TOAST.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_TOAST;

        try {
            hintView = new PermissionHintTip(context, type);
            if (type == 1008 && TextUtils.equals(Build.MANUFACTURER.toLowerCase(), "xiaomi")) {
                hintView.setDescriptionTextColor(context.getResources().getColor(R.color.m8));
            }
            hintView.setDescription(description);
            hintView.setOnClickListener(new HintClickListener(this));

            // If background running is allowed, the view is added as an overlay window; otherwise
            // the toast path below is used.
            if (VendorPermissionHelper.isBackgroundRunAllowed(context)) {
                windowManager.addView(hintView, params);
                hintShown = true;
                // Auto-dismisses after 5 seconds; a later showHint or dismissHint cancels this
                // task because it clears the handler.
                handler.postDelayed(new HintDismissTask(this), 5000L);
                if (type == 1001 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    // The watcher is registered only when both the helper and AppOpsManager report
                    // that usage-stats access is missing. It is stored so dismissHint can stop it.
                    if (VendorPermissionHelper.lacksUsageStatsAccess()) {
                        AppOpsManager appOps = (AppOpsManager) HSApplication.getContext().getSystemService(Context.APP_OPS_SERVICE);
                        if (appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), HSApplication.getContext().getPackageName()) != AppOpsManager.MODE_ALLOWED) {
                            opListener = new OpChangedListener(this, appOps);
                            appOps.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS, HSApplication.getContext().getPackageName(), opListener);
                        }
                    }

                }
            } else {
                // Hides one child view before the tip is reused as toast content.
                hintView.findViewById(R.id.ij).setVisibility(View.GONE);
                Toast toast = new Toast(context.getApplicationContext());
                // Type 1008 gets the separate styled layout only when both MIUI checks pass; every
                // other case shows the tip view itself.
                if (type == 1008) {
                    if (MiuiPermissionUtils.isMiui()) {
                        if (RomUtils.isMiui()) {
                            View styledHint = View.inflate(context, R.layout.gj, null);
                            TextView tv = (TextView) styledHint.findViewById(R.id.ts);
                            tv.setText(description);
                            toast.setView(styledHint);
                        } else {
                            toast.setView(hintView);
                        }
                    } else {
                        toast.setView(hintView);
                    }
                } else {
                    toast.setView(hintView);
                }

                toast.setDuration(Toast.LENGTH_LONG);
                if (MiuiPermissionUtils.isMiui()) {
                    // Offsets the toast by a third of the screen height, to match the top
                    // placement used for the window hint.
                    toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, ScreenUtils.getScreenHeight() / 3);
                } else {
                    toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
                }
                // The toast appears after 800 ms; a dismissHint within that delay cancels it,
                // since hintView is set and the handler is cleared.
                handler.postDelayed(new ToastShowTask(this, toast), 800L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public final void dismissHint() {
        // The app-op watch is stopped even when no hint view exists, and the field is cleared even
        // if stopping throws.
        if (opListener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                AppOpsManager appOps = (AppOpsManager) HSApplication.getContext().getSystemService(Context.APP_OPS_SERVICE);
                appOps.stopWatchingMode(opListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
            opListener = null;
        }
        if (hintView != null) {
            try {
                // stop the tip's running animations before removing it
                if (hintView.enterAnimator != null) {
                    hintView.enterAnimator.cancel();
                }
                if (hintView.guideAnimator != null) {
                    hintView.guideAnimator.cancel();
                }
                if (hintView.exitAnimator != null) {
                    hintView.exitAnimator.cancel();
                }
                HSApplication.getContext().unregisterReceiver(hintView.receiver);
                // Removes every queued task on the shared handler: the 5-second dismissal, an
                // unsent toast and any posted OpChangedTask.
                handler.removeCallbacksAndMessages(null);

                if (hintShown) {
                    windowManager.removeViewImmediate(hintView);
                    hintShown = false;
                }

                hintView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
