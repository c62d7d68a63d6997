/*
 * Level 11 step in the ApiLevelUtil chain, replacing base and level 9 behaviour with calls from
 * that platform level: Uri query names, hardware layers, the hardware acceleration window flag and
 * a download notification that stays after completion. Its boolean methods return true once the
 * platform call is made, except configureSettings, whose result comes from a TaskExecutor job.
 */
package com.solvivan.rocket.applock.free;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.google.android.gms.internal.ads.zzaku;
import com.google.android.gms.internal.ads.zzaqx;

import java.util.Set;

@TargetApi(11)
public class ApiLevel11Util extends ApiLevel9Util {
    @Override
    public zzaqx createClient(WebViewInterface webViewInterface, boolean z) {
        return new AdWebViewClient(webViewInterface, z);
    }

    @Override
    public final Set<String> getQueryParameterNames(Uri uri) {
        // The platform method replaces the hand-written parser in ApiLevelUtil.
        return uri.getQueryParameterNames();
    }

    @Override
    public final boolean enableDownloadNotification(DownloadManager.Request request) {
        request.allowScanningByMediaScanner();
        // 1 is DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, so the notification
        // shows while downloading and after it ends.
        request.setNotificationVisibility(1);
        return true;
    }

    @Override
    public boolean configureSettings(Context context, WebSettings webSettings) {
        // The super chain ends in ApiLevelUtil returning false, and that result is ignored. The
        // zzaku job, given this object, the context and the settings, runs via TaskExecutor, and
        // its Boolean becomes the result; unboxing a null would throw.
        super.configureSettings(context, webSettings);
        return TaskExecutor.execute(context, new zzaku(this, context, webSettings)).booleanValue();
    }

    @Override
    public final boolean setWindowFlags(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        return true;
    }

    @Override
    public final boolean setLayerDisabled(View view) {
        view.setLayerType(View.LAYER_TYPE_NONE, null);
        return true;
    }

    @Override
    public final boolean setLayerHardware(View view) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        return true;
    }
}
