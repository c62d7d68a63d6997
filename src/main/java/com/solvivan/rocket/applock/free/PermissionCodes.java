package com.solvivan.rocket.applock.free;

import java.util.HashMap;

/**
 * The record slot of each permission id: for the storage permission (11), which of the two
 * install-record locations on shared storage the app writes to.
 */
public final class PermissionCodes extends HashMap<Integer, Integer> {

    public PermissionCodes() {
        put(11, 0);
    }
}
