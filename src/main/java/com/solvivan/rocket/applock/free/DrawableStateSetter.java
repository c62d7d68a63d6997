/*
 * Calls DrawableContainer's declared setConstantState method through reflection, looking it up
 * once and caching the result in static fields.
 */
package com.solvivan.rocket.applock.free;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;

import java.lang.reflect.Method;

public final class DrawableStateSetter {
    /**
     * Still null after the lookup when the method was not found.
     */
    private static Method setConstantStateMethod;
    private static boolean lookupDone;

    public DrawableStateSetter() {
    }

    public static boolean setConstantState(DrawableContainer container, Drawable.ConstantState state) {
            // lookupDone is set even when the lookup fails, so a missing method is not searched
            // for again.
            if(!lookupDone) {
                try {
                    setConstantStateMethod = DrawableContainer.class.getDeclaredMethod("setConstantState", new Class[]{DrawableContainer.DrawableContainerState.class});
                    setConstantStateMethod.setAccessible(true);
                } catch (NoSuchMethodException e) {
                    ;
                }

                lookupDone = true;
            }

            // Returns true only when invoke succeeds; a missing method or any exception from
            // invoke gives false.
            if(setConstantStateMethod != null) {
                try {
                    setConstantStateMethod.invoke(container, new Object[]{state});
                    return true;
                } catch (Exception e) {
                    ;
                }
            }

            return false;
    }
}
