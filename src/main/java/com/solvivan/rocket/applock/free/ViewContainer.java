/*
 * Exposes a View, whether it is shown, and a parent container; getParentContainer links containers
 * into a chain.
 */
package com.solvivan.rocket.applock.free;

import android.view.View;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public abstract interface ViewContainer
{

    public abstract ViewContainer getParentContainer();

    public abstract boolean isShown();

    public abstract View getView();
}
