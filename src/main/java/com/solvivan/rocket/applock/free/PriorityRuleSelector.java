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

    public PriorityRuleSelector(String[] strArr, String[] strArr2) {
        this.priorityKeys = strArr;
        this.conditionalKeys = strArr2;
    }

    /**
     * Returns the matching rule with the highest value in map. Rules whose key is absent from map
     * are never considered. Returns null when none match.
     */
    public final T selectBest(final Map<String, Integer> map) {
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
            public final int compare(String str, String str2) {
                return ((Integer) map.get(str2)).intValue() - ((Integer) map.get(str)).intValue();
            }
        });
        for (String key : arrayList) {
            if (this.rules.get(key).matches()) {
                return this.rules.get(key);
            }
        }
        return null;
    }

    public final Map<String, Integer> loadPriorities() {
        Map<String, Integer> obj;
        try {
            String[] strArr = this.priorityKeys;
            AppConfigList instance = AppConfigList.getInstance();
            obj = instance.getConfigMap(strArr);
        } catch (Exception e) {
            e.printStackTrace();
            obj = null;
        }
        // A failed or null lookup yields an empty map, so callers never receive null.
        return obj == null ? new HashMap<String, Integer>() : obj;
    }

    public final Map<String, Integer> loadConditionals() {
        Map<String, Integer> obj;
        try {
            String[] strArr = this.conditionalKeys;
            AppConfigList instance = AppConfigList.getInstance();
            obj = instance.getConfigMap(strArr);
        } catch (Exception e) {
            e.printStackTrace();
            obj = null;
        }
        // Same fallback as loadPriorities, but using conditionalKeys.
        return obj == null ? new HashMap<String, Integer>() : obj;
    }
}
