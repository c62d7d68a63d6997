/*
 * Maps configuration values to a switch style; each style holds the SwitchAnimator that animate
 * delegates to.
 */
package com.solvivan.rocket.applock.free;

import android.view.View;

public enum SwitchAnimation {
    SwitchStyle1(new SlideSwitchAnimator()),
    SwitchStyle2(new InstantSwitchAnimator());

    private static final SwitchAnimation DEFAULT_STYLE = SwitchStyle1;
    private static SwitchAnimation[] VALUES = SwitchAnimation.values();

    private SwitchAnimator animator;

    SwitchAnimation(SwitchAnimator animator) {
        this.animator = animator;
    }

    public void animate(AdWrapper root, View oldView, View newView, Runnable callback) {
        animator.animate(root, oldView, newView, callback);
    }

    /**
     * A string first matches a style name ignoring case and is otherwise read as an index; an
     * Integer is used directly as an index. For example, "switchstyle2" and "1" both give
     * SwitchStyle2, while "5", a negative index, null or any other type give the default
     * SwitchStyle1.
     */
    public static SwitchAnimation fromValue(Object value) {
        if (value == null) {
            return SwitchAnimation.DEFAULT_STYLE;
        }
        if (value instanceof String) {
            String name = (String) value;
            for (SwitchAnimation anim : VALUES) {
                if (name.equalsIgnoreCase(anim.name())) {
                    return anim;
                }
            }
            try {
                int index = Integer.parseInt(name);
                // An out-of-range index throws into the catch below, which reports it and returns
                // the default.
                return SwitchAnimation.VALUES[index];
            } catch (Exception e) {
                try { ExceptionReporter.logException(e); } catch (Throwable ignore) {}
                return DEFAULT_STYLE;
            }
        } else if (value instanceof Integer) {
            try {
                int index = (Integer) value;
                return SwitchAnimation.VALUES[index];
            } catch (Exception e) {
                try { ExceptionReporter.logException(e); } catch (Throwable ignore) {}
                return DEFAULT_STYLE;
            }
        }
        return SwitchAnimation.DEFAULT_STYLE;
    }
}
