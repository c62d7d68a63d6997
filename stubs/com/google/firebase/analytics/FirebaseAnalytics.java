// Stand-in for Firebase Analytics (the served builds need AndroidX and a FirebaseApp): records nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Events are not sent anywhere.
     */
    public void logEvent(String name, Bundle params) {
    }
}
