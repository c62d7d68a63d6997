/*
 * Holds the shared state of a loaded ad: pricing copied from its source config, an expiry
 * schedule, an optional timeout, listener slots and debug tracking. The constructor computes an
 * absolute expiry time and posts a two-stage expiry timer to the shared ad handler. The listener
 * setters and reset() also post to that handler, so timer and listener fields change on its thread
 * and each change lands after the call returns. reset() cancels both timers, clears the listeners
 * and then calls destroy(), which subclasses extend to free vendor objects.
 */
package com.solvivan.rocket.applock.free;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.Map;

import net.vallara.canary.Canary;

public abstract class AdBase {
    static final String TAG = AdBase.class.getSimpleName();
    public float cpm;
    /**
     * Absolute expiry in epoch seconds: the vendor's expire seconds are added to the current time
     * in fractional seconds, then the sum is truncated.
     */
    public long expireTime;
    public float ecpm;
    public boolean clicked;
    public Throwable creationStack;
    protected String slotId;
    protected String uiTag;
    CountdownTimer expireTimer;
    private CountdownTimer timeoutTimer;
    ExpiredListener expiredListener;
    TimeoutListener timeoutListener;
    ResourceHolder resourceHolder;
    /**
     * Set only by the second expiry stage, and read by isExpired().
     */
    boolean expired;
    /**
     * Stays -1 unless a subclass sets it, and while negative setTimeoutListener is ignored.
     * Otherwise it is the timer delay, in the same unit as the millisecond delays given to the
     * expiry timers.
     */
    protected int timeout = -1;
    protected AdSourceConfig adConfig;
    /**
     * Keeps the expiry timer from being scheduled twice; reset() clears it.
     */
    private boolean expireScheduled;
    private boolean timeoutStarted;

    AdBase(AdSourceConfig config) {
        this.adConfig = config;
        this.cpm = this.adConfig.cpm;
        this.ecpm = this.adConfig.ecpm;
        this.expireTime = (long) (this.adConfig.vendor.getExpireSeconds() + (System.currentTimeMillis() / 1000.0));
        AdHandlerManager.Holder.getInstance().handler.post(new Runnable() {
            @Override
            public final void run() {
                if (!expireScheduled) {
                    expireScheduled = true;
                    if (expireTimer != null) {
                        expireTimer.cancel();
                        expireTimer = null;
                    }

                    // Seconds left until expiry, measured when the handler runs rather than at
                    // construction, so any queue delay is already taken off.
                    long duration = expireTime - (System.currentTimeMillis() / 1000);

                    // The first stage fires 10 seconds early so that the second, 10-second stage
                    // ends at the expiry time. Example: 3600 seconds left gives a warning at 3590
                    // s and expiry at 3600 s. With 5 seconds left nothing is subtracted, so expiry
                    // lands at 15 s, after expireTime.
                    if (duration > 10) {
                        duration -= 10;
                    }

                    // A time already past clamps to 0, so both stages still run and expiry follows
                    // 10 seconds later.
                    if (duration < 0) {
                        duration = 0;
                    }

                    // Warn shortly before the expire time, then mark the ad as expired 10 seconds later
                    expireTimer = new CountdownTimer();
                    expireTimer.start(new Runnable() {
                        @Override
                        public final void run() {
                            // The warning is only logged, and only when a listener is set; the
                            // listener itself is called only in the second stage.
                            if (expiredListener != null) {
                                AdLogger.log(TAG, "onAdWillExpired");
                            }
                            if (expireTimer != null) {
                                expireTimer.cancel();
                            }
                            // Replaces the finished first-stage timer so that a later cancel, such
                            // as the one in reset(), reaches the second stage.
                            expireTimer = new CountdownTimer();
                            expireTimer.start(new Runnable() {
                                @Override
                                public final void run() {
                                    expired = true;
                                    if (expiredListener != null) {
                                        expiredListener.onExpired(AdBase.this);
                                        AdLogger.log(TAG, "onAdExpired");
                                    }
                                }
                            }, 10000);
                        }
                    }, duration * 1000);

                    AdLogger.log(TAG, "StartExpiredTime");
                }
            }
        });
    }

    public static Activity getCurrentActivity() {
        return null;
    }

    /**
     * In debug builds with the registry enabled, ads are tracked per placement name. This removes
     * the ad from its placement's list, or drops the placement key when that list is already
     * empty. It then releases the resource holder and nulls it so a second call skips it, and
     * hands this object to the leak watcher through SystemUtils.runSafely.
     */
    protected void destroy() {
        AdRegistry adRegistry = AdRegistry.Holder.getInstance();
        if (AdLogger.isDebug() && adRegistry.enabled) {
            if (!adRegistry.adsByPlacement.isEmpty()
                    && adRegistry.adsByPlacement.containsKey(adConfig.placementName)) {
                if (!adRegistry.adsByPlacement.get(adConfig.placementName).isEmpty()) {
                    adRegistry.adsByPlacement.get(adConfig.placementName).remove(this);
                } else {
                    adRegistry.adsByPlacement.remove(adConfig.placementName);
                }
            }
        }
        if (resourceHolder != null) {
            resourceHolder.release();
            resourceHolder = null;
        }
        SystemUtils.runSafely(new Runnable() {
            @Override
            public final void run() {
                Canary.refWatcher.watch(AdBase.this);
            }
        }, "Canary");
    }

