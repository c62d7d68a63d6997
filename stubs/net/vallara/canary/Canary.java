// Stand-in for the maker's leak-watching library (not served): watches nothing.
package net.vallara.canary;

public final class Canary {
    public static final RefWatcher refWatcher = new RefWatcher();

    private Canary() {
    }

    public static final class RefWatcher {
        /**
         * Leaks are not tracked.
         */
        public void watch(Object watchedReference) {
        }
    }
}
