/*
 * Watches app-op changes and, once the usage-stats op reads as allowed for this app's uid and
 * package, stops watching and sends hint dismissal to the owner's main-thread handler.
 */
package com.solvivan.rocket.applock.free;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.os.Build;
import android.os.Process;

import com.tormerio.app.framework.HSApplication;

final class OpChangedListener implements AppOpsManager.OnOpChangedListener {

    final PermissionHintOverlay owner;
    final AppOpsManager appOps;

    OpChangedListener(PermissionHintOverlay owner, AppOpsManager appOps) {
        super();
        this.owner = owner;
        this.appOps = appOps;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public final void onOpChanged(String op, String packageName) {
        // Any reported op change leads to a fresh check; the listener stops watching before
        // posting so later changes cannot post the dismissal again.
        if (appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), HSApplication.getContext().getPackageName()) == AppOpsManager.MODE_ALLOWED) {
            appOps.stopWatchingMode(this);
            owner.handler.post(new OpChangedTask(this));
        }
    }

}
