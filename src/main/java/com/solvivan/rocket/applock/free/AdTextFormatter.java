/*
 * Builds a styled ad title whose numeric part is drawn at 40dp in a highlight colour; the
 * characters to style are found by scanning the title.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

public final class AdTextFormatter {

    private static String skateboardRopeFile = "lottie/ad_enter_skateboard_rope.json";
    private static String bubbleFile = "lottie/ad_enter_skateboard_bubble.json";
    private static String superManFile = "lottie/ad_enter_super_man.json";

    public static SpannableString createTitle(Context context, String title) {
        String number = extractNumber(title);
        // The extracted text is passed to TextStyleUtils.applySpans as the part to style, together
        // with the spans and the flag; true in AbsoluteSizeSpan makes 40 a dp size.
        return TextStyleUtils.applySpans(title, number, new CharacterStyle[] {
                new AbsoluteSizeSpan(40, true),
                new ForegroundColorSpan(context.getResources().getColor(R.color.ie))
        }, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Keeps every digit and dot in order, even when they are far apart: '1 of 2.5' yields '12.5'.
     * If the title has none, the whole title is returned.
     */
    private static String extractNumber(String title) {
        String number = "";
        for (int i = 0; i < title.length(); i++) {
            if ("0123456789.".contains("" + title.charAt(i))) {
                number += title.charAt(i);
            }

        }

        new StringBuilder("title ").append(title).append("  number ").append(number);
        if (!TextUtils.isEmpty(number)) {
            return number;
        } else {
            return title;
        }
    }
}
