/*
 * A Condition that also supplies the ContentWithView shown as its card.
 */
package com.solvivan.rocket.applock.free;

public interface Placement extends Condition {
    ContentWithView getCardProvider();
}
