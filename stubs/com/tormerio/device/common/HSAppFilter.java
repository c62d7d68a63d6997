// Stand-in: a small working replacement of the maker's device library (com.tormerio.device.common),
// which no registry serves: which apps a scan keeps.
package com.tormerio.device.common;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tormerio.app.framework.HSApplication;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * A scan never keeps this app itself, nor a package given to ignore(). Built with
 * CustomFilterAndRule, it can also leave out system apps.
 */
public class HSAppFilter {
    private final Set<String> ignoredPackages = new HashSet<>();
    private boolean skipSystemApps;

    public HSAppFilter ignore(Collection<String> packageNames) {
        ignoredPackages.addAll(packageNames);
        return this;
    }

    public boolean accept(String packageName) {
        if (packageName == null || ignoredPackages.contains(packageName)
                || packageName.equals(HSApplication.xv().getPackageName())) {
            return false;
        }
        if (skipSystemApps) {
            try {
                ApplicationInfo info = HSApplication.xv().getPackageManager().getApplicationInfo(packageName, 0);
                return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        return true;
    }

    public static final class CustomFilterAndRule {
        private final HSAppFilter filter = new HSAppFilter();

        /** Leaves system apps out. */
        public CustomFilterAndRule as() {
            filter.skipSystemApps = true;
            return this;
        }

        /** The filter with the rules set so far. */
        public HSAppFilter er() {
            return filter;
        }
    }
}
