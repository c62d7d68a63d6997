/*
 * Picks one UnconditionalContent from the registered creators by integer weights from config,
 * trying the highest weight first and returning the first one that is ready. getWeightMap and
 * getPriorityMap read the config under weightKeys and priorityKeys and turn any error into an
 * empty map. pickCreator uses whichever map the caller passes.
 */
package com.solvivan.rocket.applock.free;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class WeightedContentHolder<T extends UnconditionalContent> {
    private HashMap<String, T> creators = new HashMap<>();
    private String[] weightKeys;
    private String[] priorityKeys;
    private String[] probabilityKeys;

    public WeightedContentHolder(String[] weightKeys, String[] priorityKeys) {
        this.weightKeys = weightKeys;
        this.priorityKeys = priorityKeys;
    }

    private Map<String, Integer> getProbabilityMap() {
        if (probabilityKeys == null) {
            return new HashMap<>();
        }
        Map<String, Integer> configMap = null;
        try {
            configMap = AppConfigList.getInstance().getConfigMap(probabilityKeys);
        } catch (Exception e) {
            // ignored
        }

        if (configMap == null) {
            return new HashMap<>();
        }
        return configMap;
    }

    final T pickCreator(final Map<String, Integer> weights) {
        // Names absent from weights are removed first, so the comparator never looks up a missing
        // key.
        List<String> contents = new ArrayList<>(creators.keySet());

        Iterator<String> iterator = contents.iterator();
        while (iterator.hasNext()) {
            if (!weights.containsKey(iterator.next())) {
                iterator.remove();
            }
        }

        // Highest weight first
        Collections.sort(contents, new Comparator<String>() {
            @Override
            public final int compare(String o1, String o2) {
                // Subtracting o1's weight from o2's sorts in descending order: with A=5 and B=9, B
                // comes before A.
                return weights.get(o2) - weights.get(o1);
            }
        });

        Map<String, Integer> probabilityMap = getProbabilityMap();

        // A candidate with probability p passes its draw about p percent of the time. Example:
        // with weights B=9 and A=5 and B not ready, A is returned, or null if A fails its draw.
        for (String content : contents) {
            Integer contentProbability = null;
            try {
                contentProbability = probabilityMap.get(content);
            } catch (Exception e) {

            }

            if (contentProbability != null && Math.random() * 100 >= contentProbability) {
                continue;
            }

            if (creators.get(content).isReady()) {
                return creators.get(content);
            }
        }
        return null;
    }

    final Map<String, Integer> getWeightMap() {
        Map<String, Integer> configMap = null;
        try {
            configMap = AppConfigList.getInstance().getConfigMap(weightKeys);
        } catch (Exception e) {
        }
        if (configMap == null) {
            return new HashMap<>();
        }
        return configMap;
    }

    final Map<String, Integer> getPriorityMap() {
        Map<String, Integer> configMap = null;
        try {
            configMap = AppConfigList.getInstance().getConfigMap(priorityKeys);
        } catch (Exception e) {
        }
        if (configMap == null) {
            return new HashMap<>();
        }
        return configMap;
    }
}
