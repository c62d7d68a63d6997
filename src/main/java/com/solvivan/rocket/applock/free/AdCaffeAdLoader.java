/*
 * Builds an ad request from the screen size, app identity, device locale and network details and a
 * Facebook user extension, converts it to JSON with Gson and posts it through the Volley queue
 * held by AdCaffeManager. requestBannerAd keeps up to two returned ads in AdCache and preloads
 * image ads without reporting back. requestInterstitialAd passes the first returned ad to an
 * AdLoadCallback. Both paths tag failure events with a per-request UUID and share the codes 2001
 * for a failed HTTP request and 2002 for a response with no ad payload; 2003 marks a failed image
 * preload on the banner path.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.ihandysoft.ad.adcaffe.Model.Ad;
import com.ihandysoft.ad.adcaffe.Model.AdCaffeResponse;
import com.ihandysoft.ad.adcaffe.Model.AdRequest;
import com.ihandysoft.ad.adcaffe.Model.Ext;
import com.ihandysoft.ad.adcaffe.Model.FaceBookUserExt;
import com.ihandysoft.ad.adcaffe.Model.ResponseImp;
import com.ihandysoft.ad.adcaffe.adview.utils.AdCaffeView;
import com.ihandysoft.ad.adcaffe.adview.utils.AdUtils;
import com.ihandysoft.ad.adcaffe.network.AdCaffeManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告拉取器。
 */
public final class AdCaffeAdLoader {
    private AdEventStore eventStore;

    Gson gson;
    Context context;

    public AdCaffeAdLoader(Context context) {
        // Keeping the application context instead of the caller's means the Volley and Glide
        // callbacks created below never hold on to an Activity; the Gson instance is shared by
        // both paths for requests and responses.
        this.context = context.getApplicationContext();
        eventStore = new AdEventStore(this.context);
        this.gson = new Gson();
    }


    /**
     * 按广告类型分发，目前各类型均不做处理。
     *
     * @param adCaffeView view
     */
    public static void dispatchByType(AdCaffeView adCaffeView) {
        // Values other than BANNER and INTERSTITIAL match no case, and a null type makes the
        // switch itself throw NullPointerException.
        switch (adCaffeView.getType()) {
            case BANNER:
                break;
            case INTERSTITIAL:
                break;
        }
    }

