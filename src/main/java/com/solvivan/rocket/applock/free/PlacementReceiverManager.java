/*
 * Registers broadcast receivers and an app lock listener that switch ad placements on and off
 * through NativePlacementActivator, PlacementActivator and ActiveAdPlacements. The single instance
 * comes from InstanceHolder. Each of its two synchronized register methods checks and sets its own
 * flag, so it adds its receivers at most once. Each method also runs its activation at once and
 * again on autopilot broadcasts, but the autopilot receivers are registered only when
 * AppStateChecker.isRemoteConfigEnabled returns false. Lock screen placements follow
 * AppLockController's enabled flag and its start and stop callbacks.
 */
package com.solvivan.rocket.applock.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

public final class PlacementReceiverManager {

    /**
     * These flags are set inside the synchronized register methods before anything is registered,
     * so a second call returns without adding duplicate receivers.
     */
    private boolean configReceiverRegistered;
    private boolean sessionReceiverRegistered;

    private PlacementReceiverManager() {
    }

    public final synchronized void registerConfigReceiver(final Context context) {
        if (!configReceiverRegistered) {

            SingletonHolder.InstanceHolder.getInstance();
            configReceiverRegistered = true;

            IntentFilter configFilter = new IntentFilter();
            configFilter.addAction("net.vallara.autopilot.CONFIG_FETCH_FINISHED");

            if (!AppStateChecker.isRemoteConfigEnabled(AutopilotTopicConfig.configName)) {
                context.registerReceiver(new BroadcastReceiver() {

                    // This per-receiver flag lets only the first CONFIG_FETCH_FINISHED broadcast
                    // rerun activateDefaultPlacements; later ones are ignored.
                    private boolean configFetched;

                    @Override
                    public void onReceive(Context context, Intent intent) {

                        if ("net.vallara.autopilot.CONFIG_FETCH_FINISHED".equals(intent.getAction())) {
                            if (!configFetched) {
                                configFetched = true;
                                activateDefaultPlacements();
                            }
                        }
                    }
                }, configFilter);
            }

            // Runs right away whether or not the receiver was registered, so default placements do
            // not wait for a config fetch.
            activateDefaultPlacements();
        }
    }

    /**
     * Adds the Done and Intruder native placements, loads them, and commits a PlacementActivator
     * that was given no names, so both sets it passes are empty. It then activates Wire and
     * AcbAdsNativeStandby.
     */
    static void activateDefaultPlacements() {

        NativePlacementActivator loader = new NativePlacementActivator();
        PlacementActivator activator = new PlacementActivator();

        SingletonHolder.InstanceHolder.getInstance();
        loader.addPlacements("Done", "Intruder");
        loader.load();
        activator.commit();

        ActiveAdPlacements.getInstance().activate(new String[]{"Wire"});
        ActiveAdPlacements.getInstance().activate(new String[]{"AcbAdsNativeStandby"});
    }

