// Stand-in for the MoPub SDK (not served in a matching version): opens a clicked URL in the browser.
package com.mopub.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;
import java.util.EnumSet;

public final class UrlHandler {
    private final EnumSet<UrlAction> supportedActions;

    private UrlHandler(EnumSet<UrlAction> supportedActions) {
        this.supportedActions = supportedActions;
    }

    /**
     * Opens http(s) URLs when a browser action is supported; other URLs are left alone.
     */
    public void handleUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        boolean web = "http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme());
        if (!web || !(supportedActions.contains(UrlAction.OPEN_NATIVE_BROWSER)
                || supportedActions.contains(UrlAction.OPEN_IN_APP_BROWSER))) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No browser on this device.
        }
    }

    public static final class Builder {
        private final EnumSet<UrlAction> supportedActions = EnumSet.noneOf(UrlAction.class);

        public Builder withSupportedUrlActions(UrlAction... actions) {
            supportedActions.addAll(Arrays.asList(actions));
            return this;
        }

        public UrlHandler build() {
            return new UrlHandler(supportedActions);
        }
    }
}
