package com.solvivan.rocket.applock.free;

import java.lang.annotation.Documented;

/**
 * Marks classes of the ads SDK that apps are not meant to use directly.
 */
@Documented
public @interface AdsInternal {
}
