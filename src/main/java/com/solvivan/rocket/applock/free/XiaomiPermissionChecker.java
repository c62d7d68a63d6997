/*
 * Xiaomi permission checks built on AppOpsManager's checkOpNoThrow(int, int, String), reached
 * through reflection. Op codes are read from the fields OP_AUTO_START, OP_POST_NOTIFICATION and
 * OP_SYSTEM_ALERT_WINDOW, and each query passes the calling uid and the app's package. Below
 * KitKat every check reports granted. The three checks differ when reflection fails: auto-start
 * and notifications read as denied, while overlay falls back to Settings.canDrawOverlays on M and
 * above.
 */
package com.solvivan.rocket.applock.free;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

final class XiaomiPermissionChecker implements PermissionStateChecker {

    /**
     * Checks the auto-start op. If the MIUI auto-start intent has no handler, there is no switch
     * to check and the method reports granted. Otherwise only MODE_ALLOWED counts, and a
     * reflection failure leaves op at -1, which reads as not granted.
     */
    @Override
    public final boolean isAccessibilityGranted(final Context context) {
        boolean granted;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
           granted = true;
        } else {
            // 判断是否有此allow开关,没有的不需要判断
            Intent intent = new Intent("miui.intent.action.OP_AUTO_START");
            if (!IntentUtils.isIntentResolvable(intent)) {
                granted = true;
            } else {
                int op = -1;
                try {
                    // OP_AUTO_START
                    Class<?> clazz = Class.forName(AppOpsManager.class.getName());
                    Method checkOp = clazz.getMethod("checkOpNoThrow", new Class[] {int.class, int.class, String.class});
                    Field opAutoStartField = clazz.getDeclaredField("OP_AUTO_START");
                    // The op field is static, so the argument passed to get is ignored; the cast
                    // unboxes the returned Integer.
                    int opCode = (int) opAutoStartField.get(Integer.class);
                    AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                    // checkOpNoThrow returns a mode for the op, uid and package rather than
                    // throwing when the op is denied.
                    op = (int) checkOp.invoke(appOpsManager, opCode, Binder.getCallingUid(), AppInfo.getPackageName());
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                granted = op == AppOpsManager.MODE_ALLOWED;
            }
        }
        return granted;
    }

    /**
     * Below KitKat this reports allowed. From KitKat on, a missing field or method, or any other
     * failure in the reflective call, reports not allowed.
     */
    @Override
    public final boolean isNotificationAllowed(final Context context) {
        boolean granted;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            granted = true;
        } else {
            try {
                // OP_POST_NOTIFICATION
                Class<?> clazz = Class.forName(AppOpsManager.class.getName());
                Method checkOp = clazz.getMethod("checkOpNoThrow", new Class[] {int.class, int.class, String.class});
                Field opPostNotificationField = clazz.getDeclaredField("OP_POST_NOTIFICATION");
                int opCode = (int) opPostNotificationField.get(Integer.class);
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                int result = (int) checkOp.invoke(appOpsManager, opCode, Binder.getCallingUid(), AppInfo.getPackageName());
                if (result == AppOpsManager.MODE_ALLOWED) {
                    granted = true;
                } else {
                    granted = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                granted = false;
            }
        }
        return granted;
    }

    /**
     * Allowed when the op mode is MODE_ALLOWED or, on M and above, when Settings.canDrawOverlays
     * is true. If reflection fails, only the Settings check decides, so below M a failure means
     * denied.
     */
    @Override
    public final boolean isOverlayAllowed(final Context context) {
        boolean permitted;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // 默认是有权限的
            permitted = true;
        } else {
            int op = -1;
            try {
                // OP_SYSTEM_ALERT_WINDOW
                Class<?> clazz = Class.forName(AppOpsManager.class.getName());
                Method checkOp = clazz.getMethod("checkOpNoThrow", new Class[] {int.class, int.class, String.class});
                Field sysAlertWinField = clazz.getDeclaredField("OP_SYSTEM_ALERT_WINDOW");
                int opCode = (int) sysAlertWinField.get(Integer.class);
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                op = (int) checkOp.invoke(appOpsManager, opCode, Binder.getCallingUid(), AppInfo.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(context);
            }

            permitted = op == AppOpsManager.MODE_ALLOWED || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(context));
        }
        return permitted;
    }

}
