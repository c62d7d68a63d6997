/*
 * Waits a minute after each user-present event and, if the app is then not in the foreground,
 * walks a prioritised list of registered content until one reports itself valid; that one is
 * logged and reset. Screen-off cancels the pending run and clears the active flag, which also
 * stops a walk already in progress. The singleton registers with the screen event bus once, in its
 * constructor, and all timing and continuation go through a main-looper handler.
 */
package com.solvivan.rocket.applock.free;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Iterator;

public class UserPresentDelayer {
    private static volatile UserPresentDelayer instance;
    /**
     * Bound to the main looper, so the delayed check and each step of the walk run on the main
     * thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The delayed check selects its candidates from this holder.
     */
    private final ContentHolder<ScanRequestCallbacks> listeners = new ContentHolder<>();
    /**
     * Set true when a walk starts and false on screen-off; volatile, so a value written on one
     * thread is seen on others.
     */
    volatile boolean active;
    // Runs a while after the user is present and shows the first valid content by priority.
    private final Runnable delayedCheck = new Runnable() {
        @Override
        public final void run() {
            if (!AppState.getInstance().isForeground()) {
                // The three maps give per-id priority numbers to the logger, and select returns
                // the candidates in result.items; an id may appear in more than one map with
                // different numbers, e.g. JunkWithoutPermission is 650 in the first and 651 in the
                // second.
                ContentHolder.Result result = listeners.select(new EventLogger("UserPresentDelayed", null).withPriorities(new HashMap<String, Integer>() {
                            {
                                put("ExternalPhotoVault", 1000);
                                put("SpecificApps", 700);
                                put("JunkWithoutPermission", 650);
                                put("AppCacheWithPer", 650);
                                put("FullScanExternal", 250);
                            }
                        }, new HashMap<String, Integer>() {
                            {
                                put("BoostExternalUserPresentRamBoost", 900);
                                put("BoostExternalUserPresentAppBoost", 850);
                                put("ExternalCpu", 800);
                                put("ExternalBatteryCooler", 799);
                                put("BatteryExternalUserPresentDelaydeABatteryOverConsumed", 750);
                                put("BoostExternalUserPresentMemoryBoost", 700);
                                put("JunkWithoutPermission", 651);
                                put("JunkExternalJunkFound", 650);
                                put("DataThievesExternal", 600);
                                put("SecurityExternalClipboardOnceADay", 570);
                                put("SecurityExternalBrowsingHistory", 550);
                                put("SecurityExternalClipboard", 500);
                                put("JunkExternalLongTimeNoClean", 450);
                                put("SecurityExternalSecurity", 350);
                                put("ExternalDownloadsClean", 200);
                                put("ExternalDownloadsCleanOnlyOne", 510);
                            }
                        }, new HashMap<String, Integer>() {
                            {
                                put("ExternalWhatsAppClean", 240);
                                put("ExternalPhotoManager", 230);
                                put("ExternalBigFiles", 220);
                                put("ExternalFileScan", 200);
                            }
                        }));

                // Must be set before dispatchNext, which stops at once while active is false.
                active = true;
                dispatchNext(result.items.iterator(), new ContentReadyCallback() {
                    @Override
                    public final void onContentReady(ScanRequestCallbacks scanRequestCallbacks) {
                        // Only the chosen content is logged and reset; when no candidate is valid,
                        // this callback is never called.
                        if (scanRequestCallbacks != null) {
                            new EventLogger("UserPresentDelayed", scanRequestCallbacks.getContentId()).log();
                            scanRequestCallbacks.reset();
                        }
                    }
                });
            }
        }
    };

    private UserPresentDelayer() {
        ScreenEventBus.getInstance().register(new ScreenEventBus.ScreenEventListener() {

            @Override
            public final void onScreenOff() {
                // Clearing active ends a walk that is waiting on a validity answer: the next
                // dispatchNext step sees false and stops.
                active = false;
                UserPresentDelayer.this.handler.removeCallbacks(delayedCheck);
            }

            @Override
            public final void onUserPresent(boolean afterScreenOff) {
                // Removing first means repeated user-present events restart the one-minute wait
                // rather than stacking runs; 60000 ms is 60 seconds.
                UserPresentDelayer.this.handler.removeCallbacks(delayedCheck);
                UserPresentDelayer.this.handler.postDelayed(delayedCheck, 60000L);
            }
        });
    }

    public static UserPresentDelayer getInstance() {
        if (instance == null) {
            synchronized (UserPresentDelayer.class) {
                if (instance == null) {
                    instance = new UserPresentDelayer();
                }
            }
        }
        return instance;
    }

    // Checks the candidates one by one and hands the first valid one to the callback.
    private void dispatchNext(final Iterator iterator, final ContentReadyCallback contentReadyCallback) {
        // Stops when active is false or the candidates run out, without calling the callback.
        // Example: with candidates A, B and C, where A is invalid and B valid, A's answer posts a
        // step that calls dispatchNext again, B's answer posts onContentReady(B), and C is never
        // checked.
        if (this.active && iterator.hasNext()) {
            final ScanRequestCallbacks next = (ScanRequestCallbacks) iterator.next();
            next.checkValid(new ScanRequestCallbacks.ScanRequestCallback() {
                @Override
                public final void onResult(final boolean valid) {
                    new StringBuilder("UserPresentDelayedPlacement checkContentValid() callbackValid() contentName =  ").append(next.getContentId()).append(" isValid = ").append(valid);
                    // The answer may come from any thread, so the next step is posted to the main
                    // handler; this also keeps the recursion from growing the stack across
                    // candidates.
                    UserPresentDelayer.this.handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (valid) {
                                contentReadyCallback.onContentReady(next);
                            } else {
                                dispatchNext(iterator, contentReadyCallback);
                            }
                        }
                    });
                }
            });
        }
    }

    public void register(ScanRequestCallbacks content) {
        listeners.register(content);
    }

    public interface ContentReadyCallback {
        void onContentReady(ScanRequestCallbacks scanRequestCallbacks);
    }
}
