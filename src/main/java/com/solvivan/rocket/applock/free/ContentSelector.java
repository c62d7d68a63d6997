/*
 * Picks the single highest-count ConditionalContent that passes an optional percentage gate and
 * reports itself eligible. Count maps come from AppConfigList at the keys path through loadCounts,
 * and the percentage map comes from the secondaryKeys path. select takes a counts map such as the
 * one loadCounts returns.
 */
package com.solvivan.rocket.applock.free;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ContentSelector<T extends ConditionalContent> {
    private String[] cachedKeys;
    private HashMap<String, T> contents = new HashMap();
    private String[] keys;
    private String[] secondaryKeys;

    public ContentSelector(String[] keys, String[] secondaryKeys) {
        this.keys = keys;
        this.secondaryKeys = secondaryKeys;
        // cachedKeys refers to the same array as secondaryKeys and names the config path read by
        // loadCachedCounts.
        this.cachedKeys = secondaryKeys;
    }

    public final T select(final Map<String, Integer> counts) {
        // An empty counts map returns null before any lookup.
        if (counts.isEmpty()) {
            return null;
        }
        List<String> keys = new ArrayList(this.contents.keySet());
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            if (!counts.containsKey(iterator.next())) {
                iterator.remove();
            }
        }
        Collections.sort(keys, new Comparator<String>() {
            public final int compare(String lhs, String rhs) {
                return (counts.get(rhs).intValue() - counts.get(lhs).intValue());
            }
        });
        // The ratio map is read once per select call and is never null.
        Map<String, Integer> cachedCounts = loadCachedCounts();
        for (String key : keys) {
            Integer ratio = null;
            try {
                ratio = cachedCounts.get(key);
            } catch (Exception e) {
            }
            boolean ineligibleDueToRatio;
            // A content with a configured ratio is considered only with that percent chance
            if (ratio == null || (Math.random() * 100.0 < ((double) ratio.intValue()))) {
                ineligibleDueToRatio = false;
            } else {
                ineligibleDueToRatio = true;
            }
            // The first content in descending-count order that passes its ratio and isEligible
            // wins; for example, with counts {A:9, B:4} and A ineligible, B is returned. If none
            // passes, the loop ends and null is returned.
            if (!ineligibleDueToRatio && ((ConditionalContent) this.contents.get(key)).isEligible()) {
                return this.contents.get(key);
            }
        }
        return null;
    }

    /**
     * Returns an empty map when cachedKeys is null, when the lookup throws, or when it returns
     * null.
     */
    private Map<String, Integer> loadCachedCounts() {
        Map<String, Integer> result = null;
        if (this.cachedKeys == null) {
            return new HashMap();
        }
        try {
            result = AppConfigList.getInstance().getCounts(this.cachedKeys);
        } catch (Exception e) {
        }
        if (result == null) {
            return new HashMap();
        }
        return result;
    }

    /**
     * Reads counts at the keys path, swallowing any exception and returning an empty map instead
     * of null.
     */
    public final Map<String, Integer> loadCounts() {
        Map<String, Integer> projectCounts = null;
        try {
            projectCounts = AppConfigList.getInstance().getCounts(this.keys);
        } catch (Exception e) {
        }
        if (projectCounts == null) {
            return new HashMap();
        }
        return projectCounts;
    }
}
