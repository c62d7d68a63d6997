/*
 * Sorts a list of app-lock entries with a weighted comparator and splits it into locked, extra and
 * primary buckets by type. The comparator reads packageTimes, so the list constructor copies the
 * times in before sorting, and each bucket keeps the sorted order.
 */
package com.solvivan.rocket.applock.free;

import android.text.TextUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class AppSortGroup {
    public Map<String, Long> packageTimes = new HashMap<>();
    public List<AppLockItem> allItems = new ArrayList<>();
    public List<AppLockItem> extraItems = new ArrayList<>();
    private List<AppLockItem> lockedItems = new ArrayList<>();
    public List<AppLockItem> primaryItems = new ArrayList<>();
    // Weighted ordering: type first, then stored time, then presence of a time, then label.
    private Comparator<AppLockItem> itemComparator = new Comparator<AppLockItem>() {
        @Override
        public final int compare(AppLockItem par1, AppLockItem par2) {
            // Null or equal entries compare as 0, so the stable sort keeps their relative order.
            if (par1 == null || par2 == null || par1.equals(par2)) {
                return 0;
            }
            // Higher type comes first. Its weight of 10 beats the other terms combined (4 + 2 + 1
            // = 7). For types 3 and 1 the sum is at most -10 + 7 = -3, so the type 3 entry still
            // comes first.
            int typeOrder = par1.type > par2.type ? -1 : par1.type < par2.type ? 1 : 0;
            int hasTime1;
            int hasTime2;
            if (par1.packageName != null && par2.packageName != null) {
                hasTime1 = packageTimes.containsKey(par1.packageName) ? 1 : 0;
                hasTime2 = packageTimes.containsKey(par2.packageName) ? 1 : 0;
            } else {
                hasTime2 = 0;
                hasTime1 = 0;
            }
            // Negative when only the first entry has a stored time, so entries with a time sort
            // ahead of entries without one.
            int hasTimeOrder = hasTime2 - hasTime1;
            // A missing time counts as 0, and later times sort first.
            long time1 = 0L;
            if (par1.packageName != null && packageTimes.get(par1.packageName) != null) {
                time1 = packageTimes.get(par1.packageName).longValue();
            }
            long time2 = 0L;
            if (par2.packageName != null && packageTimes.get(par2.packageName) != null) {
                time2 = packageTimes.get(par2.packageName).longValue();
            }
            int timeOrder = time1 > time2 ? -1 : time1 < time2 ? 1 : 0;
            int labelOrder;
            // Empty labels sort first. Other labels are collated in the saved language and
            // country, and the result is clamped to -1, 0 or 1 so it cannot outweigh the other
            // terms.
            if (TextUtils.isEmpty(par1.label) && TextUtils.isEmpty(par2.label)) {
                labelOrder = 0;
            } else if (TextUtils.isEmpty(par1.label)) {
                labelOrder = -1;
            } else if (TextUtils.isEmpty(par2.label)) {
                labelOrder = 1;
            } else {
                String languageCode = LanguageUtils.getSavedLanguage();
                String countryCode = LanguageUtils.getSavedCountry();
                Locale savedLocale = new Locale(languageCode, countryCode);
                int compare = Collator.getInstance(savedLocale).compare(par1.label, par2.label);
                labelOrder = compare > 0 ? 1 : compare < 0 ? -1 : 0;
            }
            // Among equal types, the time term (4) outweighs presence and label together (2 + 1 =
            // 3).
            return timeOrder * 4 + typeOrder * 10 + hasTimeOrder * 2 + labelOrder;
        }
    };
    public boolean enabled;

    public AppSortGroup(Map<String, Long> packageTimes) {
        this.packageTimes.clear();
        this.packageTimes.putAll(packageTimes);
        enabled = true;
    }

    /**
     * Collections.sort reorders the caller's list in place. Types outside 1, 3, 4, 5, 7 and 8 land
     * only in allItems.
     */
    public AppSortGroup(Map<String, Long> packageTimes, List<AppLockItem> items, boolean enabled) {
        this.packageTimes.clear();
        this.packageTimes.putAll(packageTimes);
        Collections.sort(items, this.itemComparator);
        this.allItems.addAll(items);
        for (AppLockItem item : items) {
            if ((item.type == 3) || (item.type == 4) || (item.type == 5)) {
                this.lockedItems.add(item);
            } else if ((item.type == 8) || (item.type == 7)) {
                this.extraItems.add(item);
            } else if (item.type == 1) {
                this.primaryItems.add(item);
            }
        }
        this.enabled = enabled;
    }

    /**
     * Returns a copy, so callers cannot alter the bucket.
     */
    public final List<AppLockItem> getLockedItems() {
        return new ArrayList<>(this.lockedItems);
    }

    /**
     * Returns true for an empty bucket, and the two checks below behave the same way.
     */
    public final boolean hasAllLockedTimes() {
        for (AppLockItem item : lockedItems) {
            if (!packageTimes.containsKey(item.packageName)) {
                return false;
            }
        }
        return true;
    }

    public final boolean hasAllPrimaryTimes() {
        for (AppLockItem item : primaryItems) {
            if (!packageTimes.containsKey(item.packageName)) {
                return false;
            }
        }
        return true;
    }

    public final boolean hasAllExtraTimes() {
        for (AppLockItem item : extraItems) {
            if (!packageTimes.containsKey(item.packageName)) {
                return false;
            }
        }
        return true;
    }
}
