/*
 * Gates the memory-junk feature: it shows only when the remote WhetherShow flag is on and, while
 * topic testing is enabled, the autopilot topic also allows it. recordTopic sends its tracking
 * event only in that enabled case.
 */
package com.solvivan.rocket.applock.free;

import java.util.ArrayList;
import java.util.List;

public final class MemoryTestHelper {
    private static final List<Integer> topicIds = new ArrayList<Integer>() {
        {
            add(6);
        }
    };

    public static void recordTopic(String topicId) {
        if (!isTopicEnabled()) {
            return;
        }

        AutopilotEventTracker.track("MEMORY_TEST_TOPIC_ID", topicId);
    }

    public static boolean shouldShowMemoryTest() {
        return RemoteConfig.getBoolean(false, new String[]{"Application", "Modules", "Junk", "MemoryJunk", "WhetherShow"}) && (!isTopicEnabled() || AutopilotTopicConfig.getBoolean("MEMORY_TEST_TOPIC_ID", "include_memory", true));
    }

    private static boolean isTopicEnabled() {
        return topicIds.contains(9);
    }
}
