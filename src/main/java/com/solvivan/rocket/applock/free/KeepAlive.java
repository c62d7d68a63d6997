/*
 * Marker annotation with runtime retention, so reflection can find it on annotated elements.
 */
package com.solvivan.rocket.applock.free;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface KeepAlive {
}
