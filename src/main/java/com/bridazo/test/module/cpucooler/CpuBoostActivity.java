/*
 * Shows a full-screen boost animation that can appear over the lock screen and closes only through
 * its own callbacks. In parallel it scans app memory, then shows a tip and cleans the scanned
 * apps. FastBoostView drives the visible flow: start() runs the animation, and the finish listener
 * or the ad listener ends the activity. The scanner callback adds a text message to that same
 * view. The first branch shows a fixed string; the second fills a formatted string with a
 * temperature and a random number. The tip is shown before the clean runs.
 */
package com.bridazo.test.module.cpucooler;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.solvivan.rocket.applock.free.AppFilterManager;
import com.solvivan.rocket.applock.free.AppMemoryScanner;
import com.solvivan.rocket.applock.free.CpuCoolerUtils;
import com.solvivan.rocket.applock.free.CpuCoolerManager;
import com.solvivan.rocket.applock.free.R;
import com.tormerio.device.clean.memory.HSAppMemory;
import com.bridazo.test.ExternalAppCompatActivity;
import com.bridazo.test.module.fastboost.FastBoostView;
import com.bridazo.test.module.setting.SettingProvider;

import java.util.List;
import java.util.Random;

public class CpuBoostActivity extends ExternalAppCompatActivity {

    /**
     * Created in onCreate and shared by the listeners, the scanner callbacks and onDestroy, so it
     * must exist before the scan can report back.
     */
    FastBoostView boostView;

    @Override
    public final int getThemeResId() {
        return R.style.m3;
    }

    /**
     * With back ignored, the page closes only when the boost-finished or ad callbacks call
     * finish().
     */
    @Override
    public void onBackPressed() {
        // Back key is disabled
    }

    @Override
    public void finish() {
        super.finish();
        // For disabling the exiting animation
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets this window show on top of the keyguard, so the boost page can appear while the
        // device is locked.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        boostView = new FastBoostView(CpuBoostActivity.this);
        boostView.setAdListener(new FastBoostView.AdListener() {
            @Override
            public void onAdAction() {
                // The content URI extra is optional; when it is present, observers registered on
                // that URI get a change notification before the page closes.
                String contentUri = getIntent().getStringExtra("EXTRA_KEY_CONTENT_URI");
                if (!TextUtils.isEmpty(contentUri)) {
                    getContentResolver().notifyChange(Uri.parse(contentUri), null);
                }
                finish();
            }
        });
        setContentView(boostView);

        String RAM_BOOST = getString(R.string.tp);
        String finishedText = getString(R.string.ry);

        // The source type comes straight from the intent extra and may be null; the next two
        // arguments are the strings loaded just above.
        boostView.start(getIntent().getStringExtra("EXTRA_KEY_TYPE_FROM"), finishedText, RAM_BOOST, new FastBoostView.FinishListener() {
            @Override
            public void onBoostFinished() {
                finish();
            }
        });
        // The filter is installed before the callback is added, so it applies to the scan whose
        // results arrive below.
        AppMemoryScanner.ScannerHolder.getInstance().init(AppFilterManager.getFilter());
        AppMemoryScanner.ScannerHolder.getInstance().addCallback(new AppMemoryScanner.MemoryCleanCallback() {
            @Override
            public void onProgressUpdated(int progress, int total, HSAppMemory runningAppProcessInfo) {
            }

            @Override
            public void onSucceeded(List<HSAppMemory> scannedList, long cleanedMemory) {
                String tipMessage;
                // When cooling is needed, a fixed message is used and no temperature is computed.
                if (CpuCoolerUtils.isCoolingNeeded()) {
                    tipMessage = getString(R.string.a35);
                } else {
                    boolean celsius = SettingProvider.isCelsius(CpuBoostActivity.this);
                    CpuCoolerManager.getInstance();
                    int temperatureCelsius = CpuCoolerUtils.randomTemperatureLevel();
                    // The value is kept in Celsius or multiplied by 1.8 and rounded; for example
                    // 37 becomes 37, or 66.6 rounded to 67.
                    Integer temperature = Math.round(celsius ? temperatureCelsius : 1.8f * temperatureCelsius);
                    // The unit string follows the same setting, and the last format argument is 50
                    // + nextInt(20), a number from 50 to 69.
                    tipMessage = getString(R.string.a33, temperature,
                            getString(celsius ? R.string.a4c : R.string.a4d),
                            50 + new Random().nextInt(20));
                }
                boostView.showMessage(tipMessage);
                // The scanned list is handed straight to the cleaner, and every callback here is
                // empty, so the message already shown does not depend on how cleaning ends.
                AppMemoryScanner.ScannerHolder.getInstance().cleanMemory(scannedList, new AppMemoryScanner.MemoryCleanCallback() {
                    @Override
                    public void onProgressUpdated(int processedCount, int totalCount, HSAppMemory runningAppProcessInfo) {

                    }

                    @Override
                    public void onSucceeded(List<HSAppMemory> appMemories, long totalSize) {

                    }

                    @Override
                    public void onFailed(int failCode, String failMsg) {

                    }
                });
            }

            @Override
            public void onFailed(int failCode, String failMsg) {
                // A failed scan still updates the view, with an empty message instead of a tip.
                boostView.showMessage("");

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the boost view when the activity goes away, whichever callback caused the finish.
        boostView.stop();

    }

}
