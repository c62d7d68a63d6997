/*
 * Base of a chain of subclasses for platform levels 9 through 19, each overriding what its level
 * supports. This class holds the fallbacks: mostly no-ops, false results, empty strings and older
 * platform calls. Static helpers pause or resume a WebViewInterface and test for a system uid.
 * getCookieManager and getQueryParameterNames carry the real logic here; the latter parses the
 * query by hand until ApiLevel11Util replaces it with Uri.getQueryParameterNames.
 */
package com.solvivan.rocket.applock.free;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;

import com.google.android.gms.internal.ads.zzaqx;

import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

@KeepAlive
@TargetApi(8)
public class ApiLevelUtil {
    /**
     * Neither constructor is public, so only code in this package, such as ApiLevel9Util through
     * the byte constructor, can create instances; the byte value is ignored.
     */
    private ApiLevelUtil() {
    }

    ApiLevelUtil(byte b) {
        this();
    }

    /**
     * This method and resumeWebView return false for a null view and true once the call has been
     * made.
     */
    public static boolean pauseWebView(WebViewInterface webViewInterface) {
        if (webViewInterface == null) {
            return false;
        }
        webViewInterface.onPause();
        return true;
    }

    public static boolean resumeWebView(WebViewInterface webViewInterface) {
        if (webViewInterface == null) {
            return false;
        }
        webViewInterface.onResume();
        return true;
    }

    /**
     * 0 is the root uid and 1000 the Android system uid; getCookieManager returns null in those
     * processes.
     */
    public static boolean isSystemUid() {
        int myUid = android.os.Process.myUid();
        return myUid == 0 || myUid == 1000;
    }

    public int getDefaultRenderMode() {
        return 0;
    }

    public Drawable blurBitmap(Context context, Bitmap bitmap, boolean blur, float radius) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public WebResourceResponse createResponse(String mimeType, String encoding, int statusCode, String reasonPhrase, Map<String, String> headers, InputStream inputStream) {
        // The status code, reason phrase and headers are dropped here; only the mime type,
        // encoding and stream reach the response.
        return new WebResourceResponse(mimeType, encoding, inputStream);
    }

    public zzaqx createClient(WebViewInterface webViewInterface, boolean z) {
        return new zzaqx(webViewInterface, z);
    }

    public String getWebViewUserAgent(Context context) {
        return "";
    }

    public String getSslErrorUrl(SslError sslError) {
        return "";
    }

    public Set<String> getQueryParameterNames(Uri uri) {
        Set<String> set;
        // Opaque URIs such as mailto: have no query to parse.
        if (uri.isOpaque()) {
            return Collections.emptySet();
        }
        String encodedQuery = uri.getEncodedQuery();
        // getEncodedQuery gives null when the URI has no query part.
        if (encodedQuery == null) {
            return Collections.emptySet();
        }
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        // Each pass takes the name from start up to the first = before the next & (or up to that &
        // when no = comes first), decodes it and adds it. LinkedHashSet keeps first-seen order and
        // drops repeats. For "a=1&b&a=2", the first pass gives a, the second finds = at 7 past &
        // at 5 and gives b, and the third gives a again, which is ignored; the result is {a, b}.
        int start = 0;
        do {
            // 38 and 61 are the character codes of & and =.
            int indexOf = encodedQuery.indexOf(38, start);
            if (indexOf == -1) {
                indexOf = encodedQuery.length();
            }
            int indexOf2 = encodedQuery.indexOf(61, start);
            if (indexOf2 > indexOf || indexOf2 == -1) {
                indexOf2 = indexOf;
            }
            linkedHashSet.add(Uri.decode(encodedQuery.substring(start, indexOf2)));
            // Stepping past the & means a trailing & ends the loop without adding an empty name.
            start = indexOf + 1;
        } while (start < encodedQuery.length());
        // Callers get a read-only set, so changing it throws.
        set = Collections.unmodifiableSet(linkedHashSet);
        return set;
    }

    public void setViewBackground(View view, Drawable drawable) {
        view.setBackgroundDrawable(drawable);
    }

    public void removeLayoutListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        viewTreeObserver.removeGlobalOnLayoutListener(onGlobalLayoutListener);
    }

    public boolean enableDownloadNotification(DownloadManager.Request request) {
        return false;
    }

    public boolean configureSettings(Context context, WebSettings webSettings) {
        return false;
    }

    public boolean isViewAttached(View view) {
        // A view counts as attached if it has a window token or is not GONE.
        return view.getWindowToken() != null || view.getWindowVisibility() != View.GONE;
    }

    public boolean setWindowFlags(Window window) {
        return false;
    }

    public int getFallbackLevel() {
        return 1;
    }

    public void syncUserAgent(Context context) {
    }

    public boolean setLayerDisabled(View view) {
        return false;
    }

    public int getLegacyLevel() {
        return 0;
    }

    public ViewGroup.LayoutParams createLayoutParams() {
        // -2 is WRAP_CONTENT for width and height; ApiLevel19Util switches to MATCH_PARENT.
        return new ViewGroup.LayoutParams(-2, -2);
    }

    public int getMaxLevel() {
        return 5;
    }

    public CookieManager getCookieManager(Context context) {
        // In root and system uid processes, null is returned without touching the cookie classes.
        if (isSystemUid()) {
            return null;
        }
        try {
            // CookieSyncManager is set up before CookieManager.getInstance. Any Throwable, errors
            // included, is reported under this method's label and turned into null.
            CookieSyncManager.createInstance(context);
            return CookieManager.getInstance();
        } catch (Throwable th) {
            AdsServiceLocator.getErrorReporter().zza(th, "ApiLevelUtil.getCookieManager");
            return null;
        }
    }

    public boolean setLayerHardware(View view) {
        return false;
    }
}
