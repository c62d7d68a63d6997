package com.solvivan.rocket.applock.free;

import android.net.Uri;
import android.os.Bundle;

import com.tormerio.app.framework.HSApplication;

/**
 * Calls a method of the app's content provider behind the given URI, in whatever process hosts
 * it, and returns the provider's answer. Failures reach the caller.
 */
public final class MessageBus {

    public static Bundle call(Uri uri, String method, Bundle extras) {
        return call(uri, method, null, extras);
    }

    public static Bundle call(Uri uri, String method, String arg, Bundle extras) {
        return HSApplication.getContext().getContentResolver().call(uri, method, arg, extras);
    }

    public static Bundle send(Uri uri, String method, Bundle extras) {
        return call(uri, method, extras);
    }

    public static Bundle callProvider(Uri uri, String method, Bundle extras) {
        return call(uri, method, extras);
    }
}
