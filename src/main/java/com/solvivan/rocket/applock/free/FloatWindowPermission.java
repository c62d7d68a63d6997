/*
 * Decides whether the app may draw overlay windows. isOverlayPermitted picks one of three paths by
 * brand and API level. On API 23+ devices with the matched brand it queries a vendor content
 * provider and falls back to a second one. Other API 23+ devices use Settings.canDrawOverlays, and
 * older ones check the app-op through AppOpsManager. Each provider query is keyed on this app's
 * package name.
 */
package com.solvivan.rocket.applock.free;

import android.app.AppOpsManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import com.tormerio.app.framework.HSApplication;

import java.lang.reflect.Method;

public class FloatWindowPermission {

    public static boolean isOverlayPermitted() {
        boolean result;
        // The brand comparison ignores case, and the vendor path is taken only from API 23 up.
        if ("vivo".equalsIgnoreCase(Build.BRAND) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = checkVivoSecureProvider(HSApplication.xv());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = Settings.canDrawOverlays(HSApplication.xv());
        } else {
            result = checkOverlayAppOps();
        }
        return result;
    }

    /**
     * Throws IllegalArgumentException for a null context; the initial true is overwritten on every
     * path.
     */
    private static boolean checkVivoSecureProvider(Context context) {

        boolean result = true;

        if (null == context) {

            throw new IllegalArgumentException("context is null");
        }

        final String packageName = context.getPackageName();

        final Uri uri = Uri.parse(
                "content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp");

        final String[] selectionArgs = { packageName };

        Cursor cursor = null;

        try {

            // A failed query is printed and leaves cursor null, which sends the check to
            // checkVivoPermissionManager.
            cursor = context.getContentResolver().query(uri, null,
                    "pkgname = ?", selectionArgs, null);
        } catch (final Exception e) {

            e.printStackTrace();
        }

        if (cursor != null) {

            cursor.getColumnNames();

            // Only the first matching row is read: a currentlmode of 0 means permitted and any
            // other value means not.
            if (cursor.moveToFirst()) {

                final int currentlmode = cursor.getInt(cursor.getColumnIndex("currentlmode"));

                cursor.close();

                result = currentlmode == 0;
            } else {

                cursor.close();

                // No row for this package here, so the second provider decides.
                result = checkVivoPermissionManager(context);
            }
        } else {
            result = checkVivoPermissionManager(context);
        }
        return result;
    }

    private static boolean checkOverlayAppOps() {

        boolean result;
        // API 17 and below report permitted without any check.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            result = true;
        } else {

            try {

                int permitted;

                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {

                    // On API 18 checkOp(int, int, String) is called by reflection with a numeric
                    // op, the calling uid and this package name.
                    final Object appOpsManager = HSApplication.xv().
                            getSystemService(Context.APP_OPS_SERVICE);

                    // A missing service is treated as permitted.
                    if (null == appOpsManager) {
                        return true;
                    }

                    final Class<?> appOpsMgr = appOpsManager.getClass();
                    final Method checkOpMethod = appOpsMgr.getMethod("checkOp", int.class,
                            int.class, String.class);

                    permitted = (Integer) checkOpMethod.invoke(appOpsManager, 24,
                            Binder.getCallingUid(), HSApplication.xv().getPackageName());
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {

                    final Object appOpsManager = (AppOpsManager) HSApplication.xv().
                            getSystemService(Context.APP_OPS_SERVICE);
                    assert appOpsManager != null;

                    final Class<?> appOpsMgr = appOpsManager.getClass();
                    final Method checkOpMethod = appOpsMgr.getMethod("checkOp", int.class,
                            int.class, String.class);

                    // API 19 through 23 use the same reflective call as API 18.
                    permitted = (Integer) checkOpMethod.invoke(appOpsManager, 24,
                            Binder.getCallingUid(), HSApplication.xv().getPackageName());
                } else {

                    final Object appOpsManager = (AppOpsManager) HSApplication.xv().
                            getSystemService(Context.APP_OPS_SERVICE);
                    assert appOpsManager != null;

                    // Newer releases call checkOp directly with the string op name.
                    permitted = ((AppOpsManager) appOpsManager).checkOp(
                            AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                            Binder.getCallingUid(), HSApplication.xv().getPackageName());
                }

                // From API 19 the mode is compared with MODE_ALLOWED; on API 18 the raw value 0 is
                // used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                    result = permitted == AppOpsManager.MODE_ALLOWED;
                } else {

                    result = permitted == 0;
                }
            } catch (final Exception e1) {

                // Any reflection or lookup failure is reported as not permitted.
                e1.printStackTrace();

                return false;
            }
        }
        return result;
    }

    /**
     * Second vendor provider: a first-row currentmode of 0 means permitted, while no cursor, no
     * row or an exception gives false. The finally block closes the cursor on every path.
     */
    private static boolean checkVivoPermissionManager(final Context context) {

        final String appName = context.getPackageName();

        final Uri uri = Uri.parse(
                "content://com.vivo.permissionmanager.provider.permission/float_window_apps");

        final String[] selectionArgs = { appName };

        boolean result = false;
        Cursor cursor = null;

        try {

            cursor = context.getContentResolver().query(uri, null, "pkgname = ?",
                    selectionArgs, null);

            if (null != cursor) {

                if (cursor.moveToFirst()) {

                    final int currentmode = cursor.getInt(cursor.getColumnIndex("currentmode"));

                    result = currentmode == 0;
                }
            }
        } catch (final Exception e) {

            e.printStackTrace();
        } finally {

            if (null != cursor) {

                cursor.close();
            }
        }
        return result;
    }

}
