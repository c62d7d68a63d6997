/*
 * Tries content loaders one at a time, highest weight first, until one reports a successful load.
 * chooseContentAndAction keeps only the names that appear in the weight map, sorts them by
 * descending weight and passes an iterator to tryContents. tryContents applies each name's
 * optional probability gate and starts a single load. A failed load resumes the same iterator on
 * the main thread, so each name is tried at most once per call, and the chain stops on the first
 * success or when the names run out.
 */
package com.solvivan.rocket.applock.free;

import android.os.Handler;
import android.os.Looper;

import com.tormerio.app.framework.HSApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AsyncContentHolder<T extends ContentLoader> {
   /**
    * Maps content names to loaders; each name is matched against the keys of the weight and
    * probability maps, and only names present in the weight map are ever loaded.
    */
   public HashMap<String, T> contents = new HashMap<>();
    /**
     * Bound to the main looper so retries after a failed load always continue on the main thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    final void tryContents(final String key, final Iterator<String> contentNames, final Map<String, Integer> probabilityMap) {
        while (contentNames.hasNext()) {
            final String nextName = contentNames.next();
            Integer probability = null;
            try {
                probability = probabilityMap.get(nextName);
            } catch (Exception e) {
                // When HSApplication.as is true the exception propagates; otherwise probability
                // stays null and the name is treated as having no gate.
                if (HSApplication.as) {
                    throw e;
                }
            }
            if (probability != null) {
                // A name with probability 30 proceeds only when the draw is below 30, about 30
                // percent of the time; a skipped name is not revisited, and a name with no entry
                // is always tried.
                if (Math.random() * 100 >= probability) {
                    continue;
                }
            }

            T content = contents.get(nextName);
            content.load(key, new ContentLoader.LoadCallback() {
                @Override
                public void onResult(boolean success) {
                    if (!success) {
                        // Whichever thread reports the failure, the next attempt runs on the main
                        // thread and advances the same shared iterator.
                        if (ThreadUtils.isMainThread()) {
                            tryContents(key, contentNames, probabilityMap);
                        } else {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    tryContents(key, contentNames, probabilityMap);
                                }
                            });
                        }
                    }
                }
            });
            // Only one load is in flight at a time; the loop resumes only from the callback after
            // a failure, and a success ends the chain.
            break;
        }
    }


    /**
     * 挑选出有效可显示的content并进行显示
     *
     * @param key 当前位置
     */
    public void chooseContentAndAction(final String key, final Map<String, Integer> weightMap, final Map<String, Integer> probabilityMap) {
        new StringBuilder("ContentCreatorHolder shouldDisplayAd() The Content Item Of Config.plist is ").append(weightMap);
        new StringBuilder("ContentCreatorHolder shouldDisplayAd() The Content Item Of Code is ").append(contents);

        // 生成Keys，并根据权重排序

        List<String> keys = new ArrayList<>(contents.keySet());
        // The loop works on a copy of the key set, so removing entries never touches the contents
        // map.
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String item = iterator.next();
            if (!weightMap.containsKey(item)) {
                new StringBuilder("AsynchronousWithoutConfigContentHolder chooseValidContentAndAction() For() content:").append(item).append(" isn't contained WeightMap, Continue! ");
                iterator.remove();
            }
        }

        // 权重最高的优先展示
        Collections.sort(keys, new Comparator<String>() {
            public int compare(String a, String b) {
                // Sorts in descending order: with weights {A:5, B:9} the order becomes B, then A.
                return weightMap.get(b) - weightMap.get(a);
            }
        });

        tryContents(key, keys.iterator(), probabilityMap);

    }

}
