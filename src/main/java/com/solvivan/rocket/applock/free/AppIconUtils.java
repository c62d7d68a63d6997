/*
 * Looks up an installed package's icon by name and checks whether a package is known to the
 * package manager. On API 26+ getAppIcon turns adaptive icons into bitmap-backed drawables through
 * BitmapUtils and returns other drawables as the package manager gave them. Failures give null or
 * false rather than throwing.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

public final class AppIconUtils {
    public static Drawable getAppIcon(String packageName) {
        Drawable drawable = null;
        // A null or empty name skips all lookups and returns null.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                drawable = HSApplication.xv().getPackageManager().getApplicationIcon(packageName);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (drawable != null && (drawable instanceof AdaptiveIconDrawable)) {
                        // Only adaptive icons are rasterised here; any other icon type falls
                        // through and is returned unchanged at the end.
                        return new BitmapDrawable(null, BitmapUtils.drawableToBitmap(drawable));
                    }
                }
            } catch (Exception e) {
                // Any exception, including an unknown package name, makes the method return null.
                e.printStackTrace();
                drawable = null;
            } catch (Error e) {
                // An Error, such as running out of memory while rasterising, triggers one retry
                // that repeats the lookup but converts with drawableToBitmapFallback instead.
                try {
                    drawable = HSApplication.xv().getPackageManager().getApplicationIcon(packageName);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (drawable != null && (drawable instanceof AdaptiveIconDrawable)) {
                            return new BitmapDrawable(null, BitmapUtils.drawableToBitmapFallback(drawable));
                        }
                    }
                } catch (Exception | Error ignore) {
                    // If the retry also fails, the result is null.
                    drawable = null;
                }
            }
        }
        return drawable;
    }

    /**
     * Returns true only when getPackageInfo returns an object; an unknown name is caught and gives
     * false, while other exceptions, such as one from a null context, reach the caller.
     */
    public static boolean hasPackageInfo(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }
}
