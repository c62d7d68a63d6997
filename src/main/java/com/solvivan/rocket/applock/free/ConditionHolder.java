/*
 * Chooses among registered conditions using weights read from AppConfigList. getValidCreator
 * returns the available condition with the highest weight that also passes an optional random
 * probability draw. shouldDisplayContent instead asks whether a given key may show, which holds
 * when no available condition with a higher weight competes with it. Both methods read the weight
 * map fresh on every call through getWeightMap, which turns failures and null into an empty map,
 * and both can be narrowed by an allowedKeys list.
 */
package com.solvivan.rocket.applock.free;

import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ConditionHolder<T extends Condition> {
  /**
   * Conditions by key; only keys that also appear in the weight map take part in either check.
   */
  private HashMap<String, T> contentCreators = new HashMap<>();
  private String[] weightKeys;
  private String[] probabilityKeys;

  public ConditionHolder(String[] weightKeys) {
   this.weightKeys = weightKeys;
  }

  private Map<String, Integer> getWeightMap() {
    Map<String, Integer> weightMap = null;
    try {
     weightMap = AppConfigList.getInstance().getValues(weightKeys);
    } catch (Exception e) {
      if(HSApplication.as) {
        throw e;
      }
    }
    // A null result, or an exception swallowed while HSApplication.as is false, both become an
    // empty map, so callers never check for null; with an empty map nothing is weighted, and both
    // public methods decline every key.
    if (weightMap == null) {
      weightMap = new HashMap<>();
    }
    return weightMap;
  }

  private Map<String, Integer> getProbabilityMap() {
    // With probabilityKeys null the config is not read and an empty map is returned, meaning no
    // key gets a probability gate.
    Map<String, Integer> probabilityMap = probabilityKeys == null ? new HashMap<String, Integer>() : null;
    if (probabilityMap == null) {
      try {
       probabilityMap = AppConfigList.getInstance().getValues(probabilityKeys);
      } catch (Exception e) {
        if(HSApplication.as) {
          throw e;
        }
      }
      if (probabilityMap == null) {
        probabilityMap = new HashMap<>();
      }
    }
    return probabilityMap;
  }

    /**
     * 获取到一个有效的Content并返回
     *
     * @param allowedKeys null lets every key be chosen; otherwise it names the only keys that may
     *                    be chosen, and keys not in it are skipped (an empty list allows none)
     */
    public final T getValidCreator(List<String> allowedKeys) {
        String newKey = null;
        T mVerifyContentManager = null;

        //读取 AppConfigList 中内容权重值
        Map<String, Integer> weightMap = getWeightMap();
        Map<String, Integer> probabilityMap = getProbabilityMap();

        // 比较权重
        int maxValue = Integer.MIN_VALUE;
        Set<String> keys = contentCreators.keySet();


        // The strict greater-than test means ties go to whichever key the HashMap iteration
        // reaches first, and that order is unspecified. The cheap weight test runs before the
        // availability check and the random draw, so those run only for a key that would beat the
        // current best. Example: with A:3 and B:7 where B is unavailable, A is returned whatever
        // the visiting order.
        for (String key : keys) {
            if (allowedKeys != null && !allowedKeys.contains(key)) {
                new StringBuilder("ContentCreatorHolder getValidContentCreator() For() content:").append(key).append(" exclude content, Continue! ");
                continue;
            }

            if (!weightMap.containsKey(key)) {
                new StringBuilder("ContentCreatorHolder getValidContentCreator() For() content:").append(key).append(" isn't contained WeightMap, Continue! ");
                continue;
            }
            Integer weightInteger = weightMap.get(key);
            // A null value becomes MIN_VALUE, which never passes the weight <= maxValue test
            // because maxValue starts at MIN_VALUE, so such a key can't be chosen.
            int weight = weightInteger != null ? weightInteger : Integer.MIN_VALUE;
            new StringBuilder("ContentCreatorHolder getValidContentCreator() For() content:").append(key).append(" the weight = ").append(weight);
            // 权重没有比当前的最大值大，直接跳过
            if (weight <= maxValue) {
                new StringBuilder("ContentCreatorHolder getValidContentCreator() For() content:").append(key).append(" isn't less than maxWeight, Continue! ");
                continue;
            }
            if (!contentCreators.get(key).isAvailable()) {
                new StringBuilder("ContentCreatorHolder getValidContentCreator() For() content:").append(key).append(" isn't Valid, Continue! ");
                continue;
            }
            Integer probability = null;
            try {
                probability = probabilityMap.get(key);
            } catch (Exception e) {
                if (HSApplication.as) {
                    throw e;
                }
            }
            if (probability != null) {
                // A key that loses the draw leaves the current best in place, so repeated calls
                // with the same config can return different conditions.
                if (Math.random() * 100 >= probability) {
                    new StringBuilder("ContentCreatorHolder getValidContentCreator() For() because of probability content:")
                            .append(key).append(", Continue! ");
                    continue;
                }
            }

            maxValue = weight;
            newKey = key;
        }

        // 根据权重获取到最高的 Content key,如果存在key, 那么尝试获取响应的Content
        if (!TextUtils.isEmpty(newKey)) {
            new StringBuilder("ContentCreatorHolder getValidContentCreator() ").append(contentCreators.get(newKey).getClass().getSimpleName());
            mVerifyContentManager = contentCreators.get(newKey);
        }

        return mVerifyContentManager;
    }

    /**
     * 比较当前Content和已注册的其他Content，判断优先级决定是否显示
     *
     * @param key 当前的Content key
     * @param allowedKeys null compares key with every registered key; otherwise it names the only
     *                    keys that may be chosen over key, and keys not in it are skipped
     * @return 当前的Content key到底是否能显示
     */
    public final boolean shouldDisplayContent(String key, List<String> allowedKeys) {

        // 从配置文件中，获取 Content Item
        SingletonHolder.InstanceHolder.getInstance();
        Map<String, Integer> weightMap = getWeightMap();

        new StringBuilder("ContentCreatorHolder shouldDisplayAd() The Content Item Of Config.plist is ").append(weightMap);
        new StringBuilder("ContentCreatorHolder shouldDisplayAd() The Content Item Of Code is ").append(contentCreators);

        // 如有 Key Item
        if (weightMap.containsKey(key)) {
            Integer keyWeightInteger = weightMap.get(key);
            // A null weight becomes MIN_VALUE, so any available competitor with a larger non-null
            // weight blocks the key.
            int keyWeight = keyWeightInteger != null ? keyWeightInteger : Integer.MIN_VALUE;
            // 比较权重, 最高的才能显示
            Set<String> keys = contentCreators.keySet();
            for (String content : keys) {
                if (allowedKeys != null && !allowedKeys.contains(content)) {
                    new StringBuilder("ContentCreatorHolder shouldDisplayAd() For() content = ").append(content).append(", exclude content, Continue! ");
                    continue;
                }
                if (!weightMap.containsKey(content)) {
                    new StringBuilder("ContentCreatorHolder shouldDisplayAd() For() content:").append(content).append(" isn't contained WeightMap, Continue! ");
                    continue;
                }

                Integer integer = weightMap.get(content);
                new StringBuilder("ContentCreatorHolder shouldDisplayAd() For() contentWeight = ").append(integer);
                // 被比较的Content权重大，且为有效的状态，那么直接返回false
                if (integer != null && integer > keyWeight && contentCreators.get(content).isAvailable()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }


}
