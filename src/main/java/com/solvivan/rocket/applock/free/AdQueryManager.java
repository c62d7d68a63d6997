package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.webkit.WebView;

import com.google.android.gms.internal.ads.zzang;
import com.google.android.gms.internal.ads.zzci;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Loads a search ad page into a web view once the query's signals are collected.
 */
final class AdQueryManager {
    final Context context;
    final zzang versionInfo;
    final WebView webView;
    private final String pageUrl;
    final Future adQueryFuture;
    zzci adQuery;

    AdQueryManager(Context context, zzang versionInfo, WebView webView, String pageUrl) {
        this.context = context;
        this.versionInfo = versionInfo;
        this.webView = webView;
        this.pageUrl = pageUrl;
        FutureTask query = new FutureTask(new AdResponseCallable(this));
        adQueryFuture = query;
        new Thread(query, "AdQuery").start();
        new UrlLoadTask(this, (byte) 0).execute();
    }

    /**
     * The page to load; null when there is none.
     */
    final String buildAdUrl() {
        return pageUrl;
    }
}
