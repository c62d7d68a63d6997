package com.solvivan.rocket.applock.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The user's consent to data collection (GDPR), asked only in the EU/EEA and the UK. The status is
 * kept in the "optimizer_gdpr" prefs, so a change in one process reaches the listeners of all.
 */
public final class GdprManager {
    private static final String PREF_FILE_NAME = "optimizer_gdpr";
    private static final String PREF_KEY_STATUS = "PREF_KEY_GDPR_STATUS";
    private static final List<String> GDPR_COUNTRIES = Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO",
            "GB", "UK", "CH");

    public enum DialogStyle {
        AGREE_STYLE
    }

    public enum Status {
        UNKNOWN, ACCEPTED, DECLINED
    }

    public interface ResultListener {
        void onAgree();

        void onDisagree();
    }

    public interface StatusChangeListener {
        void onStatusChanged(Status oldStatus, Status newStatus);
    }

    /**
     * By the SIM country, or the device's country without a SIM.
     */
    public static boolean isGdprRequired() {
        Context context = HSApplication.getContext();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephonyManager != null ? telephonyManager.getSimCountryIso() : null;
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return GDPR_COUNTRIES.contains(country.toUpperCase(Locale.ENGLISH));
    }

    public static Status getStatus() {
        return Status.valueOf(PrefsStore.getInstance(HSApplication.getContext(), PREF_FILE_NAME)
                .getString(PREF_KEY_STATUS, Status.UNKNOWN.name()));
    }

    public static void setAccepted(boolean accepted) {
        PrefsStore.getInstance(HSApplication.getContext(), PREF_FILE_NAME)
                .putString(PREF_KEY_STATUS, (accepted ? Status.ACCEPTED : Status.DECLINED).name());
    }

    /**
     * The listener hears every change of the status, in whichever process it is made, on the
     * main thread.
     */
    public static void addStatusChangeListener(final StatusChangeListener listener) {
        final Status[] lastStatus = {getStatus()};
        PrefsStore.registerObserver(HSApplication.getContext(), new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                Status newStatus = getStatus();
                if (newStatus != lastStatus[0]) {
                    Status oldStatus = lastStatus[0];
                    lastStatus[0] = newStatus;
                    listener.onStatusChanged(oldStatus, newStatus);
                }
            }
        }, PREF_FILE_NAME, PREF_KEY_STATUS);
    }

    /**
     * Asks for consent to the named use of data; the answer goes to the listener.
     */
    public static void show(Activity activity, DialogStyle style, String featureName, final ResultListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(featureName)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onAgree();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDisagree();
                    }
                })
                .show();
    }
}
