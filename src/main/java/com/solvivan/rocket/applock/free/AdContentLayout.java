package com.solvivan.rocket.applock.free;

/**
 * Layout in which a native ad is shown as an express ad, with the ids of its ad views.
 */
public final class AdContentLayout {
    public final int layoutId;
    public int titleViewId;
    public int descriptionViewId;
    public int iconViewId;
    public int primaryViewId;
    public int actionViewId;
    public int choiceViewId;

    public AdContentLayout(int layoutId) {
        this.layoutId = layoutId;
    }
}
