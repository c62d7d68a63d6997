/*
 * Marks registry items as content loaders, adding no members of its own.
 */
package com.solvivan.rocket.applock.free;

public interface RegistryItem extends ContentLoader {
}
