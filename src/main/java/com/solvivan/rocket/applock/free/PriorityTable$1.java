package com.solvivan.rocket.applock.free;

import java.util.HashMap;

final class PriorityTable$1 extends HashMap<String, Integer> {
    /**
     * Every new instance starts with exactly this one entry.
     */
    PriorityTable$1() {
        put("PrivacyRisk", Integer.valueOf(100));
    }
}
