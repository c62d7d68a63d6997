/*
 * Adds home-screen shortcuts in two independent ways: a broadcast to the launcher's legacy
 * install-shortcut action, and, on API 26 and later, a pinned-shortcut request made through
 * reflection on the system shortcut service. The two methods share no state. The broadcast is sent
 * on every call, while the pinned request can end silently at several checks.
 */
package com.solvivan.rocket.applock.free;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.drawable.Icon;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ShortcutUtils {
    /**
     * Wraps a LAUNCHER-category MAIN intent for cls inside the install-shortcut broadcast. The
     * "duplicate" extra set to false asks the launcher not to add a second shortcut with the same
     * name.
     */
    public static void createLauncherShortcut(Context context, Class<?> cls, String label, int iconRes) {
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra("duplicate", false);
        intent.putExtra("android.intent.extra.shortcut.NAME", label);
        intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(context, iconRes));
        Intent launchIntent = new Intent("android.intent.action.MAIN");
        launchIntent.setClass(context, cls);
        launchIntent.setAction("android.intent.action.MAIN");
        launchIntent.putExtra("duplicate", false);
        launchIntent.addCategory("android.intent.category.LAUNCHER");
        intent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        context.sendBroadcast(intent);
    }

    @TargetApi(26)
    public static void requestPinnedShortcut(Context context, String shortcutId, int iconRes, String shortLabel, Intent intent) {
        Icon createWithResource = Icon.createWithResource(context, iconRes);
        // ShortcutInfo requires an intent with an action, so an intent without one makes the
        // method return without doing anything.
        if (!TextUtils.isEmpty(intent.getAction())) {
            Object systemService = context.getSystemService(Context.SHORTCUT_SERVICE);
            try {
                // Every platform call goes through reflection, so a missing class or method ends
                // up in the catch blocks below. When the launcher does not support pinning,
                // nothing is requested.
                if (((Boolean) systemService.getClass().getMethod("isRequestPinShortcutSupported", new Class[0]).invoke(systemService, new Object[0])).booleanValue()) {
                    Object builder = Class.forName("android.content.pm.ShortcutInfo$Builder").getConstructor(new Class[]{Context.class, String.class}).newInstance(new Object[]{context, shortcutId});
                    builder.getClass().getDeclaredMethod("setIcon", new Class[]{Icon.class}).invoke(builder, new Object[]{createWithResource});
                    Method method = builder.getClass().getMethod("setShortLabel", new Class[]{CharSequence.class});
                    Object[] args = new Object[1];
                    args[0] = shortLabel;
                    method.invoke(builder, args);
                    method = builder.getClass().getMethod("setIntent", new Class[]{Intent.class});
                    args = new Object[1];
                    args[0] = intent;
                    method.invoke(builder, args);
                    Object invoke = builder.getClass().getMethod("build", new Class[0]).invoke(builder, new Object[0]);
                    // The parameter type is taken from the runtime class of the built object, so
                    // the lookup only matches if that class is exactly ShortcutInfo.
                    method = systemService.getClass().getMethod("requestPinShortcut", new Class[]{invoke.getClass(), IntentSender.class});
                    args = new Object[2];
                    args[0] = invoke;
                    // A null IntentSender means no callback is sent after the user confirms the
                    // pin.
                    args[1] = null;
                    method.invoke(systemService, args);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
            } catch (InvocationTargetException e3) {
                e3.printStackTrace();
            } catch (ClassNotFoundException e4) {
                e4.printStackTrace();
            } catch (InstantiationException e5) {
                e5.printStackTrace();
            }
        }
    }
}
