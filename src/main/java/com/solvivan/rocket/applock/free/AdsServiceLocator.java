/*
 * A process-wide registry of ad helper objects. One instance is built in the static initializer,
 * and each static getter returns one of its fields through getInstance. Nine helpers are created
 * in field initializers and the rest in the constructor, and every field is final, so each getter
 * returns the same object on every call. Only the API-level helper depends on the device; all
 * other helpers are built the same way on every device.
 */
package com.solvivan.rocket.applock.free;

import android.os.Build;

import com.google.android.gms.internal.ads.zzaan;
import com.google.android.gms.internal.ads.zzagc;
import com.google.android.gms.internal.ads.zzaiy;
import com.google.android.gms.internal.ads.zzajm;
import com.google.android.gms.internal.ads.zzajv;
import com.google.android.gms.internal.ads.zzakk;
import com.google.android.gms.internal.ads.zzalb;
import com.google.android.gms.internal.ads.zzalk;
import com.google.android.gms.internal.ads.zzamg;
import com.google.android.gms.internal.ads.zzamh;
import com.google.android.gms.internal.ads.zzamq;
import com.google.android.gms.internal.ads.zzaqg;
import com.google.android.gms.internal.ads.zzgg;
import com.google.android.gms.internal.ads.zzhc;
import com.google.android.gms.internal.ads.zzhd;
import com.google.android.gms.internal.ads.zztw;
import com.google.android.gms.internal.ads.zzuq;
import com.google.android.gms.internal.ads.zzwg;

@KeepAlive
public final class AdsServiceLocator {
    /**
     * Guards the single write of instance in the static block and every read in getInstance.
     */
    private static final Object lock = new Object();
    /**
     * Assigned only in the static initializer; no code here replaces it afterwards.
     */
    private static AdsServiceLocator instance;

    /**
     * Field initializers run before the constructor body, so these nine exist before any
     * constructor-built helper is created.
     */
    private final ViewabilityManager viewabilityManager = new ViewabilityManager();
    private final TokenProvider tokenProvider = new TokenProvider();
    private final RequestTracker requestTracker = new RequestTracker();
    private final AdRendererFactory adRendererFactory = new AdRendererFactory();
    private final zzakk adSettings = new zzakk();
    private final AdCache adCache = new AdCache();
    private final AdErrorReporter errorReporter = new AdErrorReporter();
    private final AdUrlEnvironment environment = new AdUrlEnvironment();
    private final AdIdentifierProvider identifierProvider = new AdIdentifierProvider();

    /**
     * These fields are assigned in the constructor; because they are final, each is set exactly
     * once per instance.
     */
    private final ApiLevelUtil apiLevelUtil;
    private final zzgg urlBuilder;
    private final zzajm signalGenerator;
    private final zzajv adUtils;
    private final zzhc linkHandler;
    private final zzhd gestureDetector;
    private final AdParser adParser;
    private final AdLoaderFactory adLoaderFactory;
    private final AdCookieManager cookieManager;
    private final zzalk sessionTracker;
    private final zzagc adStorage;
    private final zzuq bannerCache;
    private final VideoOverlay videoOverlay;
    private final zztw cacheManager;
    private final zzwg adConfig;
    private final zzamg networkMonitor;
    private final AdDebugger adDebugger;
    private final AdListenerRegistry adListenerRegistry;
    private final AdRequestQueue requestQueue;
    private final zzamh mediaPlayer;
    private final ConnectivityMonitor connectivityMonitor;
    private final zzaan adCacheManager;
    private final AdScheduler scheduler;
    private final zzaiy frameLoader;
    private final zzaqg safeBrowsing;
    private final DeviceInfoProvider deviceInfo;
    private final zzalb audioManager;
    private final zzamq videoStreamer;

    static {
        // The instance is fully constructed outside the lock; only the store of its reference is
        // synchronized.
        AdsServiceLocator service = new AdsServiceLocator();
        synchronized (lock) {
            instance = service;
        }
    }