    /**
     * The listener is stored on the handler thread, so when called from the constructing thread it
     * is queued behind the constructor's expiry-scheduling post.
     */
    public final void setExpiredListener(final ExpiredListener listener) {
        AdHandlerManager.Holder.getInstance().handler.post(new Runnable() {
            @Override
            public final void run() {
                expiredListener = listener;
            }
        });
    }

    public final void setTimeoutListener(final TimeoutListener listener) {
        // With a negative timeout the call returns before queuing anything, so the listener is
        // never stored. A non-null listener starts one timer, which calls whichever listener is
        // current when it fires. A further non-null listener only swaps that target. Null cancels
        // the timer, so the next non-null listener starts a fresh one.
        if (timeout < 0) {
            // Timeout is not supported
            return;
        }
        AdHandlerManager.Holder.getInstance().handler.post(new Runnable() {
            @Override
            public final void run() {
                timeoutListener = listener;
                if (listener == null) {
                    // cancel timer
                    timeoutStarted = false;
                    if (timeoutTimer != null) {
                        timeoutTimer.cancel();
                        timeoutTimer = null;
                    }
                } else {
                    // schedule timer
                    if (!timeoutStarted) {
                        timeoutStarted = true;
                        timeoutTimer = new CountdownTimer();
                        timeoutTimer.start(new Runnable() {
                            @Override
                            public final void run() {
                                if (timeoutListener != null) {
                                    timeoutListener.onTimeout(AdBase.this);
                                }
                            }
                        }, timeout);
                    }
                }
            }
        });
    }

    public final void setUiTag(String uiTag) {
        this.uiTag = uiTag;
    }


    public abstract boolean checkViews(Object containerView);

    /**
     * Records a stack trace in debug builds. Then, on the handler thread, it cancels both timers
     * and clears their guard flags so they can be scheduled again, drops both listeners and calls
     * destroy().
     */
    public void reset() {
        if (AdLogger.isDebug()) {
            creationStack = new Throwable();
        }
        AdHandlerManager.Holder.getInstance().handler.post(new Runnable() {
            @Override
            public final void run() {
                expireScheduled = false;
                if (expireTimer != null) {
                    expireTimer.cancel();
                    expireTimer = null;
                }
                timeoutStarted = false;
                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                    timeoutTimer = null;
                }
                expiredListener = null;
                timeoutListener = null;
                destroy();
            }
        });
    }

    /**
     * Reports ad_show_impression with the config's parameters plus the UI tag, which stays null
     * until setUiTag is called.
     */
    protected final void reportImpression() {
        Map<String, String> exData = AdEventReporter.buildParams(adConfig);
        exData.put("ui_tag", uiTag);
        AdEventReporter.logEvent("ad_show_impression", exData, 1);
    }

    public void onPrepared() {
    }

    public String describe() {
        StringBuilder builder = new StringBuilder();
        builder.append("vendor = ").append(this.adConfig.vendor);
        builder.append(", cpmInfo = ").append(cpm);
        builder.append(", ecpm = ").append(ecpm);
        builder.append(", expireTime = ").append((int) expireTime);
        return builder.toString();
    }

    public final AdVendorConfig getVendor() {
        return adConfig.vendor;
    }

    public final AdSourceConfig getAdConfig() {
        return adConfig;
    }

    /**
     * Returns null when info reporting is off. Otherwise it builds JSON holding ecpm (only when
     * positive), the group sequence, the sequence within the group and the request count, and
     * returns it encoded by InfoEncoder.
     */
    public String buildInfo() {
        if (AdInfoSettings.Holder.getInstance().isInfoEnabled()) {
            JsonObject object = new JsonObject();
            if (ecpm > 0) {
                object.addProperty("ecpm", ecpm);
            }
            object.addProperty("gSeq", adConfig.getGroupSequence());
            object.addProperty("seqInG", adConfig.getSequenceInGroup());
            object.addProperty("pCnt", adConfig.requestInfo.count);

            String infoStr = object.size() > 0 ? object.toString() : null;
            if (infoStr != null) {
                return InfoEncoder.encode(infoStr);
            }
        }
        return null;
    }

    public boolean isExpired() {
        AdLogger.log(TAG, "isExpired: " + expired);
        return expired;
    }

    public void onDetached() {
    }

    public String getAdTypeTag() {
        return "";
    }

    /**
     * Gives one of three results: null when info reporting is off, an empty object when buildInfo
     * returns null or empty, or an object holding the encoded string under "info".
     */
    public final JsonObject buildInfoObject() {
        String info = buildInfo();
        if (AdInfoSettings.Holder.getInstance().isInfoEnabled()) {
            JsonObject object = new JsonObject();
            if (!TextUtils.isEmpty(info)) {
                object.addProperty("info", info);
            }
            return object;
        }
        return null;
    }

    public interface ExpiredListener {
        void onExpired(AdBase ad);
    }

    public interface TimeoutListener {
        void onTimeout(AdBase ad);
    }
}
