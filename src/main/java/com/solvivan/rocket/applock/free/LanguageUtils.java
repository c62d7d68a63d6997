/*
 * Stores and resolves the user's chosen UI language and country. Both values live in the
 * "optimizer_setting_language" prefs under two keys, and an empty stored value falls back to the
 * device default locale. getLocalizedString resolves config text by trying language-country, then
 * language, then English. getCurrentLocale builds a Locale from stored or default values and also
 * writes it into the Resources configuration, so calling it changes app state.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.OptimizerApplication;

import java.util.Locale;

public final class LanguageUtils {

    /**
     * Returns the stored language code, or the default locale's language when none is saved.
     */
    public static String getSavedLanguage() {
        String saveId = PrefsStore.getPrefs(HSApplication.xv(), "optimizer_setting_language").getString(
                "PREF_KEY_LANGUAGE_LOCALE", "");
        if (TextUtils.isEmpty(saveId)) {
            return Locale.getDefault().getLanguage();
        } else {
            return saveId;
        }
    }

    /**
     * Maps a language code to its display name; a null code throws NullPointerException because a
     * switch on a String dereferences it.
     */
    public static String getLanguageDisplayName(String languageId) {
        switch (languageId) {
            case "zh":
                // Chinese depends on the saved country: "CN" gives the simplified label and any
                // other country gives the traditional one.
                if (TextUtils.equals("CN", getSavedCountry())) {
                    return "中文";
                } else {
                    return "繁體中文";
                }
            case "en":
                return "English";
            case "ja":
                return "日本語";
            case "de":
                return "Deutsch";
            case "fr":
                return "Français";
            case "it":
                return "Italiano";
            case "ko":
                return "한국어";
            case "pt":
                return "Português";
            case "es":
                return "Español";
            case "ar":
                return "العربية";
            case "hi":
                return "हिंदी";
            case "ru":
                return "русский";
            case "vi":
                return "Tiếng Việt";
            case "nl":
                return "Dutch";
            case "th":
                return "ไทย";
            case "tr":
                return "Türkçe";
            // Both "in" and "id" are codes Locale can report for Indonesian.
            case "in":
            case "id":
                return "Indonesia";
            // Any code not listed, including an empty one, shows as English.
            default:
                return "English";
        }
    }

    /**
     * path must hold at least four entries or arraycopy throws IndexOutOfBoundsException; extra
     * entries are ignored, and the fifth slot carries the locale key. Example: language "pt" with
     * country "br" tries "pt-rBR", then "pt", then "en".
     */
    public static String getLocalizedString(String currentLanguage, String currentCountry, String... path) {
        String[] args = new String[5];
        System.arraycopy(path, 0, args, 0, 4);

        String resolved;

        if (!TextUtils.isEmpty(currentLanguage)) {
            // try to localize to language-country
            if (!TextUtils.isEmpty(currentCountry)) {
                // The country is upper-cased and joined with "-r".
                args[4] = currentLanguage + "-r" + currentCountry.toUpperCase();
                resolved = AppConfigList.getInstance().resolve(args);
                if (!TextUtils.isEmpty(resolved)) {
                    return resolved;
                }
            }
            // try to localize to language only
            args[4] = currentLanguage;
            resolved = AppConfigList.getInstance().resolve(args);
            if (!TextUtils.isEmpty(resolved)) {
                return resolved;
            }
        }

        // fallback to English
        args[4] = "en";
        return AppConfigList.getInstance().resolve(args);
    }

    /**
     * Writes both keys as given, with no validation.
     */
    public static void saveLanguage(String language, String country) {
        PrefsStore prefs = PrefsStore.getPrefs(OptimizerApplication.getInstance(),
                "optimizer_setting_language");
        prefs.putString("PREF_KEY_LANGUAGE_LOCALE", language);
        prefs.putString("PREF_KEY_LANGUAGE_COUNTRY", country);
    }

    /**
     * Returns the stored country, or the default locale's country when none is saved.
     */
    public static String getSavedCountry() {
        String saveId = PrefsStore.getPrefs(HSApplication.xv(), "optimizer_setting_language").getString(
                "PREF_KEY_LANGUAGE_COUNTRY", "");
        if (TextUtils.isEmpty(saveId)) {
            return Locale.getDefault().getCountry();
        } else {
            return saveId;
        }
    }

    public static Locale getCurrentLocale() {
        Context context = OptimizerApplication.getInstance().getApplicationContext();

        String localeId = PrefsStore.getPrefs(context, "optimizer_setting_language")
                .getString("PREF_KEY_LANGUAGE_LOCALE", "");
        String countryId = PrefsStore.getPrefs(context, "optimizer_setting_language")
                .getString("PREF_KEY_LANGUAGE_COUNTRY", "");
        // Defaults apply only when no language is saved; a saved language with an empty country
        // keeps that empty country and gives a language-only Locale.
        if (TextUtils.isEmpty(localeId)) {
            localeId = Locale.getDefault().getLanguage();
            countryId = Locale.getDefault().getCountry();
            // A default Chinese locale whose country is neither CN nor HK uses HK, e.g. zh-TW
            // becomes zh-HK.
            if (TextUtils.equals("zh", localeId)) {
                if (!(TextUtils.equals("CN", countryId) || TextUtils.equals("HK", countryId))) {
                    countryId = "HK"; // default, use HK if country not set
                }
            }
        }

        Resources resources = context.getResources();
        // Without resources the default locale is returned and no configuration is changed.
        if (resources == null) {
            return Locale.getDefault();
        }
        Configuration configuration = resources.getConfiguration();
        Locale locale;
        if (TextUtils.isEmpty(countryId)) {
            locale = new Locale(localeId);
        } else {
            locale = new Locale(localeId, countryId);
        }
        // From API 24 setLocale is used; older releases assign the locale field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        // Applies the locale to this Resources object, so text loaded through it afterwards uses
        // the new language.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return locale;
    }
}