    protected AdsServiceLocator() {
        // Example: with SDK_INT 19, the LOLLIPOP (21) test fails and the KITKAT (19) test passes,
        // giving ApiLevel19Util. Any level below JELLY_BEAN (16) falls through to ApiLevel14Util.
        int sdkInt = Build.VERSION.SDK_INT;
        // Pick the helper matching the running API level.
        this.apiLevelUtil = sdkInt >= Build.VERSION_CODES.LOLLIPOP ? new ApiLevelUtilV21() : sdkInt >= Build.VERSION_CODES.KITKAT ? new ApiLevel19Util() : sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? new ApiLevel18Util() : sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? new ApiLevel17Util() : sdkInt >= Build.VERSION_CODES.JELLY_BEAN ? new ApiLevel16Util() : new ApiLevel14Util();
        this.urlBuilder = new zzgg();
        this.signalGenerator = new zzajm();
        this.adUtils = new zzajv();
        this.linkHandler = new zzhc();
        this.gestureDetector = new zzhd();
        // Unlike its neighbours, this helper comes from a factory call rather than direct
        // construction.
        this.adParser = AdParserProvider.create();
        this.adLoaderFactory = new AdLoaderFactory();
        this.cookieManager = new AdCookieManager();
        this.sessionTracker = new zzalk();
        this.adStorage = new zzagc();
        this.bannerCache = new zzuq();
        this.videoOverlay = new VideoOverlay();
        this.cacheManager = new zztw();
        this.adConfig = new zzwg();
        this.networkMonitor = new zzamg();
        this.adListenerRegistry = new AdListenerRegistry();
        this.adDebugger = new AdDebugger();
        this.requestQueue = new AdRequestQueue();
        this.mediaPlayer = new zzamh();
        this.connectivityMonitor = new ConnectivityMonitor();
        this.adCacheManager = new zzaan();
        this.scheduler = new AdScheduler();
        this.frameLoader = new zzaiy();
        this.safeBrowsing = new zzaqg();
        this.deviceInfo = new DeviceInfoProvider();
        this.audioManager = new zzalb();
        this.videoStreamer = new zzamq();
    }

    public static zzamq getVideoStreamer() {
        return getInstance().videoStreamer;
    }

    public static TokenProvider getTokenProvider() {
        return getInstance().tokenProvider;
    }

    public static zzajv getAdUtils() {
        return getInstance().adUtils;
    }

    public static zzagc getAdStorage() {
        return getInstance().adStorage;
    }

    public static ViewabilityManager getViewabilityManager() {
        return getInstance().viewabilityManager;
    }

    public static zztw getCacheManager() {
        return getInstance().cacheManager;
    }

    public static zzgg getUrlBuilder() {
        return getInstance().urlBuilder;
    }

    public static AdRendererFactory getAdRendererFactory() {
        return getInstance().adRendererFactory;
    }

    public static RequestTracker getRequestTracker() {
        return getInstance().requestTracker;
    }

    public static zzakk getAdSettings() {
        return getInstance().adSettings;
    }

    public static AdCache getAdCache() {
        return getInstance().adCache;
    }

    /**
     * Returns the helper chosen by SDK level in the constructor; it can differ between devices but
     * not between calls.
     */
    public static ApiLevelUtil getApiLevelUtil() {
        return getInstance().apiLevelUtil;
    }

    public static zzajm getSignalGenerator() {
        return getInstance().signalGenerator;
    }

    public static zzhd getGestureDetector() {
        return getInstance().gestureDetector;
    }

    public static AdParser getAdParser() {
        return getInstance().adParser;
    }

    public static AdLoaderFactory getAdLoaderFactory() {
        return getInstance().adLoaderFactory;
    }

    public static AdCookieManager getCookieManager() {
        return getInstance().cookieManager;
    }

    public static zzalk getSessionTracker() {
        return getInstance().sessionTracker;
    }

    public static zzuq getBannerCache() {
        return getInstance().bannerCache;
    }

    public static VideoOverlay getVideoOverlay() {
        return getInstance().videoOverlay;
    }

    public static zzwg getAdConfig() {
        return getInstance().adConfig;
    }

    public static zzamg getNetworkMonitor() {
        return getInstance().networkMonitor;
    }

    public static AdListenerRegistry getAdListenerRegistry() {
        return getInstance().adListenerRegistry;
    }

    public static AdDebugger getAdDebugger() {
        return getInstance().adDebugger;
    }

    public static AdRequestQueue getRequestQueue() {
        return getInstance().requestQueue;
    }

    public static zzamh getMediaPlayer() {
        return getInstance().mediaPlayer;
    }

    public static zzaan getAdCacheManager() {
        return getInstance().adCacheManager;
    }

    public static zzaiy getFrameLoader() {
        return getInstance().frameLoader;
    }

    public static zzaqg getSafeBrowsing() {
        return getInstance().safeBrowsing;
    }

    public static DeviceInfoProvider getDeviceInfo() {
        return getInstance().deviceInfo;
    }

    public static AdErrorReporter getErrorReporter() {
        return getInstance().errorReporter;
    }

    public static AdUrlEnvironment getEnvironment() {
        return getInstance().environment;
    }

    public static AdIdentifierProvider getIdentifierProvider() {
        return getInstance().identifierProvider;
    }

    public static zzalb getAudioManager() {
        return getInstance().audioManager;
    }

    /**
     * Reads under the same lock used for the static write. Once class initialization has finished,
     * this returns the object built in the static block.
     */
    private static AdsServiceLocator getInstance() {
        AdsServiceLocator locator;
        synchronized (lock) {
            locator = instance;
        }
        return locator;
    }
}
