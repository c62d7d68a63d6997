package com.solvivan.rocket.applock.free;

import com.bridazo.test.module.junkclean.model.JunkWrapper;

/**
 * Told when a junk entry leaves the list, so the owner can drop it from what it will clean.
 */
public interface JunkItemDeleter {
    void onRemove(JunkWrapper wrapper);
}
