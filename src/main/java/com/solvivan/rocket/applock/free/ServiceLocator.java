package com.solvivan.rocket.applock.free;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tormerio.app.framework.HSApplication;

/**
 * Finds the content URI of a provider class from the authority the manifest declares for it.
 */
public final class ServiceLocator {

    public static Uri get(Class<? extends ContentProvider> providerClass) {
        try {
            String authority = HSApplication.xv().getPackageManager()
                    .getProviderInfo(new ComponentName(HSApplication.xv(), providerClass), 0).authority;
            return Uri.parse("content://" + authority);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(providerClass.getName() + " is not declared", e);
        }
    }
}
