package com.solvivan.rocket.applock.free;

/**
 * Builds the config of an ad placement's source. No vendor config is bundled for a placement, so
 * the source is named after the placement and has default settings.
 */
final class AdSourceFactory {
    private AdSourceFactory() {
    }

    static AdSourceConfig create(String adPlacement) {
        return new AdSourceConfig(new AdVendorConfig(adPlacement, null), adPlacement, null);
    }
}
