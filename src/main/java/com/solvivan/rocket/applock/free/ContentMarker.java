/*
 * Marker type: an ActionListener that adds no members of its own.
 */
package com.solvivan.rocket.applock.free;

public interface ContentMarker extends ActionListener {
}
