/*
 * A lazily created singleton holds one ContentSelector built from two five-part key paths that
 * differ only in their last part, "Priority" and "UnConditional". onAppUnlocked selects from it
 * after each unlock.
 */
package com.solvivan.rocket.applock.free;

public class UnconditionalContentHolder {
  private static volatile UnconditionalContentHolder instance;
  public ContentSelector<ConditionalContent> contentList;

  private UnconditionalContentHolder() {
    contentList =
        new ContentSelector<>(new String[]{
        "Application", 
            "ContentRecommendRule", 
            "PlacementsB", 
            "AppLockUnlockSuccess", 
            "Priority"},
            new String[]{
            "Application", 
            "ContentRecommendRule", 
            "PlacementsB", 
            "AppLockUnlockSuccess", 
            "UnConditional"
        });
  }

  public static UnconditionalContentHolder getInstance() {
    // Double-checked locking on a volatile field builds the holder at most once.
    if (instance == null) {
      synchronized (UnconditionalContentHolder.class) {
        if (instance == null) {
          instance = new UnconditionalContentHolder();
        }
      }
    }
    return instance;
  }
}
