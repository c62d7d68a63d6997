/*
 * Chooses and shows one interstitial from a registry of named contents; the ad is the only one
 * registered. showInterstitial keeps the names that have a weight and sorts them by weight.
 * showNext then asks each in turn whether it is available, releasing any that fail, until one
 * becomes currentContent or the list runs out. The caller learns the outcome through
 * ShowResultCallback, then calls setListener to show the chosen content. notifyClosed passes the
 * close on to that listener, and release drops both.
 */
package com.solvivan.rocket.applock.free;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class InterstitialPlacement {

    /**
     * Gets onFinished when the shown content closes, or right away if no content was chosen.
     */
    private CloseListener listener;

    private HashMap<String, InterstitialContent> contentsByName;
    /**
     * Set by showNext when content is available, shown by setListener and freed by release.
     */
    InterstitialContent currentContent;

    private InterstitialPlacement() {
        this.currentContent = null;
        this.contentsByName = new HashMap<>();
        this.contentsByName.put("Ad", new AdInterstitialContent());
    }

    InterstitialPlacement(byte b) {
        this();
    }

    public static final class InstanceHolder {
        private static final InterstitialPlacement instance = new InterstitialPlacement((byte) 0);

        public static InterstitialPlacement getInstance() {
            return instance;
        }
    }

    public interface CloseListener {
        void onFinished();
    }

    public interface ShowResultCallback {
        void onResult(boolean shown, boolean isAd);
    }

    public final void notifyClosed() {
        if (this.listener != null) {
            this.listener.onFinished();
        }
    }

    public final void showInterstitial(DonePageAdController placement, ShowResultCallback callback) {
        final Map<String, Integer> remoteWeightMap = new HashMap<>();
        // Weights are fixed in code: Ad is 100.
        remoteWeightMap.put("Ad", Integer.valueOf(100));
        List<String> contentNameList = new ArrayList<>(this.contentsByName.keySet());
        Iterator<String> iterator = contentNameList.iterator();
        Object[] sizeLogArgs = new Object[1];
        sizeLogArgs[0] = Integer.valueOf(remoteWeightMap.size());
        while (iterator.hasNext()) {
            String contentName = (String) iterator.next();
            // Names without a weight are removed, because the comparator below unboxes every
            // weight and a missing one would throw.
            if (!remoteWeightMap.containsKey(contentName)) {
                Object[] missingLogArgs = new Object[1];
                missingLogArgs[0] = contentName;
                iterator.remove();
            }
        }
        // Highest weight first
        Collections.sort(contentNameList, new Comparator<String>() {
            @Override
            public final int compare(String left, String right) {
                // Right minus left puts larger weights first. Comparing 40 with 100 gives 60,
                // which places 100 ahead.
                return ((Integer) remoteWeightMap.get(right)).intValue() - ((Integer) remoteWeightMap.get(left)).intValue();
            }
        });
        Object[] sortedLogArgs = new Object[1];
        sortedLogArgs[0] = Integer.valueOf(contentNameList.size());
        showNext(contentNameList.iterator(), placement, callback);
    }

    public final void setListener(CloseListener listener) {
        this.listener = listener;
        // Content is shown only after a successful showInterstitial; otherwise the listener is
        // told at once that it finished. The listener must not be null in that case.
        if (this.currentContent == null) {
            this.listener.onFinished();
        } else {
            this.currentContent.show();
        }
    }

    final void showNext(final Iterator<String> iterator, final DonePageAdController placement, final ShowResultCallback callback) {
        if (iterator.hasNext()) {
            final String contentName = (String) iterator.next();
            final InterstitialContent interstitialContent = (InterstitialContent) this.contentsByName.get(contentName);
            // The ad content gets the caller's controller before its availability check, because
            // checkAvailable depends on it.
            if (interstitialContent instanceof AdInterstitialContent) {
                ((AdInterstitialContent) interstitialContent).controller = placement;
            }
            interstitialContent.checkAvailable(new InterstitialContent.ResultCallback() {
                @Override
                public final void onResult(boolean available) {
                    Object[] resultLogArgs = new Object[3];
                    resultLogArgs[0] = contentName;
                    resultLogArgs[1] = " content is ";
                    resultLogArgs[2] = Boolean.valueOf(available);
                    if (available) {
                        // Only available content is kept. isAd tells the caller whether it is the
                        // ad.
                        InterstitialPlacement.this.currentContent = interstitialContent;
                        if (interstitialContent instanceof AdInterstitialContent) {
                            callback.onResult(true, true);
                            return;
                        } else {
                            callback.onResult(true, false);
                            return;
                        }
                    }
                    // Unavailable content is released before the next name is tried. The chain
                    // goes on from inside this callback.
                    interstitialContent.release();
                    InterstitialPlacement.this.showNext(iterator, placement, callback);
                }
            });
            return;
        }
        // Reached once every name has been tried or none remained; both flags are false.
        callback.onResult(false, false);
    }

    public final void release() {
        if (this.listener != null) {
            this.listener = null;
        }
        if (this.currentContent != null) {
            this.currentContent.release();
            this.currentContent = null;
        }
    }
}
