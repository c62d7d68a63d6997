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
     * Uses the launcher install-shortcut broadcast. Nothing reports whether any launcher acted on
     * it. "duplicate" false asks the launcher not to add a second copy.
     */
    public static void createLauncherShortcut(Context context, Class<?> cls, String str, int i) {
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra("duplicate", false);
        intent.putExtra("android.intent.extra.shortcut.NAME", str);
        intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(context, i));
        Intent intent2 = new Intent("android.intent.action.MAIN");
        intent2.setClass(context, cls);
        intent2.setAction("android.intent.action.MAIN");
        intent2.putExtra("duplicate", false);
        intent2.addCategory("android.intent.category.LAUNCHER");
        intent.putExtra("android.intent.extra.shortcut.INTENT", intent2);
        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        context.sendBroadcast(intent);
    }

    @TargetApi(26)
    public static void requestPinnedShortcut(Context context, String str, int i, String str2, Intent intent) {
        Icon createWithResource = Icon.createWithResource(context, i);
        // ShortcutInfo requires an intent with an action. Without one this method does nothing at
        // all.
        if (!TextUtils.isEmpty(intent.getAction())) {
            Object systemService = context.getSystemService(Context.SHORTCUT_SERVICE);
            try {
                // If the launcher does not support pinning, nothing happens and there is no
                // fallback to the broadcast.
                if (((Boolean) systemService.getClass().getMethod("isRequestPinShortcutSupported", new Class[0]).invoke(systemService, new Object[0])).booleanValue()) {
                    Object builder = Class.forName("android.content.pm.ShortcutInfo$Builder").getConstructor(new Class[]{Context.class, String.class}).newInstance(new Object[]{context, str});
                    builder.getClass().getDeclaredMethod("setIcon", new Class[]{Icon.class}).invoke(builder, new Object[]{createWithResource});
                    Method method = builder.getClass().getMethod("setShortLabel", new Class[]{CharSequence.class});
                    Object[] objArr = new Object[1];
                    objArr[0] = str2;
                    method.invoke(builder, objArr);
                    method = builder.getClass().getMethod("setIntent", new Class[]{Intent.class});
                    objArr = new Object[1];
                    objArr[0] = intent;
                    method.invoke(builder, objArr);
                    Object invoke = builder.getClass().getMethod("build", new Class[0]).invoke(builder, new Object[0]);
                    // The method is looked up by the runtime class of the built ShortcutInfo.
                    method = systemService.getClass().getMethod("requestPinShortcut", new Class[]{invoke.getClass(), IntentSender.class});
                    objArr = new Object[2];
                    objArr[0] = invoke;
                    // A null IntentSender means no callback arrives when the user accepts the pin.
                    objArr[1] = null;
                    method.invoke(systemService, objArr);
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
