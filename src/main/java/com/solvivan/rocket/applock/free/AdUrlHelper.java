/*
 * Rewrites ad URLs so they carry an identifier taken from the identifier provider in
 * AdsServiceLocator. updateAdUrl decides whether and how the identifier is added: it either
 * replaces a configured placeholder or adds an fbs_aeid query parameter. appendParameter does that
 * insertion so that any adurl parameter stays last. Before the URL is changed, the identifier goes
 * to zze or zzf on the identifier provider, depending on whether the environment's zzcx or zzcy
 * accepts the URL.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.zzkb;
import com.google.android.gms.internal.ads.zzna;
import com.google.android.gms.internal.ads.zznk;

@KeepAlive
public final class AdUrlHelper {
    /**
     * When an adurl parameter exists, key=value is inserted just before it, so adurl stays last.
     * For example, "a?x=1&adurl=b" with k and v gives "a?x=1&k=v&adurl=b". Without adurl, the pair
     * is appended through Uri.Builder.
     */
    public static Uri appendParameter(String url, String key, String value) {
        // An &adurl match is used even if ?adurl also occurs, and only the first occurrence of
        // each pattern is looked at.
        int indexOf = url.indexOf("&adurl");
        if (indexOf == -1) {
            indexOf = url.indexOf("?adurl");
        }
        if (indexOf != -1) {
            // Keeping indexOf + 1 retains the & or ? separator, and the new pair is followed by &.
            // Key and value are copied in as given, without encoding. For example, "a?adurl=b"
            // with k and v splits at index 1 and gives "a?k=v&adurl=b".
            return Uri.parse(new StringBuilder(url.substring(0, indexOf + 1)).append(key).append("=").append(value).append("&").append(url.substring(indexOf + 1)).toString());
        }
        // Uri.Builder encodes the key and value and adds the separator itself, unlike the raw
        // insertion above.
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build();
    }

    /**
     * Returns url unchanged unless zzs is true, url is non-empty and zzab returns non-null.
     */
    public static String updateAdUrl(String url, Context context) {
        String identifier;
        // Because of short-circuit evaluation, zzab is asked for the identifier only after zzs has
        // passed and url is non-empty, and the result is kept for the branches below.
        if (AdsServiceLocator.getIdentifierProvider().zzs(context) && !TextUtils.isEmpty(url) && (identifier = AdsServiceLocator.getIdentifierProvider().zzab(context)) != null) {
            zzna<Boolean> replaceFlag = zznk.zzaxr;
            // With this flag on, the identifier replaces a configured placeholder; with it off,
            // the identifier is added as an fbs_aeid parameter instead.
            if (zzkb.zzik().zzd(replaceFlag).booleanValue()) {
                zzna<String> placeholderFlag = zznk.zzaxs;
                String placeholder = zzkb.zzik().zzd(placeholderFlag);
                // A URL without the placeholder is returned untouched, and neither zze nor zzf is
                // called.
                if (url.contains(placeholder)) {
                    // zzcx is tried first, so zzcy decides only for URLs that zzcx rejects; if
                    // neither accepts the URL, it stays as it is.
                    if (AdsServiceLocator.getEnvironment().zzcx(url)) {
                        AdsServiceLocator.getIdentifierProvider().zze(context, identifier);
                        // String.replace swaps every occurrence of the placeholder, not just the
                        // first.
                        url = url.replace(placeholder, identifier);
                    } else if (AdsServiceLocator.getEnvironment().zzcy(url)) {
                        AdsServiceLocator.getIdentifierProvider().zzf(context, identifier);
                        url = url.replace(placeholder, identifier);
                    }
                }
            } else if (!url.contains("fbs_aeid")) {
                // This branch runs only when the URL has no fbs_aeid yet, so a URL passed through
                // twice gets the parameter once.
                if (AdsServiceLocator.getEnvironment().zzcx(url)) {
                    AdsServiceLocator.getIdentifierProvider().zze(context, identifier);
                    url = appendParameter(url, "fbs_aeid", identifier).toString();
                } else if (AdsServiceLocator.getEnvironment().zzcy(url)) {
                    AdsServiceLocator.getIdentifierProvider().zzf(context, identifier);
                    url = appendParameter(url, "fbs_aeid", identifier).toString();
                }
            }
        }
        return url;
    }
}
