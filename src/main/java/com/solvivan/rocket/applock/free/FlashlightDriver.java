/*
 * Defines the contract shared by the flashlight back ends. FlashlightManager may call setSurface,
 * then open, then turnOn or turnOff, and finally close.
 */
package com.solvivan.rocket.applock.free;

import android.view.SurfaceView;

public abstract class FlashlightDriver {
    protected FlashlightState state;
    protected ActivityEvent lifecycleEvent;

    public abstract void close();
    public abstract boolean open();
    public abstract void setSurface(SurfaceView surface);
    public abstract boolean turnOff();
    public abstract boolean turnOn();
}
