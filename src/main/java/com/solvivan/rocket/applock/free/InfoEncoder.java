package com.solvivan.rocket.applock.free;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Packs the info string of an ad report into URL-safe Base64, so that it fits one event parameter.
 */
final class InfoEncoder {
    private InfoEncoder() {
    }

    static String encode(String info) {
        return Base64.encodeToString(info.getBytes(Charset.forName("UTF-8")), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
