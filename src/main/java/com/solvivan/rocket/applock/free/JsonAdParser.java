/*
 * Generic contract that builds an AdPayload subtype from a JSON config and a zzabv context; it may
 * block, so it declares interruption, execution and JSON errors.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzabv;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonAdParser<T extends AdPayload> {
    T parseAd(zzabv loaderContext,
            JSONObject config) throws InterruptedException, ExecutionException, JSONException;
}
