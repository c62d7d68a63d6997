/*
 * Builds a feedback email whose body is the message followed by device and app details. It hands
 * the email to whatever activity can take it, falling back from a mailto SENDTO intent to a
 * plain-text SEND intent. The boolean result tells callers whether an activity was started; the
 * dialogs use it to choose between scheduling the lock cleanup and showing a toast.
 */
package com.solvivan.rocket.applock.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public final class FeedbackMailer {
    /**
     * Returns the installed versionName, or null if the package lookup throws any exception.
     */
    private static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean sendFeedbackEmail(Context context, String title, String msg) {
        boolean started;
        // The body is two newlines, a dashed rule, msg, three newlines, then slash-separated
        // device and app fields. With brand B, model M, release R, version V, country C, language
        // L and package P, the tail is B/M/R/V/C/L/P. A null version drops both its segment and
        // its slash, giving B/M/R/C/L/P.
        String msg2 = "\n\n----------------------------------------------------------------\n" + msg + "\n\n\n" + Build.BRAND + "/" + Build.MODEL + "/" + Build.VERSION.RELEASE + "/" + (getAppVersion(context) == null ? "" : getAppVersion(context) + "/") + LanguageUtils.getSavedCountry() + "/"
                + LanguageUtils.getSavedLanguage() + "/" + context.getPackageName();
        // The recipient is read from RemoteConfig under the Application, Modules, FeedBackURL
        // path, and both intents use it.
        String receiver = RemoteConfig.getConfigValue("feedback@mail.example", new String[]{"Application", "Modules", "FeedBackURL"});
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // The mailto data URI limits SENDTO to apps that handle mail addresses.
        intent.setData(Uri.parse("mailto:" + receiver));
        intent.putExtra("android.intent.extra.SUBJECT", title);
        intent.putExtra("android.intent.extra.TEXT", (CharSequence) msg2);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a
        // non-Activity context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Checking for a handler first avoids ActivityNotFoundException from startActivity. If
        // nothing takes the mailto URI, a plain-text SEND with the address in EXTRA_EMAIL is
        // tried. If that also resolves nothing, no activity is started and false is returned.
        if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            Intent simple = new Intent(Intent.ACTION_SEND);
            simple.setType("text/plain");
            simple.putExtra(Intent.EXTRA_EMAIL, new String[]{receiver});
            simple.putExtra("android.intent.extra.SUBJECT", title);
            simple.putExtra("android.intent.extra.TEXT", (CharSequence) msg2);
            if (!(context instanceof Activity)) {
                simple.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (context.getPackageManager().queryIntentActivities(simple, 0).isEmpty()) {
                started = false;
            } else {
                context.startActivity(simple);
                started = true;
            }
        } else {
            context.startActivity(intent);
            started = true;
        }
        // True only when one of the two startActivity calls ran.
        return started;
    }
}
