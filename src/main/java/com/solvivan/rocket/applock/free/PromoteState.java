package com.solvivan.rocket.applock.free;

/**
 * Maintains promotion state across the done-page flow.
 * Tracks whether a promotion was shown and which module triggered it.
 */
public class PromoteState {

    private static volatile PromoteState instance;

    /**
     * -1 marks a time not yet recorded.
     */
    private long lastPromoteTime = -1;
    private long lastEnterTime = -1;
    private long lastExitTime = -1;
    private long lastShowTime = -1;
    /**
     * DonePageLauncher sets this and moduleName on every launch, before any page decision.
     */
    public boolean promoteShown;
    public String moduleName = "";

    private PromoteState() {
    }

    /** Returns the singleton instance of this promote state. */
    public static PromoteState getInstance() {
        if (instance == null) {
            synchronized (PromoteState.class) {
                if (instance == null) {
                    instance = new PromoteState();
                }
            }
        }
        return instance;
    }
}
