/*
 * Builds the intent for the first guide screen. A true remote-config value at Application,
 * Modules, GuidePage selects GuideAppProtectedActivity, and false selects
 * GuidePasswordSetActivity.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.content.Intent;

import com.bridazo.test.module.appprotect.guide.GuideAppProtectedActivity;
import com.bridazo.test.module.appprotect.guide.GuidePasswordSetActivity;

/**
 * 指导页面管理类
 */

final public class GuideIntentFactory {

    public static Intent createGuideIntent(Context context) {
        Intent intent;
        boolean isSkipGuide = RemoteConfig.getBoolean(true, new String[]{"Application", "Modules", "GuidePage"});
        if (isSkipGuide) {
            intent = new Intent(context, GuideAppProtectedActivity.class);
        } else {
            intent = new Intent(context, GuidePasswordSetActivity.class);
        }
        // Clear-top with single-top brings an existing instance forward instead of stacking a new
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
}
