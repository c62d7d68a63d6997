/*
 * Glide setup that stores view-target requests under a fixed view tag id and limits the internal
 * disk cache to 16 MiB; no components are registered.
 */
package com.bridazo.test;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.solvivan.rocket.applock.free.R;

public class CommonGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // ViewTarget keeps its request under this tag id instead of the view's plain tag, so the
        // app's own setTag calls don't conflict with it; it must be set before any ViewTarget is
        // created.
        ViewTarget.setTagId(R.id.vd);
        // 16 * 1024 * 1024 = 16,777,216 bytes, the size cap for the disk cache kept in the app's
        // internal cache directory.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 16 * 1024
                * 1024));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
