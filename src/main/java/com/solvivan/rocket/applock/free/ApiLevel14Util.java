/*
 * Level 14 step of the chain: reports the URL carried by an SslError and raises getLegacyLevel
 * from 0 to 1.
 */
package com.solvivan.rocket.applock.free;

import android.annotation.TargetApi;
import android.net.http.SslError;

@TargetApi(14)
public class ApiLevel14Util extends ApiLevel11Util {
    @Override
    public final String getSslErrorUrl(SslError sslError) {
        return sslError.getUrl();
    }

    @Override
    public int getLegacyLevel() {
        return 1;
    }
}
