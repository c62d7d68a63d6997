package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzr;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * Performs an HTTP request of the ads SDK and answers in the Apache HttpResponse form.
 */
public interface AdsSdkHttpStack {
    HttpResponse executeRequest(zzr<?> request, Map<String, String> additionalHeaders) throws IOException;
}
