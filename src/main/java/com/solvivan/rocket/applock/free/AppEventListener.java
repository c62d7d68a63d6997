/*
 * Callback that receives an app event as a name and an info string.
 */
package com.solvivan.rocket.applock.free;

public interface AppEventListener  {

    void onAppEvent(String name, String info);
}
