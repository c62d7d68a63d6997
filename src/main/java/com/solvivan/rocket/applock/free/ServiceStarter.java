/*
 * Starts a service from the given context. A null context does nothing, and any Throwable from
 * startService is swallowed.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.content.Intent;

/**
 * 安全启动服务
 */

public final class ServiceStarter {
    public static void startServiceSafely(Context context, Intent intent) {
        if (context != null) {
            try {
                context.startService(intent);
            } catch (Throwable e) {
                new StringBuilder("error-->").append(e);
            }
        }
    }
}
