package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.content.Intent;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.tormerio.app.framework.HSApplication;

import java.util.Map;

/**
 * Listens for the install attribution of AppsFlyer: when it arrives it is stored as
 * {@link AttributionData} and announced with the hs.app.appsflyer.result broadcast, which only
 * holders of the app's receiver permission hear.
 */
public final class AppStartupHelper {

    public static void start() {
        final Context context = HSApplication.getContext();
        AppsFlyerLib.getInstance().registerConversionListener(context, new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                AttributionData.save(conversionData);
                Intent intent = new Intent("hs.app.appsflyer.result");
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent, ReceiverPermission.getPermission(context));
            }

            @Override
            public void onInstallConversionFailure(String error) {
                AutopilotLogger.log("Attribution failed: " + error);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attribution) {
            }

            @Override
            public void onAttributionFailure(String error) {
            }
        });
    }
}
