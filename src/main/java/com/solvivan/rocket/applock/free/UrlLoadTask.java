/*
 * An AsyncTask that, on a background thread, waits up to a configured number of milliseconds for
 * the owner's ad query future and then builds the ad URL. On the UI thread it loads that URL into
 * the owner's web view.
 */
package com.solvivan.rocket.applock.free;

import android.os.AsyncTask;

import com.google.android.gms.internal.ads.zzci;
import com.google.android.gms.internal.ads.zzkb;
import com.google.android.gms.internal.ads.zzna;
import com.google.android.gms.internal.ads.zznk;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

final class UrlLoadTask extends AsyncTask {
    private final AdQueryManager owner;

    private UrlLoadTask(AdQueryManager owner) {
        this.owner = owner;
    }

    UrlLoadTask(AdQueryManager owner, byte unused) {
        this(owner);
    }

    private final String fetchAdUrl() {
        try {
            AdQueryManager owner = this.owner;
            Future future = this.owner.adQueryFuture;
            zzna zzbdb = zznk.zzbdb;
            // The wait limit is the zzbdb flag value read as milliseconds. The result is stored on
            // the owner before buildAdUrl runs, so buildAdUrl can use it.
            owner.adQuery = (zzci) future.get(((Long) zzkb.zzik().zzd(zzbdb)).longValue(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
        }
        return this.owner.buildAdUrl();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchAdUrl();
    }

    @Override
    protected final void onPostExecute(Object result) {
        String url = (String) result;
        // Nothing is loaded if the owner's web view is null or no URL was built.
        if (!(this.owner.webView == null || url == null)) {
            this.owner.webView.loadUrl(url);
        }
    }
}
