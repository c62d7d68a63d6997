/*
 * Runs a full-screen boost animation that can show over the lock screen while freeing memory held
 * by other apps. When the launching intent carries a list of HSAppMemory entries, their sizes are
 * summed for the on-screen message and that list goes straight to cleanApps. Otherwise the shared
 * AppMemoryScanner scans first, and the list it returns is cleaned once the scan succeeds. The
 * FastBoostView ends the screen through either its finish listener or its ad action, and onDestroy
 * stops it.
 */
package com.bridazo.test.module.memoryboost;

import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.WindowManager;

import com.solvivan.rocket.applock.free.AppFilterManager;
import com.solvivan.rocket.applock.free.AppMemoryScanner;
import com.solvivan.rocket.applock.free.FileSize;
import com.solvivan.rocket.applock.free.R;
import com.tormerio.device.clean.memory.HSAppMemory;
import com.bridazo.test.ExternalAppCompatActivity;
import com.bridazo.test.module.fastboost.FastBoostView;

import java.util.ArrayList;
import java.util.List;

public class MemoryFastBoostActivity extends ExternalAppCompatActivity {

    FastBoostView boostView;

    /**
     * Overridden so that every exit path, the ad action and the boost-finished callback alike,
     * closes with no window animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    // Back is ignored while the boost is running
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this window appear above the keyguard, so the boost can run while the device is
        // locked.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        boostView = new FastBoostView(this);
        boostView.setAdListener(new FastBoostView.AdListener() {
            @Override
            public void onAdAction() {
                // When the caller supplied a content URI, its observers are notified before
                // closing. A missing or empty extra skips the notification.
                String contentUri = getIntent().getStringExtra("EXTRA_KEY_CONTENT_URI");
                if (!TextUtils.isEmpty(contentUri)) {
                    getContentResolver().notifyChange(Uri.parse(contentUri), null);
                }
                finish();
            }
        });
        setContentView(boostView);
        String adTitle = getString(R.string.tp);
        String title = getString(R.string.rl);
        // The origin string from EXTRA_KEY_TYPE_FROM is passed to the view unchanged, and the
        // screen closes as soon as the view reports that the boost is finished.
        boostView.start(getIntent().getStringExtra("EXTRA_KEY_TYPE_FROM"), title, adTitle, new FastBoostView.FinishListener() {
            @Override
            public void onBoostFinished() {
                finish();
            }
        });

        ArrayList<HSAppMemory> toBeKilledApps = getIntent().getParcelableArrayListExtra("EXTRA_KEY_APP_INFO_LIST");
        if (toBeKilledApps != null && !toBeKilledApps.isEmpty()) {
            // Summed in a long so large totals don't wrap. For example, entries of 150,000,000 and
            // 90,000,000 bytes give 240,000,000 bytes before FileSize formats them.
            long toBeKilledCacheSize = 0;
            for (HSAppMemory appInfo : toBeKilledApps) {
                toBeKilledCacheSize += appInfo.getSize();
            }
            FileSize fileSize = new FileSize(toBeKilledCacheSize);
            String formattedSize = fileSize.formatted;
            String accelerating = getString(R.string.a36);
            SpannableString message = new SpannableString(formattedSize + accelerating);
            // Only the first formattedSize.length() characters are bold, so the size stands out
            // and the R.string.a36 text after it stays regular.
            message.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, formattedSize.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            boostView.showMessage(message);

            cleanApps(toBeKilledApps);
        } else {
            // No app list was passed in: scan first, then clean what was found
            AppMemoryScanner.ScannerHolder.getInstance().setAppFilter(AppFilterManager.getAppFilter());
            AppMemoryScanner.ScannerHolder.getInstance().startScan(new AppMemoryScanner.MemoryCleanCallback() {
                @Override
                public final void onFailed(int failCode, String error) {
                    boostView.showMessage("");
                }

                @Override
                public final void onProgressUpdated(int index, int total, HSAppMemory currentApp) {

                }

                // Cleaning starts only here, after a successful scan, on exactly the list the scan
                // returned. The message shows boostedMemory rather than a sum of entry sizes.
                @Override
                public final void onSucceeded(List<HSAppMemory> cleanedAppList, long boostedMemory) {
                    FileSize fileSize = new FileSize(boostedMemory);
                    String formattedSize = fileSize.formatted;
                    String accelerating = getString(R.string.a36);
                    SpannableString message = new SpannableString(formattedSize + accelerating);
                    message.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, formattedSize.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    boostView.showMessage(message);

                    cleanApps(cleanedAppList);
                }
            });
        }
    }

    private void cleanApps(List<HSAppMemory> apps) {
        // All three callbacks are empty, so the clean's progress and outcome never reach the
        // screen.
        AppMemoryScanner.ScannerHolder.getInstance().startClean(apps, new AppMemoryScanner.MemoryCleanCallback() {

            @Override
            public final void onProgressUpdated(int index, int total, HSAppMemory appMemory) {

            }

            @Override
            public final void onFailed(int reason, String message) {

            }

            @Override
            public final void onSucceeded(List<HSAppMemory> crashedHSAppMemoryList, long boostedMemory) {
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        boostView.stop();
    }

    @Override
    public final int getThemeResId() {
        return R.style.m3;
    }
}
