/*
 * Chooses among named ContentCreator instances using integer weights read from the app config
 * under weightKeys. getValidCreator returns the valid creator with the highest weight.
 * shouldDisplayContent tells whether a given content may appear, which holds when no valid creator
 * outranks it. Both methods read the config again on each call and treat a missing or unreadable
 * map as empty, so then getValidCreator returns null and shouldDisplayContent returns false.
 */
package com.solvivan.rocket.applock.free;

import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

import java.util.HashMap;
import java.util.Map;

public final class ContentCreatorHolder<T extends ContentCreator> {
    HashMap<String, T> creators = new HashMap<>();
    private String[] weightKeys;
    private String[] probabilityKeys;

    public ContentCreatorHolder(String[] weightKeys) {
        this.weightKeys = weightKeys;
    }

    /**
     * A config read failure is rethrown only when HSApplication.as is true; otherwise it falls
     * through to an empty map.
     */
    private Map<String, Integer> getWeightMap() {
        Map<String, Integer> configMap = null;
        try {
            configMap = AppConfigList.getInstance().getConfigMap(weightKeys);
        } catch (Exception e) {
            if (HSApplication.as) {
                throw e;
            }
        }
        if (configMap == null) {
            return new HashMap<>();
        }
        return configMap;
    }

    private Map<String, Integer> getProbabilityMap() {
        // With no probability keys the map is empty, so no creator is filtered out by chance.
        if (probabilityKeys == null) {
            return new HashMap<>();
        }
        Map<String, Integer> configMap = null;
        try {
            configMap = AppConfigList.getInstance().getConfigMap(probabilityKeys);
        } catch (Exception e) {
            if (HSApplication.as) {
                throw e;
            }
        }

        if (configMap == null) {
            return new HashMap<>();
        }
        return configMap;
    }

    public final T getValidCreator() {
        // 取当前权重最高的可用creator

        Map<String, Integer> weightMap = getWeightMap();
        Map<String, Integer> probabilityMap = getProbabilityMap();

        String maxContentName = null;
        int maxWeight = Integer.MIN_VALUE;

        // Iteration follows HashMap order, and a tie fails the score check below, so among equal
        // weights the name that comes first in that order wins.
        for (String content : creators.keySet()) {
            if (!weightMap.containsKey(content)) {
                new StringBuilder("ContentCreatorHolder getValidContentCreator() For() content:")
                        .append(content).append(" isn't contained WeightMap, Continue! ");
                continue;
            }

            Integer contentWeight = weightMap.get(content);

            // A null weight becomes Integer.MIN_VALUE, which can never beat the starting
            // maxWeight, so such a creator is never chosen.
            int score = contentWeight != null ? contentWeight : Integer.MIN_VALUE;

            new StringBuilder("ContentCreatorHolder getValidContentCreator() For() content:")
                    .append(content).append(" the weight = ").append(score);
            if (score <= maxWeight) {
                new StringBuilder("ContentCreatorHolder getValidContentCreator() For() content:")
                        .append(content).append(" isn't less than maxWeight, Continue! ");
                continue;
            }

            ContentCreator creator = creators.get(content);
            // Validity is only checked for candidates that would raise the maximum, so an invalid
            // creator with a higher weight does not block lower ones.
            if (!creator.isValid()) {
                new StringBuilder("ContentCreatorHolder getValidContentCreator() For() content:")
                        .append(content).append(" isn't Valid, Continue! ");
                continue;
            }

            Integer contentProbability;
            try {
                contentProbability = probabilityMap.get(content);
            } catch (Exception e) {
                if (HSApplication.as) {
                    throw e;
                }
                contentProbability = null;
            }

            // A probability p keeps the candidate when a uniform draw in [0,100) is below p: p =
            // 30 passes about 30% of calls, p >= 100 always passes and p <= 0 never does. A
            // skipped candidate leaves the current best in place.
            if (contentProbability != null && Math.random() * 100 >= contentProbability) {
                new StringBuilder("ContentCreatorHolder getValidContentCreator() For() because of probability")
                        .append(" content:").append(content).append(", Continue! ");
                continue;
            }

            maxContentName = content;
            maxWeight = score;
        }

        if (!TextUtils.isEmpty(maxContentName)) {
            new StringBuilder("ContentCreatorHolder getValidContentCreator() ").append(creators.get(maxContentName).getClass().getSimpleName());
            return creators.get(maxContentName);
        }

        return null;
    }

    /**
     * Example: with weights A=10 and B=20, asking for A gives false when B is valid and true when
     * it is not, while asking for B gives true even when A is valid.
     */
    public final boolean shouldDisplayContent(String content) {
        SingletonHolder.InstanceHolder.getInstance();

        Map<String, Integer> weightMap = getWeightMap();
        new StringBuilder("ContentCreatorHolder shouldDisplayAd() The Content Item Of Config.plist is ")
                .append(weightMap);
        new StringBuilder("ContentCreatorHolder shouldDisplayAd() The Content Item Of Code is ")
                .append(creators);

        // 如果配置表中，当前content找不到，直接返回false
        if (!weightMap.containsKey(content)) {
            return false;
        }

        Integer originWeight = weightMap.get(content);
        // A null weight for content becomes Integer.MIN_VALUE, so any other creator with a larger
        // weight can outrank it.
        int maxWeight = originWeight != null ? originWeight : Integer.MIN_VALUE;

        // 否则找到是否有其他的有效的content类型，权重更大，返回。
        for (String compareContent : creators.keySet()) {

            if (!weightMap.containsKey(compareContent)) {
                new StringBuilder("ContentCreatorHolder shouldDisplayAd() For() content:")
                        .append(compareContent).append(" isn't contained WeightMap, Continue! ");
                continue;
            }

            Integer contentWeight = weightMap.get(compareContent);

            new StringBuilder("ContentCreatorHolder shouldDisplayAd() For() contentWeight = ").append(contentWeight);

            if (contentWeight > maxWeight) {
                ContentCreator creator = creators.get(compareContent);

                // 更换规则：虽然有更大权重的广告源，但是如果不可用，会选择权重较小的广告源（符合预期）.
                // 结果：有更大权重的广告源，并且可用时，则返回false
                //      有更大权重的广告源，但是没有可用的，其他情况都允许展示广告。
                if (creator.isValid()) {
                    return false;
                }
            }
        }

        // 广告位没有更大权重（或优先权重）的广告源，展示。
        return true;
    }
}
