/*
 * Contract for objects that report readiness, prepare themselves, and apply a JSONObject
 * configuration, optionally forced.
 */
package com.solvivan.rocket.applock.free;

import org.json.JSONObject;

public interface ConfigSyncable {
    boolean isReady();

    void applyConfig( JSONObject config, boolean force );

    void prepare();
}
