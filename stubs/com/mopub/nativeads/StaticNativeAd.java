// Stand-in for the MoPub SDK (not served in a matching version): text and image URLs of a native ad.
package com.mopub.nativeads;

import android.view.View;

/**
 * Subclasses assign these fields directly, since this stub has no setters, unlike MoPub's
 * StaticNativeAd, which offers setTitle, setMainImageUrl and the like.
 */
public class StaticNativeAd extends BaseNativeAd {
    protected String title;
    protected String text;
    protected String callToAction;
    protected String iconImageUrl;
    protected String mainImageUrl;
    protected String privacyInformationIconImageUrl;
    protected String privacyInformationIconClickThroughUrl;

    public final String getTitle() {
        return title;
    }

    public final String getText() {
        return text;
    }

    public final String getCallToAction() {
        return callToAction;
    }

    public final String getIconImageUrl() {
        return iconImageUrl;
    }

    public final String getMainImageUrl() {
        return mainImageUrl;
    }

    public final String getPrivacyInformationIconImageUrl() {
        return privacyInformationIconImageUrl;
    }

    public final String getPrivacyInformationIconClickThroughUrl() {
        return privacyInformationIconClickThroughUrl;
    }

    @Override
    public void prepare(View view) {
    }

    @Override
    public void clear(View view) {
    }

    @Override
    public void destroy() {
    }
}
