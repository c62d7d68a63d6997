package com.solvivan.rocket.applock.free;

/**
 * The web view that shows an HTML ad.
 */
public interface AdWebView extends WebViewInterface {
    void destroy();

    void stopLoading();

    /**
     * Loads the ad's HTML under the given base URL; historyUrl may be null.
     */
    void zzc(String baseUrl, String html, String historyUrl);

    /**
     * The view's web client.
     */
    Client zzud();

    /**
     * The view's web client, as seen by the ad's container.
     */
    Client zzuf();

    interface Client {
        /**
         * Whether the client renders the page itself.
         */
        boolean zzvs();

        /**
         * Whether the ad wants its position on screen reported.
         */
        boolean zzfz();

        void zza(int x, int y, boolean fromLayout);

        /**
         * The renderer is told when the page has loaded.
         */
        void zza(AdRenderer renderer);
    }
}
