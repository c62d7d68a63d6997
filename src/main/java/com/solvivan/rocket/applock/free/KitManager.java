/*
 * KitManager keeps kits keyed by identifier and starts them only when it becomes the process-wide
 * instance through setInstance. Each kit's initialize call runs as its own executor task. A
 * counter shared by those tasks starts at the kit count and drops after each success, and the task
 * that brings it to zero posts onSuccess to the handler. A kit that throws posts onFailure
 * instead. getKit looks kits up by type, and Builder gathers the parts, reading debuggable from
 * the application flags.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.util.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sets up the app's kits (such as the crash report kit) on its executor, once, and tells the
 * init callback on the handler's thread when all are done or one failed.
 */
public final class KitManager {
    /**
     * volatile so that getInstance, which takes no lock, sees the manager written inside the
     * synchronized setInstance.
     */
    private static volatile KitManager instance;

    public final Context context;
    private final Map<String, Kit> kits;
    private final PriorityExecutor executor;
    private final Handler handler;
    private final DefaultKitSettings settings;
    public final boolean debuggable;
    private final KitInitCallback initCallback;
    public final KitInfoCollection kitInfo;

    /**
     * Starts nothing; the kits are set up only when this manager is passed to setInstance.
     */
    public KitManager(Context context, Map<String, Kit> kits, PriorityExecutor executor, Handler handler,
                      DefaultKitSettings settings, boolean debuggable, KitInitCallback initCallback,
                      KitInfoCollection kitInfo) {
        this.context = context;
        this.kits = kits;
        this.executor = executor;
        this.handler = handler;
        this.settings = settings;
        this.debuggable = debuggable;
        this.initCallback = initCallback;
        this.kitInfo = kitInfo;
    }

    /**
     * Returns null until setInstance has run.
     */
    public static KitManager getInstance() {
        return instance;
    }

    /**
     * Installs the manager and starts its kits; a second call keeps the first manager.
     */
    public static synchronized void setInstance(KitManager manager) {
        // The check and start happen under the class lock, so two concurrent calls cannot both
        // start kits.
        if (instance == null) {
            instance = manager;
            manager.start();
        }
    }

    /**
     * Later kits overwrite earlier ones with the same identifier; for example, kits A("x") then
     * B("x") leave only B under "x".
     */
    public static Map<String, Kit> toKitMap(Collection<? extends Kit> kits) {
        Map<String, Kit> map = new HashMap<>();
        for (Kit kit : kits) {
            map.put(kit.getIdentifier(), kit);
        }
        return map;
    }

    /**
     * Returns the first kit in the map's iteration order that is an instance of kitClass,
     * subclasses included; with several matches the order decides which one, and with none the
     * result is null.
     */
    public <T extends Kit> T getKit(Class<T> kitClass) {
        for (Kit kit : kits.values()) {
            if (kitClass.isInstance(kit)) {
                return kitClass.cast(kit);
            }
        }
        return null;
    }

    private void start() {
        // Shared by all tasks; with three kits it goes 3, 2, 1, 0, and only the task reaching 0
        // reports success, whatever order they finish in.
        final AtomicInteger remaining = new AtomicInteger(kits.size());
        // With no kits no task would ever decrement the counter, so success is posted at once.
        if (kits.isEmpty()) {
            notifySuccess();
            return;
        }
        for (final Kit kit : kits.values()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        kit.initialize(context);
                        settings.log(Log.DEBUG, "Kit " + kit.getIdentifier() + " initialized");
                    } catch (final Exception e) {
                        settings.log(Log.ERROR, "Kit " + kit.getIdentifier() + " failed: " + e);
                        // Moves the failure callback from the executor thread to the handler's
                        // thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                initCallback.onFailure(e);
                            }
                        });
                        return;
                    }
                    if (remaining.decrementAndGet() == 0) {
                        notifySuccess();
                    }
                }
            });
        }
    }

    /**
     * Runs the success callback on the handler's thread, handing it this manager.
     */
    private void notifySuccess() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                initCallback.onSuccess(KitManager.this);
            }
        });
    }

    /**
     * Collects the parts of a KitManager; OptimizerApplication fills the ones that are still
     * unset.
     */
    public static final class Builder {
        public final Context context;
        public Kit[] kits;
        public PriorityExecutor executor;
        public Handler handler;
        public DefaultKitSettings settings;
        public boolean debuggable;
        public String appIdentifier;
        public String installerPackageName;
        public KitInitCallback initCallback;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
            // The default comes from the FLAG_DEBUGGABLE bit; the field is public, so a caller may
            // overwrite it before the manager is built.
            this.debuggable = (this.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }
}
