/*
 * Holds a cleaning rule, keyed by package name and tag, together with a list of paths. Equality
 * and hashing use only the package and the tag, so two rules with different paths still count as
 * equal. JunkScanManager checks such rules to skip app junk whose package and path match.
 */
package com.solvivan.rocket.applock.free;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class JunkRule {
    private String tag;
    private String packageName;
    private volatile int hashCache;

    /**
     * Public and mutable; changing it never affects equals or hashCode.
     */
    public List<String> paths;

    public JunkRule(String packageName, String tag) {
        paths = new ArrayList<>();
        this.packageName = packageName;
        this.tag = tag;
    }

    public String getPackageName() {
        return "" + packageName;
    }

    public void addPath(String path) {
        // Null and empty paths are dropped.
        if (!TextUtils.isEmpty(path)) {
            paths.add(path);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof JunkRule) {
            JunkRule that = (JunkRule) o;
            return TextUtils.equals(packageName, that.packageName) && TextUtils.equals(tag, that.tag);
        } else {
            return false;
        }
    }

    public String getTag() {
        return "" + tag;
    }

    @Override
    public int hashCode() {
        int hash = hashCache;
        // Zero means "not yet computed", so a rule whose hash is really 0 is recomputed on every
        // call.
        if (hash == 0) {
            hash = 17;
            hash = hash * 31 + (packageName == null ? 0 : packageName.hashCode());
            hash = hash * 31 + (tag == null ? 0 : tag.hashCode());
            hashCache = hash;
        }
        return hash;
    }

    @Override
    public String toString() {
        return packageName + tag;
    }

    /**
     * @return a copy of the paths of this rule.
     */
    public List<String> getPaths() {
        // Callers may modify the returned list without touching this rule, but each call allocates
        // a new list.
        return new ArrayList<>(paths);
    }
}