    public final synchronized void registerReceivers(Context context) {
        if (!sessionReceiverRegistered) {

            SingletonHolder.InstanceHolder.getInstance();

            sessionReceiverRegistered = true;

            // Unlike the autopilot receiver, this one has no once-only flag, so every
            // hs.app.appsflyer.result broadcast reruns activateLockerPlacements.
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    activateLockerPlacements();
                }
            }, new IntentFilter("hs.app.appsflyer.result"));

            IntentFilter filter = new IntentFilter();
            filter.addAction("net.vallara.autopilot.CONFIG_FETCH_FINISHED");
            filter.addAction("net.vallara.autopilot.SESSION_START");

            if (!AppStateChecker.isRemoteConfigEnabled(AutopilotTopicConfig.configName)) {
                context.registerReceiver(new BroadcastReceiver() {

                    // With these flags, a SESSION_START before the first fetch is ignored, the
                    // fetch triggers one activation, and the next SESSION_START triggers one more.
                    // After that, broadcasts of either kind do nothing.
                    private boolean configFetched;
                    private boolean sessionStarted;

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if ("net.vallara.autopilot.CONFIG_FETCH_FINISHED"
                                .equals(intent.getAction())) {
                            if (!configFetched) {
                                configFetched = true;
                                activateLockerPlacements();
                            }
                        } else if ("net.vallara.autopilot.SESSION_START"
                                .equals(intent.getAction())) {
                            // Only the first session start after the config fetch re-activates
                            if (configFetched && !sessionStarted) {
                                sessionStarted = true;
                                activateLockerPlacements();
                            }
                        }
                    }
                }, filter);
            }

            // Assigning the field replaces any listener already set on the controller.
            AppLockController.getInstance().listener = new AppLockController.AppLockListener() {
                @Override
                public void onAppLockStarted() {
                    SingletonHolder.InstanceHolder.getInstance();
                    NativePlacementActivator loader = new NativePlacementActivator();
                    PlacementActivator activator = new PlacementActivator();
                    if (DeviceUtils.isExpressAdSupported()) {
                        activator.activate("AppLockerExpress", "AppLockerFingerprint", "AppLockerBackup");
                    } else {
                        loader.addPlacements("AppLockerNative");
                    }
                    loader.load();
                    activator.commit();
                    ActiveAdPlacements.getInstance().activate(new String[]{"OpenScreen"});

                }

                @Override
                public void onAppLockStopped() {
                    NativePlacementActivator loader = new NativePlacementActivator();
                    PlacementActivator activator = new PlacementActivator();
                    loader.removePlacements("AppLockerNative");
                    activator.deactivate("AppLockerExpress", "AppLockerFingerprint", "AppLockerBackup");
                    loader.load();
                    activator.commit();
                    ActiveAdPlacements.getInstance().deactivate(new String[]{"OpenScreen"});
                }
            };

            // Initial run, so placements match the lock state at registration time instead of
            // waiting for a broadcast or callback.
            activateLockerPlacements();
        }
    }

    /**
     * Reads the lock's enabled state once and either turns on the lock screen placements and
     * OpenScreen or turns all of them off, then loads and commits in the same order as the other
     * paths.
     */
    static void activateLockerPlacements() {

        NativePlacementActivator loader = new NativePlacementActivator();
        PlacementActivator activator = new PlacementActivator();

        SingletonHolder.InstanceHolder.getInstance();
        if (AppLockController.getInstance().enabled.get()) {
            // Express placements or the native one, depending on the lock screen ad type
            if (DeviceUtils.isExpressAdSupported()) {
                activator.activate("AppLockerExpress", "AppLockerFingerprint", "AppLockerBackup");
            } else {
                loader.addPlacements("AppLockerNative");
            }
            ActiveAdPlacements.getInstance().activate(new String[]{"OpenScreen"});
        } else {
            // Both kinds are turned off regardless of device support, so this works whichever kind
            // an earlier enabled call chose.
            loader.removePlacements("AppLockerNative");
            activator.deactivate("AppLockerExpress", "AppLockerFingerprint", "AppLockerBackup");
            ActiveAdPlacements.getInstance().deactivate(new String[]{"OpenScreen"});
        }

        loader.load();
        activator.commit();
    }

    /**
     * Static holder: its final field is created during class initialisation, which runs once, so
     * getInstance always returns the same object, and the private constructor leaves this as the
     * only one.
     */
    public static final class InstanceHolder {

        private static final PlacementReceiverManager instance = new PlacementReceiverManager();

        public static PlacementReceiverManager getInstance() {
            return instance;
        }

    }

    public static final class PlacementLists {

        /**
         * A mutable list built as an anonymous ArrayList subclass and returned directly by
         * getOpenScreenPlacements, so a caller that changes it changes it for every later caller.
         */
        private static final List<String> openScreenPlacements = new ArrayList<String>() {{
            add("OpenScreen");
        }};

        /**
         * DonePage gives Wire and OpenScreen in a new list, any other type gives an empty one, and
         * null throws NullPointerException from the String switch.
         */
        public static List<String> getPlacements(String type) {
            List<String> placements = new ArrayList<>();
            switch (type) {

                case "DonePage":

                    placements.add("Wire");
                    placements.add("OpenScreen");

                    break;
                default:
                    break;
            }
            return placements;
        }

        public static List<String> getOpenScreenPlacements() {
            return openScreenPlacements;
        }
    }
}
