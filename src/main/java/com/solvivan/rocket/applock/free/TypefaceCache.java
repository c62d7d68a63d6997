/*
 * Keeps typefaces loaded from assets in a static map keyed by asset path, so repeat requests for a
 * path reuse the first Typeface loaded.
 */
package com.solvivan.rocket.applock.free;

import android.graphics.Typeface;

import com.tormerio.app.framework.HSApplication;

import java.util.HashMap;
import java.util.Map;

public final class TypefaceCache {

    private static Map<String, Typeface> typefaceCache = new HashMap<>();

    public static Typeface getTypeface(String path) {
        Typeface typeface = typefaceCache.get(path);
        if (typeface == null) {
            // If createFromAsset throws, nothing is cached and the exception reaches the caller.
            typeface = Typeface.createFromAsset(HSApplication.xv().getAssets(), path);
            typefaceCache.put(path, typeface);
        }
        return typeface;
    }
}
