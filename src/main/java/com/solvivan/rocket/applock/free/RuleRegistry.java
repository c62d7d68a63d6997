/*
 * Holds one shared rule selector whose two key paths share four segments and differ only in the
 * last, Priority versus UnConditional.
 */
package com.solvivan.rocket.applock.free;

public final class RuleRegistry {
    public PriorityRuleSelector<Rule> ruleSelector = new PriorityRuleSelector<>(new String[]{"Application", "ContentRecommendRule", "PlacementsB", "DoneBackMain", "Priority"}, new String[]{"Application", "ContentRecommendRule", "PlacementsB", "DoneBackMain", "UnConditional"});

    private RuleRegistry() {
    }

    RuleRegistry(byte b) {
        this();
    }

    public static final class RuleRegistryHolder {
        /**
         * The JVM builds this instance once, on the holder's first use, without explicit locking.
         */
        private static final RuleRegistry INSTANCE = new RuleRegistry((byte) 0);

        public static RuleRegistry getInstance() {
            return INSTANCE;
        }
    }
}
