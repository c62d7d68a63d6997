/*
 * Picks one rule by priority: selectBest keeps the rule keys present in the given map, orders them
 * from highest to lowest value and returns the first rule whose matches() holds, or null. The two
 * load methods read priority and conditional maps from AppConfigList under the key paths given to
 * the constructor.
 */
package com.solvivan.rocket.applock.free;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PriorityRuleSelector<T extends Rule> {
    private HashMap<String, T> rules = new HashMap<>();
    private String[] priorityKeys;
    private String[] conditionalKeys;

    public PriorityRuleSelector(String[] priorityKeyPath, String[] conditionalKeyPath) {
        this.priorityKeys = priorityKeyPath;
        this.conditionalKeys = conditionalKeyPath;
    }

    public final T selectBest(final Map<String, Integer> map) {
        // Works on a copy of the keys, so dropping unlisted ones leaves the rules map intact.
        List<String> arrayList = new ArrayList<>(this.rules.keySet());
        Iterator<String> it = arrayList.iterator();
        while (it.hasNext()) {
            if (!map.containsKey(it.next())) {
                it.remove();
            }
        }
        // Highest priority value first
        Collections.sort(arrayList, new Comparator<String>() {
            @Override
            public final int compare(String firstKey, String secondKey) {
                // For priorities A=10 and B=30, comparing (A, B) gives 30-10=20, so B sorts first.
                return ((Integer) map.get(secondKey)).intValue() - ((Integer) map.get(firstKey)).intValue();
            }
        });
        for (String key : arrayList) {
            if (this.rules.get(key).matches()) {
                return this.rules.get(key);
            }
        }
        // Reached when no keys remain or no remaining rule matches.
        return null;
    }

    public final Map<String, Integer> loadPriorities() {
        Map<String, Integer> priorities;
        try {
            String[] configPath = this.priorityKeys;
            AppConfigList instance = AppConfigList.getInstance();
            priorities = instance.getConfigMap(configPath);
        } catch (Exception e) {
            e.printStackTrace();
            priorities = null;
        }
        // A thrown or null lookup yields an empty map, so callers never receive null.
        return priorities == null ? new HashMap<String, Integer>() : priorities;
    }

    public final Map<String, Integer> loadConditionals() {
        Map<String, Integer> conditionals;
        try {
            String[] configPath = this.conditionalKeys;
            AppConfigList instance = AppConfigList.getInstance();
            conditionals = instance.getConfigMap(configPath);
        } catch (Exception e) {
            e.printStackTrace();
            conditionals = null;
        }
        // Same fallback as loadPriorities, read under the conditional key path.
        return conditionals == null ? new HashMap<String, Integer>() : conditionals;
    }
}
