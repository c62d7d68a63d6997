/*
 * A Glide resource decoder that turns a string into an application icon Drawable: a string
 * starting with the file separator is read as the path of an APK file, and any other string as an
 * installed package. Large bitmap icons are scaled down before being wrapped in IconResource.
 * IconResource hands each caller its own Drawable and reports a byte size to Glide. The decoder is
 * a lazily created singleton.
 */
package com.solvivan.rocket.applock.free;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.tormerio.app.framework.HSApplication;

import java.io.File;

final class AppIconDecoder implements ResourceDecoder {
    /**
     * The field is volatile so the double-checked getInstance never lets another thread see a
     * half-built instance.
     */
    private static volatile AppIconDecoder instance;

    private AppIconDecoder() {

    }

    static AppIconDecoder getInstance() {
        if (instance == null) {
            // Locks on PassThroughStringLoader.class, the same monitor that class's getInstance
            // uses, so the two lazy initialisations wait for each other.
            synchronized (PassThroughStringLoader.class) {
                if (instance == null) {
                    instance = new AppIconDecoder();
                }
            }
        }
        return instance;
    }

    /**
     * Reads icon metadata from an APK file; an empty name returns null, and any exception,
     * including the NullPointerException when the file cannot be parsed as an archive, is printed
     * and gives null.
     */
    private static Drawable loadApkIcon(final String packageName) {
        Drawable icon = null;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                PackageManager packageManager = HSApplication.xv().getPackageManager();
                PackageInfo info = packageManager.getPackageArchiveInfo(packageName, PackageManager.GET_META_DATA);
                // Pointing both source directories at the file lets loadIcon read icon resources
                // from an APK that is not installed.
                info.applicationInfo.sourceDir = packageName;
                info.applicationInfo.publicSourceDir = packageName;
                icon = info.applicationInfo.loadIcon(packageManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return icon;
    }

    /**
     * Synchronized on the decoder, so only one installed-icon lookup runs at a time.
     */
    private synchronized Drawable loadInstalledIcon(final String packageName) {
        return AppIconUtils.getAppIcon(packageName);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Resource decode(Object source, int width, int height) {
        Drawable drawable = null;
        // A model that is not a String throws ClassCastException, and a null model throws
        // NullPointerException at startsWith.
        String packageName = (String) source;
        final boolean isApk = packageName.startsWith(File.separator);
        // Lookup order: a path tries the archive and then the installed lookup; a package name
        // tries the installed lookup and then the archive.
        if (isApk) {
            drawable = loadApkIcon(packageName);
        }
        if (drawable == null) {
            drawable = loadInstalledIcon(packageName);
        }
        if (drawable == null && !isApk) {
            drawable = loadApkIcon(packageName);
        }
        if (drawable != null) {
            // Downscale large bitmaps, keeping at least 300px per side.
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    // Example: for a 100x100 request the limit becomes 300x300; a 600x400 bitmap
                    // gives ratio max(2.0, 1.33) = 2 and is redrawn at 300x200. A 200x200 bitmap
                    // is left as it is, so icons are never scaled up.
                    int minHeight = Math.max(height, 300);
                    int minWidth = Math.max(width, 300);
                    if (bitmap.getHeight() > minHeight || bitmap.getWidth() > minWidth) {
                        float ratio = Math.max((float) bitmap.getWidth() / minWidth, (float) bitmap.getHeight() / minHeight);
                        // The bitmap's config is passed on only when it is known.
                        if (bitmap.getConfig() == null) {
                            drawable = new BitmapDrawable(ScreenUtils.drawableToBitmap(drawable, (int) (bitmap.getWidth() / ratio), (int) (bitmap.getHeight() / ratio)));
                        } else {
                            drawable = new BitmapDrawable(ScreenUtils.drawableToBitmap(drawable, (int) (bitmap.getWidth() / ratio), (int) (bitmap.getHeight() / ratio), bitmap.getConfig()));
                        }
                    }
                }
            }
            return new IconResource(drawable);
        }
        // Null is returned when none of the lookups found an icon.
        return null;
    }

    @Override
    public final String getId() {
        // Glide 3 uses this id in its cache keys, so changing it stops earlier cached decodes from
        // matching.
        return "ApplicationIconDecoder";
    }

    static final class IconResource implements Resource {
        protected final Drawable drawable;

        private IconResource(Drawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public final Object get() {
            return copyDrawable();
        }

        /**
         * A new drawable from the constant state gives each caller its own bounds and state over
         * shared data; a null constant state raises an exception, which is caught, and the shared
         * drawable is returned instead.
         */
        private Drawable copyDrawable() {
            Drawable copied;
            try {
                copied = drawable.getConstantState().newDrawable();
            } catch (Exception e) {
                copied = drawable;
            }
            return copied;
        }

        @Override
        public final int getSize() {
            // For a bitmap, the size is width times height times the bytes per pixel of its
            // config.
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    int bitmapByteCount = bitmap.getHeight() * bitmap.getWidth();
                    return ScreenUtils.getBytesPerPixel(bitmap.getConfig()) * bitmapByteCount;
                }
            }
            // Other drawables are estimated at 4 bytes per intrinsic pixel, for example 48x48
            // gives 9216. The estimate is clamped to at least 1, because an intrinsic size of -1
            // on one side would make it negative.
            return Math.max(1, drawable.getIntrinsicHeight() * drawable.getIntrinsicWidth() * 4);
        }

        @Override
        public final void recycle() {

        }
    }
}
