/*
 * Process-wide singleton, created lazily with double-checked locking on a volatile field. It holds
 * the ContentCreatorHolder whose weights come from the config path Application,
 * ContentRecommendRule, PlacementsA, DonePage, Priority.
 */
package com.solvivan.rocket.applock.free;

public class ContentCreatorManager {
    public ContentCreatorHolder<ContentCreator> contentHolder = new ContentCreatorHolder<>(new String[]{
            "Application", "ContentRecommendRule", "PlacementsA", "DonePage", "Priority"
    });

    private static volatile ContentCreatorManager instance ;

    private ContentCreatorManager() {}

    public static ContentCreatorManager getInstance() {
        if (null == instance) {
            synchronized (ContentCreatorManager.class) {
                if (null == instance) {
                    instance = new ContentCreatorManager();
                }
            }
        }

        return instance;
    }
}
