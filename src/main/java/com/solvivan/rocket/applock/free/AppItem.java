/*
 * Wraps one package as a sortable list row, holding its package name, display name, last-used time
 * and priority. The constructor takes the display name from fixed string resources for two system
 * packages and from AppInfoProvider for any other package. compareTo then orders rows by priority,
 * then recency, then localized name.
 */
package com.solvivan.rocket.applock.free;

import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

import java.text.Collator;
import java.util.Locale;

public final class AppItem implements Comparable {
    public String packageName;
    String appName;
    private Long lastUsed;
    public int priority;

    public AppItem(String packageName, Long lastUsed, int priority) {
        this.packageName = packageName;
        if (TextUtils.equals(packageName, "com.android.systemui")) {
            this.appName = HSApplication.xv().getString(R.string.a3y);
        } else if (TextUtils.equals(packageName, "com.android.packageinstaller")) {
            this.appName = HSApplication.xv().getString(R.string.cl);
        } else {
            this.appName = AppInfoProvider.Holder.getInstance().getAppName(packageName);
        }
        this.lastUsed = lastUsed;
        this.priority = priority;
    }

    /**
     * Higher priority sorts first, then the larger lastUsed, then the name by collator order. Each
     * partial result is clamped to -1, 0 or 1 before weighting. Both lastUsed values are unboxed,
     * so neither may be null.
     */
    public final int compareTo(Object other) {
        int priorityOrder;
        AppItem appItem = (AppItem) other;
        if (this.priority > appItem.priority) {
            priorityOrder = -1;
        } else if (this.priority < appItem.priority) {
            priorityOrder = 1;
        } else {
            priorityOrder = 0;
        }
        int recencyOrder;
        if (this.lastUsed.longValue() > appItem.lastUsed.longValue()) {
            recencyOrder = -1;
        } else if (this.lastUsed.longValue() < appItem.lastUsed.longValue()) {
            recencyOrder = 1;
        } else {
            recencyOrder = 0;
        }
        // Example: priorities 2 against 1 give -10, so even with recency 1 and name 1 the sum is
        // -10+4+1 = -5, and the higher priority still sorts first.
        int compare;
        // An empty name sorts before any non-empty one.
        if (TextUtils.isEmpty(this.appName) && TextUtils.isEmpty(appItem.appName)) {
            compare = 0;
        } else if (TextUtils.isEmpty(this.appName)) {
            compare = -1;
        } else if (TextUtils.isEmpty(appItem.appName)) {
            compare = 1;
        } else {
            // A new collator is built for each comparison from the saved language and country.
            compare = Collator.getInstance(new Locale(LanguageUtils.getSavedLanguage(), LanguageUtils.getSavedCountry())).compare(this.appName, appItem.appName);
            if (compare > 0) {
                compare = 1;
            } else if (compare < 0) {
                compare = -1;
            } else {
                compare = 0;
            }
        }
        // Priority weighs most, then recency, then the localized name order
        return (priorityOrder * 10) + (recencyOrder * 4) + compare;
    }
}
