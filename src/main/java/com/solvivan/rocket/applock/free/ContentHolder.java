/*
 * Registry of Content objects keyed by their content id, from which select builds a ranked list.
 * Only ids that appear in the counts map are kept, ordered by descending count. The returned
 * Result also records how many kept contents rank above the "Ad" entry.
 */
package com.solvivan.rocket.applock.free;

import com.tormerio.app.framework.HSApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ContentHolder<T extends Content> {
    /**
     * Keyed by getContentId(), so registering a second content with the same id replaces the
     * first.
     */
    private HashMap<String, T> contents = new HashMap();

    public static final class Result<T extends Content> {
        public List<T> items;
        public int priorityCount;

        /**
         * Copies the given items into a new list rather than keeping the caller's list.
         */
        public Result(List<T> items, int priorityCount) {
            this.items = new ArrayList();
            this.items.addAll(items);
            this.priorityCount = priorityCount;
        }
    }

    /**
     * Registered ids missing from counts are removed first. The rest are sorted and then each is
     * kept or skipped by its ratio in recommendRatios.
     */
    private Result<T> selectFiltered(final Map<String, Integer> counts, Map<String, Integer> recommendRatios) {
        boolean hasAdEntry = false;
        int priorityCount = -1;
        List<String> keys = new ArrayList(this.contents.keySet());
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            if (!counts.containsKey(iterator.next())) {
                iterator.remove();
            }
        }
        Collections.sort(keys, new Comparator<String>() {
            public final int compare(String lhs, String rhs) {
                // Sorts by descending count; for example, counts {A:5, B:3} puts A before B.
                return counts.get(rhs).intValue() - counts.get(lhs).intValue();
            }
        });
        // priorityCount counts the selected contents ranked above "Ad"; it stays -1 without an "Ad" entry
        int threshold = Integer.MAX_VALUE;
        Integer adThreshold;
        // Example: with counts {X:5, Ad:4, Y:3} and X and Y registered, both are kept and
        // priorityCount is 1, since only X exceeds 4; an equal count is not counted.
        if (counts.containsKey("Ad") && (adThreshold = counts.get("Ad")) != null) {
            hasAdEntry = true;
            priorityCount = 0;
            threshold = adThreshold.intValue();
        }
        List<T> selected = new ArrayList();
        for (String key : keys) {
            boolean selectedBool = true;
            Integer ratio = null;
            try {
                ratio = (Integer) recommendRatios.get(key);
            } catch (Exception e) {
                // When HSApplication.as is set, the exception propagates; otherwise ratio stays
                // null and the content is kept.
                if (HSApplication.as) {
                    throw e;
                }
            }
            // A content with a configured ratio is kept only with that percent chance
            if (ratio == null || (Math.random() * 100.0d < ((double) ratio.intValue()))) {
                // selectedBool false means the content is kept; true means it is skipped.
                selectedBool = false;
            } else {
                selectedBool = true;
            }
            if (!selectedBool) {
                selected.add(contents.get(key));
                if (hasAdEntry && counts.get(key).intValue() > threshold) {
                    priorityCount++;
                }
            }
        }
        return new Result(selected, priorityCount);
    }

    public final Result<T> select(Map<String, Integer> counts) {
        // The empty ratio map leaves every ratio null, so every registered id found in counts is
        // kept.
        return selectFiltered(counts, new HashMap());
    }

    public final void register(T content) {
        // A null content is ignored.
        if (content != null) {
            String contentId = content.getContentId();
            new StringBuilder("ContentHolder: registerContentCreator(), class = ").append(content.getClass().getSimpleName()).append(", content ").append(contentId);
            this.contents.put(contentId, content);
        }
    }
}
