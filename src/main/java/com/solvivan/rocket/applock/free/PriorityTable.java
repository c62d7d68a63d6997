package com.solvivan.rocket.applock.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bridazo.test.module.setting.SettingProvider;

import java.util.HashMap;

/**
 * The alerts shown when an app is installed, by weight (InstallAlertWeights). The work process
 * registers the receiver that offers each newly installed app to them, while the install alert
 * is switched on in settings.
 */
public final class PriorityTable {

    public static void registerInstallReceiver(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(new InstallReceiver(), filter);
    }

    static final class InstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An update of an installed app brings no new app.
            if (intent.getData() != null && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
                    && SettingProvider.isAppInstallSettingEnabled(context)) {
                ItemRegistry.getInstance().items.chooseContentAndAction(intent.getData().getSchemeSpecificPart(),
                        new InstallAlertWeights(), new HashMap<String, Integer>());
            }
        }
    }

    private static final class InstallAlertWeights extends HashMap<String, Integer> {
        /**
         * Every new instance starts with exactly this one entry.
         */
        InstallAlertWeights() {
            put("PrivacyRisk", Integer.valueOf(100));
        }
    }
}
