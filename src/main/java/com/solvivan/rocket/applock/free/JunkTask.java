package com.solvivan.rocket.applock.free;

/**
 * The user-present content "JunkExternalJunkFound": when the user comes back to the device, the
 * junk-found notification of {@link ExternalSpecificJunkFoundContent} is posted, with its checks.
 */
public final class JunkTask implements ScanRequestCallbacks {
    private final ExternalSpecificJunkFoundContent content = new ExternalSpecificJunkFoundContent();

    @Override
    public String getContentId() {
        return "JunkExternalJunkFound";
    }

    @Override
    public void checkValid(final ScanRequestCallback scanRequestCallback) {
        content.checkValid(new ValidatedContentSource.ValidationCallback() {
            @Override
            public void onResult(boolean valid) {
                scanRequestCallback.onResult(valid);
            }
        });
    }

    @Override
    public void reset() {
        content.start();
    }
}
