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
     * When an adurl parameter exists, str2=str3 is inserted just before it, so adurl stays last.
     * For example, "a?x=1&adurl=b" with k and v gives "a?x=1&k=v&adurl=b". Without adurl, the pair
     * is appended through Uri.Builder.
     */
    public static Uri appendParameter(String str, String str2, String str3) {
        int indexOf = str.indexOf("&adurl");
        if (indexOf == -1) {
            indexOf = str.indexOf("?adurl");
        }
        if (indexOf != -1) {
            return Uri.parse(new StringBuilder(str.substring(0, indexOf + 1)).append(str2).append("=").append(str3).append("&").append(str.substring(indexOf + 1)).toString());
        }
        return Uri.parse(str).buildUpon().appendQueryParameter(str2, str3).build();
    }

    /**
     * Returns str unchanged unless zzs is true, str is non-empty and zzab returns non-null.
     */
    public static String updateAdUrl(String str, Context context) {
        String str2;
        if (AdsServiceLocator.getIdentifierProvider().zzs(context) && !TextUtils.isEmpty(str) && (str2 = AdsServiceLocator.getIdentifierProvider().zzab(context)) != null) {
            zzna<Boolean> replaceFlag = zznk.zzaxr;
            // With zzaxr on, the zzaxs placeholder in the URL is replaced by the identifier. With
            // it off, fbs_aeid is appended instead.
            if (zzkb.zzik().zzd(replaceFlag).booleanValue()) {
                zzna<String> placeholderFlag = zznk.zzaxs;
                String str3 = zzkb.zzik().zzd(placeholderFlag);
                if (str.contains(str3)) {
                    if (AdsServiceLocator.getEnvironment().zzcx(str)) {
                        AdsServiceLocator.getIdentifierProvider().zze(context, str2);
                        // String.replace swaps every occurrence of the placeholder, not just the
                        // first.
                        str = str.replace(str3, str2);
                    } else if (AdsServiceLocator.getEnvironment().zzcy(str)) {
                        AdsServiceLocator.getIdentifierProvider().zzf(context, str2);
                        str = str.replace(str3, str2);
                    }
                }
            } else if (!str.contains("fbs_aeid")) {
                if (AdsServiceLocator.getEnvironment().zzcx(str)) {
                    AdsServiceLocator.getIdentifierProvider().zze(context, str2);
                    str = appendParameter(str, "fbs_aeid", str2).toString();
                } else if (AdsServiceLocator.getEnvironment().zzcy(str)) {
                    AdsServiceLocator.getIdentifierProvider().zzf(context, str2);
                    str = appendParameter(str, "fbs_aeid", str2).toString();
                }
            }
        }
        return str;
    }
}
