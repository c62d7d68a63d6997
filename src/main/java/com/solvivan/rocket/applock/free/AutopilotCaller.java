package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Sends one request to the autopilot provider behind the given URI and returns its answer.
 */
public final class AutopilotCaller {

    public static Bundle call(Context context, Uri uri, String method, Bundle extras) {
        return context.getContentResolver().call(uri, method, null, extras);
    }
}
