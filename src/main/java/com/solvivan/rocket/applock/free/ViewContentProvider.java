/*
 * A condition that also supplies the view-based content to show.
 */
package com.solvivan.rocket.applock.free;

public interface ViewContentProvider extends Condition {

    ViewContent getContentView();
}
