/*
 * A registry item under the key "PrivacyRisk" shows a privacy-risk alert window over other apps
 * for a package. It only acts when a password is set and usage access is granted. A remote flag
 * picks the scene view or the plain view. Each view is attached once, when overlay permission
 * exists; it then gets a receiver for CLOSE_SYSTEM_DIALOGS and its view events are logged. The
 * callback gets true whenever the preconditions hold, whether or not a window was attached, and
 * false otherwise.
 */
package com.solvivan.rocket.applock.free;

import android.content.IntentFilter;
import android.view.View;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.privacyrisk.PrivacyRiskSceneView;
import com.bridazo.test.module.appprotect.privacyrisk.PrivacyRiskView;

public final class PrivacyRiskAlertHandler implements RegistryItem {
  @Override
  public final String getKey() {
    return "PrivacyRisk";
  }

  @Override
  public final void load(String packageName, ContentLoader.LoadCallback callback) {
    if (AppLockProvider.isPasswordAlreadySet() && VendorPermissionHelper.hasUsageStatsAccess()) {
      // The flag defaults to false, so without config the plain PrivacyRiskView is used.
      if (RemoteConfig.getBoolean("topic-72jvhpiyp", "if_scenes_exist", false)) {
        PrivacyRiskSceneView privacyRiskSceneView =
            (PrivacyRiskSceneView) View.inflate(HSApplication.xv(), R.layout.g7, null);
        privacyRiskSceneView.setPackageName(packageName);
        if (FloatWindowPermission.isOverlayPermitted()) {
          // The attached flag keeps the same view from being added to the window manager twice.
          if (!privacyRiskSceneView.attached) {
            try {
              privacyRiskSceneView.windowManager.addView(privacyRiskSceneView, privacyRiskSceneView.layoutParams);
              // attached is set only after addView succeeds. If addView throws, the receiver is
              // not registered and nothing is logged for the view.
              privacyRiskSceneView.attached = true;
              IntentFilter homeKeyFilter = new IntentFilter();
              // The system broadcasts CLOSE_SYSTEM_DIALOGS on events such as a home key press,
              // which the view's receiver handles.
              homeKeyFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
              privacyRiskSceneView.getContext().registerReceiver(privacyRiskSceneView.homeKeyReceiver, homeKeyFilter);
              AnalyticsTracker.logEvent("SystemEvent_ApplockAlert_Viewed");
              AnalyticsTracker.logEvent("Scenes_InstallAlert_Viewed");
            } catch (Exception exception) {
              exception.printStackTrace();
            }
          }
        }
      } else {
        PrivacyRiskView privacyRiskView =
            (PrivacyRiskView) View.inflate(HSApplication.xv(), R.layout.jl, null);
        privacyRiskView.setPackageName(packageName);
        if (FloatWindowPermission.isOverlayPermitted()) {
          if (!privacyRiskView.attached) {
            try {
              privacyRiskView.windowManager.addView(privacyRiskView, privacyRiskView.layoutParams);
              privacyRiskView.attached = true;
              IntentFilter homeKeyFilter = new IntentFilter();
              homeKeyFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
              privacyRiskView.getContext().registerReceiver(privacyRiskView.homeKeyReceiver, homeKeyFilter);
              AnalyticsTracker.logEvent("SystemEvent_ApplockAlert_Viewed");
            } catch (Exception exception) {
              exception.printStackTrace();
            }
          }
        }
      }
      // Logged and reported as success even when overlay permission is missing or attaching
      // failed.
      AnalyticsTracker.logEventWithPairs("Security_InstallAppSuccessfully", new String[]{"Type", "AppLock"});
      callback.onResult(true);
      return;
    }
    callback.onResult(false);
  }
}