    /**
     * 拉取广告并缓存（最多两条），图片广告预加载素材
     */
    public void requestBannerAd() {
        // One UUID per call, captured by every callback below so each logged event can be matched
        // to this request.
        final String requestId = UUID.randomUUID().toString();

        AdRequest request = new AdRequest();
        request.setId(requestId);
        request.setAt(1);
        // The banner request sets test to 1 and tmax to 2000, where the interstitial request uses
        // 0 and 5000.
        request.setTest(1);
        request.setTmax(2000);

        // Here the screen size only fills the device section; the impression is sent with width
        // and height both 0, while the interstitial request sends the screen size for both.
        int inventoryWidth = AdCaffeManager.getInstance(context).getScreenWidth();
        int inventoryHeight = AdCaffeManager.getInstance(context).getScreenHeight();
        String adtype = "YOUR_AD_PLACEMENT_ID";
        int width = 0;
        int height = 0;
        request.addImp(adtype, width, height, 2);

        // ApplicationInfo.name comes from the manifest's android:name for the application and can
        // be null; it is passed on as is.
        String appName = context.getApplicationInfo().name;
        String appId = context.getPackageName();
        // Banner requests report this fixed bundle id, while requestInterstitialAd sends the
        // package name.
        String bundleId = "com.example.app";
        String appCat = null;
        request.addApp(appName, null, bundleId, appCat);

        // getDisplayLanguage gives the language's name in the default locale, such as English, not
        // an ISO code; getCountry gives a region code such as US, or an empty string when the
        // locale has none.
        String language = Locale.getDefault().getDisplayLanguage();
        int screenWidth = inventoryWidth;
        int screenHeight = inventoryHeight;
        String ifa = null;

        int connectionType = AdUtils.getNetworkType(context);
        String carrier = AdUtils.getCarrierName(context);

        int gdpr = AdUtils.isGdpr(context);
        String ip = AdUtils.getIPAddress(true);
        String ua = AdUtils.getDeviceType(context);
        String geo = Locale.getDefault().getCountry();

        request.addDevice(language, 0, null, screenWidth, screenHeight, ifa, connectionType, carrier, gdpr, ip, ua, geo);

        request.addRegs(0);

        FaceBookUserExt faceBookUserExt = new FaceBookUserExt();
        // The banner path reads the token from the static AdCaffeManager.fbToken, whereas the
        // interstitial path asks a content provider.
        faceBookUserExt.id = AdCaffeManager.fbToken;

        String buyeruid = null;
        request.addUser(buyeruid, faceBookUserExt);

        gson.toJson(request, AdRequest.class);
        JSONObject jsonobj = null;
        try {
            // JsonObjectRequest takes a JSONObject body, so the Gson string is parsed back into
            // one; a JSONException here jumps to the outer catch and nothing is queued.
            jsonobj = new JSONObject(gson.toJson(request, AdRequest.class));
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, AdEndpoints.AD_REQUEST_URL, jsonobj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            response.toString();

                            AdCaffeResponse adResponse = gson.fromJson(response.toString(), AdCaffeResponse.class);
                            // Only a missing adResp counts as no fill and is logged with 2002; an
                            // adResp that holds no ads logs nothing.
                            if (adResponse.adResp != null) {
                                // avaAds counts cached ads across all impressions: 0 before the
                                // first ad, 1 after it, 2 after the second, and any later ad sees
                                // 2 > 1 and breaks. The break leaves only the inner loop, so each
                                // later impression breaks on its first ad and at most two ads are
                                // cached.
                                int avaAds = 0;
                                for (ResponseImp responseImp : adResponse.adResp.imp) {
                                    for (Ad ad : responseImp.ads) {
                                        if (avaAds <= 1) {
                                            // Ads with isadm 0 are cached and then have their
                                            // first URL preloaded; an empty urls list throws after
                                            // the add, and the outer catch drops the rest of the
                                            // loop.
                                            if (ad.isadm == 0) {
                                                AdCache.getInstance(context).add(ad);

                                                // preload() fetches and decodes the image with no
                                                // view attached, and DiskCacheStrategy.NONE stores
                                                // nothing on disk.
                                                Glide.with(context)
                                                    .load(ad.ad.urls.get(0))
                                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                    .listener(new RequestListener<Object, GlideDrawable>() {
                                                        @Override
                                                        public boolean onException(Exception e, Object model, Target<GlideDrawable> target,
                                                            boolean isFirstResource) {
                                                            // A failed fetch is recorded as resourcefail with
                                                            // code 2003 under the same request id; the ad stays
                                                            // in the cache.
                                                            AdEventLogger adEventLoggerError = new AdEventLogger(context);
                                                            adEventLoggerError.source = AdEndpoints.SDK_SOURCE;
                                                            adEventLoggerError.setAction("load");
                                                            adEventLoggerError.setStatus("resourcefail");
                                                            adEventLoggerError.setErrorCode("2003");
                                                            adEventLoggerError.setRequestId(requestId);
                                                            // Glide may pass a null exception, so the message is
                                                            // used as detail only when both are present.
                                                            if (e != null && e.getMessage() != null) {
                                                                adEventLoggerError.setDetail(e.getMessage());
                                                            }
                                                            // The advertising id is attached only when
                                                            // AdCaffeManager reports GDPR consent; otherwise the
                                                            // event carries none.
                                                            if (AdCaffeManager.getInstance(context).isGDPRGranted()) {
                                                                adEventLoggerError.setGaid(AdCaffeManager.getInstance(context).getGaid());
                                                            }
                                                            new AdEventStore(context);
                                                            // Returning false lets Glide go on with its normal
                                                            // failure handling rather than treating the error as
                                                            // consumed.
                                                            return false;
                                                        }

                                                        @Override
                                                        public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target,
                                                            boolean isFromMemoryCache, boolean isFirstResource) {
                                                            return false;
                                                        }
                                                    })
                                                    .preload();

                                                avaAds = avaAds + 1;


                                            } else {
                                                // Ads with any other isadm value are cached without
                                                // preloading but still count toward the limit of
                                                // two.
                                                AdCache.getInstance(context).add(ad);
                                                avaAds = avaAds + 1;
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                }

                            } else {
                                AdEventLogger adEventLoggerError = new AdEventLogger(context);
                                adEventLoggerError.source = AdEndpoints.SDK_SOURCE;
                                adEventLoggerError.setAction("load");
                                adEventLoggerError.setStatus("loadnoad");
                                adEventLoggerError.setErrorCode("2002");
                                adEventLoggerError.setRequestId(requestId);
                                // The URL-encoded response body becomes the detail, so the payload
                                // that lacked adResp is kept with the event.
                                adEventLoggerError.setDetail(URLEncoder.encode(response.toString()));
                                if (AdCaffeManager.getInstance(context).isGDPRGranted()) {
                                    adEventLoggerError.setGaid(AdCaffeManager.getInstance(context).getGaid());
                                }
                                new AdEventStore(context);
                            }

                        } catch (Exception ex) {
                            // 解析失败时忽略
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley calls this for timeouts, connection failures and HTTP error
                        // statuses; each is logged as loadfail with code 2001.
                        AdEventLogger adEventLoggerError = new AdEventLogger(context);
                        adEventLoggerError.source = AdEndpoints.SDK_SOURCE;
                        adEventLoggerError.setAction("load");
                        adEventLoggerError.setStatus("loadfail");
                        adEventLoggerError.setErrorCode("2001");
                        adEventLoggerError.setRequestId(requestId);
                        if (AdCaffeManager.getInstance(context).isGDPRGranted()) {
                            adEventLoggerError.setGaid(AdCaffeManager.getInstance(context).getGaid());
                        }
                        // Only errors that got a server reply have networkResponse, so a timeout
                        // or lost connection is logged with no status code.
                        if (error != null && error.networkResponse != null) {
                            adEventLoggerError.setDetail(error.networkResponse.statusCode + "");
                        }
                        new AdEventStore(context);
                    }
                }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Accept", "application/json");
                    return headers;
                }
            };
            // A 10000 ms timeout with 0 retries means one attempt that fails after about ten
            // seconds without a reply; the backoff multiplier never applies.
            int requestTimeout = 10000;
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                requestTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // The method returns at once; results arrive later through the listeners above.
            AdCaffeManager.getInstance(context).addToRequestQueue(jsonObjectRequest);

        } catch (JSONException e) {
            // On this path a conversion failure leaves only a stack trace: no event is logged and
            // nothing is cached.
            e.printStackTrace();
        }
    }

    /**
     * Result callback for requestInterstitialAd. onAdLoaded runs inside the response try block, so
     * an exception it throws is caught there and also reported through onAdFailed.
     */
    public interface AdLoadCallback {
        /**
         * 成功拉取到广告。
         *
         * @param ad 广告数据模型
         * @param requestId 请求Id
         */
        void onAdLoaded(Ad ad, String requestId);

        /**
         * 拉取广告失败。
         *
         * @param err 错误信息
         */
        void onAdFailed(Exception err);
    }

    /**
     * 加载插屏广告
     *
     * @param callback     callback
     * @param placementId  placementId
     */
    public void requestInterstitialAd(final AdLoadCallback callback,
                                      String placementId) {

        final String requestId = UUID.randomUUID().toString();

        AdRequest request = new AdRequest();
        request.setId(requestId);
        request.setAt(1);
        request.setTest(0);
        request.setTmax(5000);

        int inventoryWidth = AdCaffeManager.getInstance(context).getScreenWidth();
        int inventoryHeight = AdCaffeManager.getInstance(context).getScreenHeight();
        // Unlike the banner path, the impression uses the caller's placement id and the full
        // screen size, the bundle id is the package name, and an Ext with AdCaffeManager.mSspid is
        // attached.
        int width = inventoryWidth;
        int height = inventoryHeight;
        request.addImp(placementId, width, height, 2);

        String appName = context.getApplicationInfo().name;
        String appId = context.getPackageName();
        String bundleId = appId;
        String appCat = null;
        request.addApp(appName, null, bundleId, appCat);

        String language = Locale.getDefault().getDisplayLanguage();
        int screenWidth = inventoryWidth;
        int screenHeight = inventoryHeight;
        String ifa = null;

        int connectionType = AdUtils.getNetworkType(context);
        String carrier = AdUtils.getCarrierName(context);

        int gdpr = AdUtils.isGdpr(context);
        String ip = AdUtils.getIPAddress(true);
        String ua = AdUtils.getDeviceType(context);
        String geo = Locale.getDefault().getCountry();

        request.addDevice(language, 0, null, screenWidth, screenHeight, ifa, connectionType, carrier, gdpr, ip, ua, geo);

        request.addRegs(0);

        FaceBookUserExt faceBookUserExt = new FaceBookUserExt();
        // This call runs on the caller's thread before any try block, so anything it throws
        // reaches the caller; a null Bundle leaves the id as an empty string.
        Bundle tokenbundle = context.getApplicationContext().getContentResolver().call(AdUtils.generateProviderUri(context), "METHOD_GET_FB_TOKEN",null, null);
        if (tokenbundle != null){
            faceBookUserExt.id = tokenbundle.getString("fb_token");
        } else {
            faceBookUserExt.id = "";
        }

        String buyeruid = null;

        request.addUser(buyeruid, faceBookUserExt);

        Ext ext = new Ext();
        ext.sspid = AdCaffeManager.mSspid;
        request.setExt(ext);

        gson.toJson(request, AdRequest.class);
        JSONObject jsonobj = null;
        try {
            jsonobj = new JSONObject(gson.toJson(request, AdRequest.class));
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, AdEndpoints.AD_REQUEST_URL, jsonobj,
                response -> {
                    try {
                        response.toString();

                        AdCaffeResponse adResponse = gson.fromJson(response.toString(), AdCaffeResponse.class);
                        if (adResponse.adResp != null) {

                            // Only the first ad of the first impression is used; an empty or
                            // missing list throws, and the catch below reports it as a failure, as
                            // it does any other parsing error.
                            Ad ad = adResponse.adResp.imp.get(0).ads.get(0);

                            if (ad != null) {
                                callback.onAdLoaded(ad, requestId);
                            } else {
                                callback.onAdFailed(new Exception("No fill"));
                            }
                        } else {
                            AdEventLogger adEventLoggerError = new AdEventLogger(context);
                            adEventLoggerError.source = AdEndpoints.SDK_SOURCE;
                            adEventLoggerError.setAction("load");
                            adEventLoggerError.setStatus("loadnoad");
                            adEventLoggerError.setErrorCode("2002");
                            adEventLoggerError.setRequestId(requestId);
                            adEventLoggerError.setDetail(URLEncoder.encode(response.toString()));
                            if (AdCaffeManager.getInstance(context).isGDPRGranted()) {
                                adEventLoggerError.setGaid(AdCaffeManager.getInstance(context).getGaid());
                            }
                            new AdEventStore(context);
                            callback.onAdFailed(new Exception("No Interstitial Ad returns"));
                        }
                    } catch (Exception ex) {
                        callback.onAdFailed(new Exception("No fill Caused by Exception (in)"));
                    }
                },
                error -> {
                    // The same loadfail event as on the banner path, followed by onAdFailed with
                    // the VolleyError as the cause.
                    AdEventLogger adEventLoggerError = new AdEventLogger(context);
                    adEventLoggerError.source = AdEndpoints.SDK_SOURCE;
                    adEventLoggerError.setAction("load");
                    adEventLoggerError.setStatus("loadfail");
                    adEventLoggerError.setErrorCode("2001");
                    adEventLoggerError.setRequestId(requestId);
                    if (AdCaffeManager.getInstance(context).isGDPRGranted()) {
                        adEventLoggerError.setGaid(AdCaffeManager.getInstance(context).getGaid());
                    }
                    if (error != null && error.networkResponse != null) {
                        adEventLoggerError.setDetail(error.networkResponse.statusCode + "");
                    }
                    new AdEventStore(context);
                    callback.onAdFailed(new Exception(error));
                }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Accept", "application/json");
                    return headers;
                }
            };
            int requestTimeout = 10000;
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                requestTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            AdCaffeManager.getInstance(context).addToRequestQueue(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
            // Here a conversion failure reaches the callback, so the caller still hears back when
            // the request body cannot be built.
            callback.onAdFailed(new Exception("No fill when exception (out)"));
        }
    }

}
