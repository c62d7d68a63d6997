/*
 * Builds SpannableStrings that style only the first occurrence of a substring with one or more
 * span objects. Also formats strings using the locale from the context's current configuration,
 * falling back to the default locale.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.SpannableString;

public final class TextStyleUtils {
    /**
     * Spans only the first occurrence of target. For "Tap OK to OK" with "OK" the span covers 4..6.
     * If target is absent, the text comes back unstyled.
     */
    public static SpannableString applySpan(String text, String target, Object span, int flags) {
        SpannableString spannableString = new SpannableString(text);
        int indexOf = text.indexOf(target);
        if (indexOf >= 0) {
            spannableString.setSpan(span, indexOf, target.length() + indexOf, flags);
        }
        return spannableString;
    }

    /**
     * Follows the same first-occurrence rule as applySpan, but attaches every span in the array to
     * one range; "Tap OK" with "OK" gets all spans on 4..6. An empty array or an absent target
     * returns unstyled text.
     */
    public static SpannableString applySpans(String text, String target, Object[] spans, int flags) {
        SpannableString spannableString = new SpannableString(text);
        int indexOf = text.indexOf(target);
        if (indexOf >= 0) {
            for (Object span : spans) {
                spannableString.setSpan(span, indexOf, target.length() + indexOf, flags);
            }
        }
        return spannableString;
    }

    public static String formatWithLocale(Context context, String format, Object... args) {
        // Without a context, there is no configuration to read, so the JVM default locale is used.
        if (context == null) {
            return String.format(format, args);
        }
        try {
            Configuration configuration = context.getResources().getConfiguration();
            // From API 24 the first entry of the configuration's locale list is used; earlier
            // versions read the single locale field.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? String.format(configuration.getLocales().get(0), format, args) : String.format(configuration.locale, format, args);
        } catch (Exception e) {
            return String.format(format, args);
        }
    }
}
