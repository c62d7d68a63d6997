/*
 * Opens the preference store named carb_store on the application context when constructed.
 */
package com.solvivan.rocket.applock.free;

import com.tormerio.app.framework.HSApplication;

public final class CarbStoreHolder {
    PrefsStore store = PrefsStore.getInstance(HSApplication.getContext(), "carb_store");
}
