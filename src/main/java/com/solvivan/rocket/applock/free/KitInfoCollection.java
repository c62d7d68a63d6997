package com.solvivan.rocket.applock.free;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * What the kits are told about the app: its identifier, the installer that put it on the device
 * and the kits that run.
 */
public final class KitInfoCollection {
    public final String appIdentifier;
    public final String installerPackageName;
    public final List<Kit> kits;

    public KitInfoCollection(Context context, String appIdentifier, String installerPackageName, Collection<Kit> kits) {
        this.appIdentifier = appIdentifier;
        this.installerPackageName = installerPackageName != null ? installerPackageName
                : context.getPackageManager().getInstallerPackageName(context.getPackageName());
        this.kits = new ArrayList<>(kits);
    }
}
