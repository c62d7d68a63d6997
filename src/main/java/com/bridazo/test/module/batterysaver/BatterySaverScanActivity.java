/*
 * Plays a two-phase scan animation while an app usage monitor collects app data, then opens a
 * clean screen with the scanned package list, or a finish screen when the list is null or empty.
 * onCreate binds the views, posts ScanStartRunnable after 500 ms and registers ScanUsageListener.
 * The listener classes in this package read and write this activity's package-private fields
 * directly. scanFinished decides whether the scan and clean phases keep looping. paused and
 * pendingNavigation hold back navigation that would otherwise run while the activity is in the
 * background, until onResume.
 */
package com.bridazo.test.module.batterysaver;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.solvivan.rocket.applock.free.AppFilterManager;
import com.solvivan.rocket.applock.free.AppUsageMonitor;
import com.solvivan.rocket.applock.free.CleanSessionState;
import com.solvivan.rocket.applock.free.DonePageLauncher;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.bridazo.test.HSAppCompatActivity;

import java.util.ArrayList;

public class BatterySaverScanActivity extends HSAppCompatActivity {

    View scanPanel;
    View cleanPanel;

    View scanPanelOverlay;
    View cleanPanelOverlay;

    View scanTitle;
    View cleanContent;

    ImageView firstIcon;
    ImageView secondIcon;
    ImageView thirdIcon;
    ImageView fifthIcon;
    ImageView sixthIcon;
    ImageView fourthIcon;

    /**
     * Set by ScanUsageListener.onUsageInfo and null until then; startCleanActivity treats null
     * like an empty list.
     */
    ArrayList<String> scannedPackages;

    /**
     * Set by either ScanUsageListener callback; CleanPanelAnimatorListener checks it to stop the
     * scan/clean loop and exit.
     */
    boolean scanFinished = false;
    boolean paused = false;
    /**
     * True once a scan sweep has started; ScanUsageListener then leaves the first three icons out,
     * because they may already be animating.
     */
    boolean phaseOneStarted = false;
    /**
     * Set by CleanPanelAnimatorListener when the final fade ends while paused; onResume acts on
     * it.
     */
    boolean pendingNavigation = false;

    @Override
    public final int getThemeResId() {
        return R.style.r;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.am);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.co));
        toolbar.setTitle(getResources().getString(R.string.dk));
        Drawable navigationIcon = VectorDrawableCompat.create(getResources(), R.drawable.eh, null);
        // VectorDrawableCompat.create returns null when the resource can't be inflated, so the
        // tint is applied only to a real drawable.
        if (null != navigationIcon) {
            navigationIcon.setColorFilter(getResources().getColor(R.color.ck), PorterDuff.Mode.SRC_ATOP);
        }
        toolbar.setNavigationIcon(navigationIcon);
        setSupportActionBar(toolbar);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        scanPanel = findViewById(R.id.ym);
        cleanPanel = findViewById(R.id.yc);
        scanPanelOverlay = findViewById(R.id.afr);
        cleanPanelOverlay = findViewById(R.id.afn);
        scanTitle = findViewById(R.id.uu);
        cleanContent = findViewById(R.id.ut);
        firstIcon = (ImageView) findViewById(R.id.sz);
        secondIcon = (ImageView) findViewById(R.id.ahr);
        thirdIcon = (ImageView) findViewById(R.id.an2);
        fifthIcon = (ImageView) findViewById(R.id.u5);
        sixthIcon = (ImageView) findViewById(R.id.rx);
        fourthIcon = (ImageView) findViewById(R.id.ake);
        DonePageLauncher.initDonePage();

        // ScanStartRunnable reads panel heights, so it runs later on the UI thread, after the
        // views have been laid out.
        scanPanelOverlay.postDelayed(new ScanStartRunnable(this), 500);
        // The filter is set before monitoring starts, so the first results are already filtered.
        AppUsageMonitor.SingletonHolder.getInstance().setAppFilter(AppFilterManager.getDefaultFilter());
        AppUsageMonitor.SingletonHolder.getInstance().startMonitoring(new ScanUsageListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        }
        // Home is consumed here; any other item falls through to the default handling.
        return handled || super.onOptionsItemSelected(item);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read by CleanPanelAnimatorListener to decide whether to navigate now or defer.
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        CleanSessionState.Holder.getInstance();
        // When cleaning already counts as done for this session, the scan is skipped and the
        // finish screen opens; the return keeps a pending navigation from starting a second
        // activity.
        if (CleanSessionState.isCleanValidInSession()) {
            Intent intent = new Intent(this, BatterySaverCleanFinishActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
            return;
        }
        // The scan animation ended while paused; continue to the next screen now
        if (pendingNavigation) {
            startCleanActivity();
        }
        paused = false;
    }

    @Override
    protected final void applyToolbarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarTinter.makeTranslucent(this);
            StatusBarTinter.applyTint(this);
            // Keep the content below the translucent status bar
            View paddingView = findViewById(R.id.af6);
            paddingView.setPadding(0, StatusBarTinter.getStatusBarHeight(this), 0, 0);
        }
    }

    final void startCleanActivity() {
        // Null means no usage info arrived before the animation ended; an empty list means none
        // was found; both go to the finish screen.
        if (null == scannedPackages || scannedPackages.isEmpty()) {
            Intent intent = new Intent(this, BatterySaverCleanFinishActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } else {
            Intent intent = new Intent(this, BatterySaverCleanActivity.class);
            intent.putStringArrayListExtra("EXTRA_KEY_SCANNED_LIST", scannedPackages);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }

        // Finishing removes the scan screen, so going back does not replay it.
        finish();
    }

}
