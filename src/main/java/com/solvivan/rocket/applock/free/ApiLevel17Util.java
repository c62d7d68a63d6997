/*
 * Level 17 step: blurs bitmaps with RenderScript, lets media play without a user gesture, and
 * keeps the WebView user agent cached in the zzcpq field of the object from zzamn.zzsb().
 * getWebViewUserAgent fills that cache when it is empty, and syncUserAgent overwrites it with the
 * platform default when the two differ, so both methods share one cached string.
 */
package com.solvivan.rocket.applock.free;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.google.android.gms.internal.ads.zzamn;
import com.google.android.gms.internal.ads.zzamp;

import java.io.File;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

@TargetApi(17)
public class ApiLevel17Util extends ApiLevel16Util {
    @Override
    public final Drawable blurBitmap(Context context, Bitmap bitmap, boolean blur, float radius) {
        // ScriptIntrinsicBlur accepts a radius in (0, 25]. Outside that range, or when blur is false,
        // the bitmap is returned unblurred.
        if (!blur || radius <= 0.0f || radius > 25.0f) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        try {
            Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
            Bitmap createBitmap = Bitmap.createBitmap(createScaledBitmap);
            RenderScript create = RenderScript.create(context);
            // The script works on four 8-bit channels per pixel. Any RuntimeException during these
            // steps leads to the unblurred fallback below.
            ScriptIntrinsicBlur create2 = ScriptIntrinsicBlur.create(create, Element.U8_4(create));
            Allocation createFromBitmap = Allocation.createFromBitmap(create, createScaledBitmap);
            Allocation createFromBitmap2 = Allocation.createFromBitmap(create, createBitmap);
            create2.setRadius(radius);
            create2.setInput(createFromBitmap);
            // forEach writes the blurred pixels into the output allocation, and copyTo moves them
            // into createBitmap, which becomes the returned drawable.
            create2.forEach(createFromBitmap2);
            createFromBitmap2.copyTo(createBitmap);
            // The two allocations, the script and the RenderScript context are released only after
            // the output has been copied out.
            createFromBitmap.destroy();
            createFromBitmap2.destroy();
            create2.destroy();
            create.destroy();
            return new BitmapDrawable(context.getResources(), createBitmap);
        } catch (RuntimeException e) {
            // On failure the original bitmap is wrapped, so callers get a drawable either way.
            return new BitmapDrawable(context.getResources(), bitmap);
        }
    }

    @Override
    public final String getWebViewUserAgent(Context context) {
        zzamn zzsb = zzamn.zzsb();
        // TextUtils.isEmpty treats null as empty. So the first call, or any call after an empty
        // result, runs the zzamp job through TaskExecutor with the remote Play services context;
        // later calls return the stored string directly.
        if (TextUtils.isEmpty(zzsb.zzcpq)) {
            zzsb.zzcpq = TaskExecutor.execute(context, new zzamp(zzsb, GooglePlayServicesUtilLight.getRemoteContext(context), context));
        }
        return zzsb.zzcpq;
    }

    @Override
    public final boolean configureSettings(Context context, WebSettings webSettings) {
        super.configureSettings(context, webSettings);
        // After the level 11 and 16 setup, media may start without a user gesture; true is
        // returned whatever the earlier results were.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        return true;
    }

    @Override
    public final void syncUserAgent(Context context) {
        zzamn zzsb = zzamn.zzsb();
        FeatureSwitch.isFeatureEnabled();
        String defaultUserAgent = WebSettings.getDefaultUserAgent(context);
        // Nothing happens when the cache already equals the platform default user agent.
        if (!defaultUserAgent.equals(zzsb.zzcpq)) {
            Context remoteContext = GooglePlayServicesUtilLight.getRemoteContext(context);
            if (remoteContext == null) {
                String userAgent = WebSettings.getDefaultUserAgent(context);
                // Mode 0 is MODE_PRIVATE; the default user agent is stored under user_agent in the
                // admob_user_agent preferences.
                SharedPreferences.Editor putString = context.getSharedPreferences("admob_user_agent", 0).edit().putString("user_agent", userAgent);
                if (remoteContext == null) {
                    // apply writes to disk asynchronously and does not report whether the write
                    // succeeded.
                    putString.apply();
                } else {
                    File prefsDir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
                    File parentFile = prefsDir.getParentFile();
                    if (parentFile != null) {
                        parentFile.setExecutable(true, false);
                    }
                    prefsDir.setExecutable(true, false);
                    putString.commit();
                    new File(prefsDir, "admob_user_agent.xml").setReadable(true, false);
                }
            }
            // The cache is updated whenever the default differed, whether or not anything was
            // written to preferences.
            zzsb.zzcpq = defaultUserAgent;
        }
        FeatureSwitch.isFeatureEnabled();
    }
}
