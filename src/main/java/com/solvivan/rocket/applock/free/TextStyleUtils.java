package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.SpannableString;

public final class TextStyleUtils {
    /**
     * Spans only the first occurrence of str2. For "Tap OK to OK" with "OK" the span covers 4..6.
     * If str2 is absent, the text comes back unstyled.
     */
    public static SpannableString applySpan(String str, String str2, Object obj, int i) {
        SpannableString spannableString = new SpannableString(str);
        int indexOf = str.indexOf(str2);
        if (indexOf >= 0) {
            spannableString.setSpan(obj, indexOf, str2.length() + indexOf, i);
        }
        return spannableString;
    }

    /**
     * Every object gets the same range. Passing one span object twice just sets it again, so only
     * one range results.
     */
    public static SpannableString applySpans(String str, String str2, Object[] objArr, int i) {
        SpannableString spannableString = new SpannableString(str);
        int indexOf = str.indexOf(str2);
        if (indexOf >= 0) {
            for (Object obj : objArr) {
                spannableString.setSpan(obj, indexOf, str2.length() + indexOf, i);
            }
        }
        return spannableString;
    }

    public static String formatWithLocale(Context context, String str, Object... objArr) {
        // Formats with the primary locale of the resources configuration. It falls back to the
        // default locale for a null context or any failure.
        if (context == null) {
            return String.format(str, objArr);
        }
        try {
            Configuration configuration = context.getResources().getConfiguration();
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? String.format(configuration.getLocales().get(0), str, objArr) : String.format(configuration.locale, str, objArr);
        } catch (Exception e) {
            return String.format(str, objArr);
        }
    }
}
