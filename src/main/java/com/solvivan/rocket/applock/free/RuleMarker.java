/*
 * Tags content as a rule marker, declaring nothing beyond Content.
 */
package com.solvivan.rocket.applock.free;

public interface RuleMarker extends Content {
}
