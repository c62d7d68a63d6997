/*
 * Builds a promotional alert dialog from the remote config found under
 * Application/Modules/PromoteAlert. pickAlert first enforces a minimum interval since the last
 * showing. It then filters the listed alerts through isAlertEligible and draws one at random by
 * weight, and createPromoteDialog fills the title, body and up to three buttons from it. Each
 * button's listener acts on its action Type, logs a click event and dismisses the dialog. Showing
 * the dialog stores the current time in a multi-process store that pickAlert reads, so later picks
 * return null until the interval has passed.
 */
package com.solvivan.rocket.applock.free;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Button;

import com.tormerio.app.framework.HSApplication;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public final class PromoteAlertHelper {

    /**
     * The listener is bound to one action map. Type "2" opens its URL, "3" opens a market page
     * from its Market and URLScheme values, and "1" only logs a cancel. Anything else, including a
     * missing Type (read as ""), logs "ok". Every branch then dismisses the dialog.
     */
    private static DialogInterface.OnClickListener createActionListener(final Activity activity, final Map<String, ?> alertMap) {
        DialogInterface.OnClickListener listener;
        listener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialog, final int which) {
                String actionType = ConfigReader.getString(alertMap, "", "Type");
                if(TextUtils.equals("2", actionType)) {
                    try {
                        // An unparsable or unhandled URL makes this throw. Debug builds rethrow
                        // it; release builds swallow it, and the click event is still logged
                        // below.
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ConfigReader.getString(alertMap, "URL")));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        if (DebugUtils.isDebug()) {
                            throw e;
                        }
                        e.getLocalizedMessage();
                    }
                    AnalyticsTracker.logEventWithPairs("PromoteAlert_Btn_Clicked", new String[] {
                            "type", "url"
                    });
                } else if (TextUtils.equals("3", actionType)) {
                    MarketUtils.openMarket(ConfigReader.getString(alertMap, "Market"), ConfigReader.getString(alertMap, "URLScheme"));
                    AnalyticsTracker.logEventWithPairs("PromoteAlert_Btn_Clicked", new String[] {
                            "type", "download"
                    });
                } else if (TextUtils.equals("1", actionType)) {
                    AnalyticsTracker.logEventWithPairs("PromoteAlert_Btn_Clicked", new String[] {
                            "type", "cancel"
                    });
                } else {
                    // Any other type: just "OK"
                    AnalyticsTracker.logEventWithPairs("PromoteAlert_Btn_Clicked", new String[] {
                            "type", "ok"
                    });
                }
                // Close promote dialog
                dialog.dismiss();
            }
        };
        return listener;
    }

    /**
     * Builds a non-cancelable dialog from one alert picked by pickAlert. A failure while reading
     * the config is rethrown in debug builds and only printed in release builds, so release still
     * creates a dialog with whatever was set before the failure. With no alert picked,
     * getLocalizedValue gives a null title and body.
     */
    public static BaseDialog createPromoteDialog(final Activity activity) {
        final BaseDialog.DialogCompatBuilder builder = new BaseDialog.DialogCompatBuilder(activity);
        try {
            Map<String, ?> alertMap = pickAlert();
            // Processing promote content
            builder.params.cancelable = false;
            builder.params.iconId = R.mipmap.ic_launcher;
            builder.setTitle(getLocalizedValue(alertMap, "Title"));
            builder.setMessage(getLocalizedValue(alertMap, "Body"));

            // Processing actions
            List<Map<String, ?>> actionList = ConfigReader.getList(alertMap, "Actions");
            // Actions map to buttons by position: the first is positive, the second negative and
            // the third neutral. Any entries after the third are ignored.
            if (actionList != null) {
                if (actionList.size() > 0) {
                    builder.setPositiveButton(
                            getLocalizedValue(actionList.get(0), "Text"),
                            createActionListener(activity, actionList.get(0))
                    );
                }
                if (actionList.size() > 1) {
                    String negativeText = getLocalizedValue(actionList.get(1), "Text");
                    DialogInterface.OnClickListener negativeListener = createActionListener(activity, actionList.get(1));
                    // The second action's text and listener are written straight into the builder
                    // params as the negative button.
                    builder.params.negativeButtonText = negativeText;
                    builder.params.negativeButtonListener = negativeListener;
                }
                if (actionList.size() > 2) {
                    builder.setNeutralButton(
                            getLocalizedValue(actionList.get(2), "Text"),
                            createActionListener(activity, actionList.get(2))
                    );
                }
            }
        } catch (Exception error) {
            if (DebugUtils.isDebug()) {
                throw error;
            } else {
                error.printStackTrace();
            }
        }
        final BaseDialog dialog = builder.create();

        // Runs when the dialog is shown. It colors whichever buttons exist and stores the show
        // time that pickAlert's interval check reads, then hands the dialog to
        // DialogUtils.removeShowListener and logs a view event.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // Each button is null-checked because the number of buttons set depends on how
                // many actions the config lists.
                if (positiveButton != null) {
                    positiveButton.setTextColor(activity.getResources().getColor(R.color.ih));
                }

                Button neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                if (neutralButton != null) {
                    neutralButton.setTextColor(activity.getResources().getColor(R.color.ig));
                }

                Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (negativeButton != null) {
                    negativeButton.setTextColor(activity.getResources().getColor(R.color.ig));
                }

                // Log promote alert showing time
                PrefsStore.ofMultiProcess(HSApplication.xv(), "optimizer_promote_alert").putLong("MMKV_KEY_LAST_SHOWN_TIME", System.currentTimeMillis());

                DialogUtils.removeShowListener((Dialog) dialogInterface);
                // Track event - Promote alert shown
                AnalyticsTracker.logEvent("PromoteAlert_Viewed");
            }
        });
        return dialog;
    }

    /**
     * The value for key may be a plain string or a map from language codes to strings. For a map
     * it uses the default locale's language and falls back to "en". Example:
     * {"en":"Hi","fr":"Salut"} gives "Salut" under a French locale and "Hi" under a German one. A
     * null map, a missing key or any other value type gives null.
     */
    private static String getLocalizedValue(final Map<String, ?> alertMap, final String key) {
        String m;
        if (alertMap == null) {
            m = null;
        } else if (!alertMap.containsKey(key)) {
            m = null;
        } else {
            Object object = alertMap.get(key);
            if (object instanceof String) {
                m = (String)object;
            } else if (object instanceof Map) {
                Locale locale = Locale.getDefault();
                String language = locale.getLanguage();
                Map localizedMap = (Map)object;
                if (localizedMap.containsKey(language)) {
                    m = (String)localizedMap.get(language);
                } else {
                    m = (String)localizedMap.get("en");
                }
            } else {
                m = null;
            }
        }
        return m;
    }

    /**
     * The ParsePosition form of parse returns null rather than throwing when the text doesn't
     * match the pattern, and isAlertEligible treats null as ineligible. Parsing uses the default
     * time zone.
     */
    private static Date parseDate(final String t) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return formatter.parse(t, new ParsePosition(0));
    }

    /**
     * True when pickAlert yields a non-empty alert. The draw is random, so the alert picked here
     * may differ from the one a later createPromoteDialog call picks.
     */
    public static boolean hasPromotion() {
        Map<String, ?> alertMap = null;
        try {
            alertMap = pickAlert();
        } catch (Exception e) {
            if (DebugUtils.isDebug()) {
                throw e;
            } else {
                e.printStackTrace();
            }
        }
        return alertMap != null && !alertMap.isEmpty();
    }

    /**
     * Applies the checks in order and rejects the alert at the first one that fails: first-launch
     * allowance, a date window inclusive at both ends, region filter and region exception, then
     * every Type "3" action. Any exception counts as ineligible in release builds and is rethrown
     * in debug builds.
     */
    private static boolean isAlertEligible(final Map alert) {
        boolean eligible;
        try {
            // On a first launch the alert passes this check only if AllowFirstLaunchPromote is
            // true.
            if (ConfigReader.getBoolean(alert, false, "AllowFirstLaunchPromote") || !AppVersionUtils.isFirstLaunch()) {
                // Time range
                Date dateStart = parseDate(ConfigReader.getString(alert, "", "DateStart"));
                Date dateEnd = parseDate(ConfigReader.getString(alert, "", "DateEnd"));
                // Both DateStart and DateEnd must parse; a missing or malformed bound rejects the
                // alert, so there is no open-ended window.
                if (dateStart != null && dateEnd != null) {
                    Date dateNow = new Date();
                    if (dateNow.compareTo(dateStart) >= 0 && dateNow.compareTo(dateEnd) <= 0) {
                        // Region filter list
                        String region = Locale.getDefault().getCountry();
                        List<String> regionFilterList = ConfigReader.getList(alert, "RegionFilter");
                        // Both lists are matched against the default locale's country, and an
                        // absent or empty RegionFilter admits every country. Example: RegionFilter
                        // ["US","CA"] with RegionException ["CA"] lets US through, excludes CA,
                        // and rejects DE at the filter.
                        if (regionFilterList == null || regionFilterList.isEmpty() || regionFilterList.contains(region)) {
                            List<String> regionExceptionList = ConfigReader.getList(alert, "RegionException");
                            if (regionExceptionList == null || regionExceptionList.isEmpty() || !regionExceptionList.contains(region)) {
                                List<Map<String, ?>> actionsList = ConfigReader.getList(alert, "Actions");
                                if (actionsList != null) {
                                    for (Map<String, ?> action : actionsList) {
                                        // For a download action, if something can already handle
                                        // its URLScheme the alert is dropped. Otherwise its Market
                                        // URI must resolve, or the alert is dropped as well.
                                        if (TextUtils.equals("3", ConfigReader.getString(action, "", "Type"))) {
                                            if (IntentUtils.isIntentResolvable(new Intent(Intent.ACTION_VIEW, Uri.parse(ConfigReader.getString(action, "", "URLScheme"))))) {
                                                return false;
                                            }
                                            if (IntentUtils.isIntentResolvable(new Intent(Intent.ACTION_VIEW, Uri.parse(ConfigReader.getString(action, "", "Market"))))) {
                                                continue;
                                            }
                                            return false;
                                        }
                                    }
                                }
                                eligible = true;
                            } else {
                                eligible = false;
                            }
                        } else {
                            eligible = false;
                        }

                    } else {
                        eligible = false;
                    }
                } else {
                   eligible = false;
                }
            } else {
                eligible = false;
            }
        } catch (Exception error) {
            if (DebugUtils.isDebug()) {
                throw error;
            } else {
                error.printStackTrace();
            }
            eligible = false;
        }

        return eligible;
    }


    /**
     * Returns one alert map, or null when the module config is missing, the interval hasn't
     * elapsed, no alerts are listed, none are eligible, or every eligible weight is zero.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, ?> pickAlert() {
        Map<String, ?> alertMap = null;
        // Get modules config
        String[] path = new String[] {
                "Application",
                "Modules",
                "PromoteAlert"
        };
        Map promoteConfig = AppConfigList.getInstance().get(path);
        if (promoteConfig == null) {
            return null;
        }
        // Get time interval
        long sharedTime = PrefsStore.ofMultiProcess(HSApplication.xv(), "optimizer_promote_alert").getLong("MMKV_KEY_LAST_SHOWN_TIME", 0L);

        // MinimumShowInterval is given in minutes and multiplied as a long, so 60 means at least
        // 3,600,000 ms since the last show. With nothing stored, the default of 0 makes the gap
        // the whole current time and the check passes.
        long currentTime = System.currentTimeMillis();

        // Meet interval (given in minutes)
        if (currentTime - sharedTime < ConfigReader.getInt(promoteConfig, 0, "MinimumShowInterval") * 60L * 1000L) {
            return null;
        }

        List<Map<String, ?>> alertList = ConfigReader.getList(promoteConfig, "Alerts");
        if (alertList == null || alertList.isEmpty()) {
            return null;
        }

        List<Map<String, ?>> filteredList = new ArrayList<>();
        int totalWeight = 0;
        // Entries that aren't maps are skipped. An eligible alert with no Weight adds 0 to the
        // total.
        for (Object object : alertList) {
            if (object instanceof Map) {
                Map<String, ?> alert = (Map) object;
                if (isAlertEligible(alert)) {
                    filteredList.add(alert);
                    totalWeight += ConfigReader.getInt(alert, 0, "Weight");
                }
            }
        }

        if (filteredList.isEmpty() || totalWeight == 0) {
            return null;
        }

        // Weighted draw: hitNum is in [0, totalWeight), and the first alert whose running weight
        // sum exceeds it wins. Example: weights 1, 3, 0 give a total of 4; hitNum 0 picks the
        // first alert, 1 to 3 pick the second, and the third is never picked.
        int hitNum = new Random().nextInt(totalWeight);
        int weight = 0;
        for (Map<String, ?> element : filteredList) {
            weight += ConfigReader.getInt(element, 0, "Weight");
            if (weight > hitNum) {
                alertMap = element;
                break;
            }
        }

        // With non-negative weights the running sum reaches totalWeight, so alertMap is set before
        // the loop ends. If it is still null, debug builds throw here.
        if (alertMap == null && DebugUtils.isDebug()) {
            throw new RuntimeException("return alertMap is null!");
        }

        // Fall back to the first eligible alert
        if (alertMap == null) {
            alertMap = filteredList.get(0);
        }
        return alertMap;
    }

}
