package com.solvivan.rocket.applock.free;

/**
 * The ad source of an ad placement, built from the placement's config.
 */
public final class AdSource extends AdBase {
    public AdSource(AdSourceConfig config) {
        super(config);
    }

    /**
     * A source has no views of its own to check.
     */
    @Override
    public final boolean checkViews(Object containerView) {
        return false;
    }
}
