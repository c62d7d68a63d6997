package com.solvivan.rocket.applock.free;

import java.util.HashMap;

/**
 * The name under which each permission id is logged.
 */
public final class PermissionNames extends HashMap<Integer, String> {

    public PermissionNames() {
        put(11, "WriteExternalStorage");
    }
}
