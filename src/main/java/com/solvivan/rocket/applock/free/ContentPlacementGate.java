/*
 * Decides whether the done-page alert placement shows content, using a singleton holder of
 * remotely weighted content. Priority content wins whenever the holder can pick one. Otherwise the
 * promotion throttle must allow a show, and the stored done-page entry count must fit a remote
 * schedule of initial value and tolerance, before a weighted pick is tried. A successful weighted
 * pick is recorded with the throttle. The method returns whether something was chosen.
 */
package com.solvivan.rocket.applock.free;

import com.tormerio.app.framework.HSApplication;

public final class ContentPlacementGate {
    /**
     * Built from the Priority and UnConditional remote config paths. A null pick from it means
     * nothing was chosen.
     */
    private WeightedContentHolder<UnconditionalContent> contentHolder;

    private ContentPlacementGate() {
        this.contentHolder = new WeightedContentHolder<>(
                new String[]{"Application", "ContentRecommendRule", "PlacementsB", "DonePageAlert", "Priority"},
                new String[]{"Application", "ContentRecommendRule", "PlacementsB", "DonePageAlert", "UnConditional"});
    }

    /**
     * Package-level constructor used by the holder; the byte argument is ignored.
     */
    ContentPlacementGate(byte b) {
        this();
    }

    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, so a single instance is built lazily by
         * class initialization.
         */
        private static final ContentPlacementGate instance = new ContentPlacementGate((byte) 0);

        public static ContentPlacementGate getInstance() {
            return instance;
        }
    }

    public final boolean showIfAvailable() {
        boolean shown = false;
        WeightedContentHolder<UnconditionalContent> holder = this.contentHolder;
        Object[] unconditionalLogArgs = new Object[1];
        unconditionalLogArgs[0] = null;
        // A priority pick skips both the throttle and the count schedule, and it is not recorded
        // with the throttle.
        UnconditionalContent content = holder.pickCreator(holder.getPriorityMap());
        if (content != null) {
            shown = true;
        }
        if (shown) {
            Object[] unconditionalShownLogArgs = new Object[1];
            unconditionalShownLogArgs[0] = content != null ? content.getContentId() : null;
            shown = true;
        } else {
            if (PromotionThrottle.InstanceHolder.getInstance().canShow()) {
                // The count comes from the optimizer_done_page_alert_placement prefs and is 0 if
                // it was never stored. This method only reads it.
                int enterDoneCount = PrefsStore.getPrefs(HSApplication.xv(), "optimizer_done_page_alert_placement").getInt("PREF_KEY_ENTER_DONE_PAGE_COUNT", 0);
                int interval = RemoteConfig.getInt(10, new String[]{"Application", "ContentRecommendRule", "PlacementsB", "DonePageAlert", "Tolerance"});
                int initialValue = RemoteConfig.getInt(1, new String[]{"Application", "ContentRecommendRule", "PlacementsB", "DonePageAlert", "InitialValue"});
                // Eligible at the initial done-page count, then every interval counts after it
                boolean available = interval <= 0 ? enterDoneCount == initialValue : interval == 1 ? enterDoneCount >= initialValue : (enterDoneCount - initialValue) % interval == 0 && enterDoneCount >= initialValue;
                // Example with the defaults, initialValue 1 and interval 10: counts 1, 11 and 21
                // qualify, and 5 does not, because (5-1)%10 is 4. An interval of 1 makes every
                // count from 1 on qualify. An interval of 0 or less allows only a count equal to
                // the initial value.
                if (available) {
                    WeightedContentHolder<UnconditionalContent> normalHolder = this.contentHolder;
                    Object[] normalLogArgs = new Object[1];
                    normalLogArgs[0] = null;
                    // A count on the schedule still shows nothing when the weighted pick returns
                    // null.
                    UnconditionalContent normalContent = normalHolder.pickCreator(normalHolder.getWeightMap());
                    if (normalContent == null) {
                        available = false;
                    }
                    if (available) {
                        // Only a normal pick that is shown counts against the throttle.
                        PromotionThrottle.InstanceHolder.getInstance().recordShown();
                        Object[] normalShownLogArgs = new Object[1];
                        normalShownLogArgs[0] = normalContent != null ? normalContent.getContentId() : null;
                    }
                    shown = available;
                } else {
                    Object[] countLogArgs = new Object[3];
                    countLogArgs[0] = Integer.valueOf(enterDoneCount);
                    countLogArgs[1] = Integer.valueOf(initialValue);
                    countLogArgs[2] = Integer.valueOf(interval);
                    shown = available;
                }
            } else {
                shown = false;
            }
        }
        return shown;
    }
}
