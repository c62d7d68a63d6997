/*
 * Runs a junk-scan screen: after the first layout it starts the scan, or, without write-storage
 * permission, opens a half-screen permission request whose granted and dismissed callbacks start
 * the scan or close the screen. startScan circles the scan icon, starts a 160 ms text loop and
 * registers a listener with the shared JunkScanManager. Each listener update feeds
 * animateProgress, which animates the progress bar and size text from their shown values toward
 * the new target. At full progress it opens the clean-result screen when nothing was found, or the
 * detail screen otherwise; stopScan detaches the listener and unregisters the manager's scanner
 * callbacks when no other listener remains.
 */
package com.bridazo.test.module.junkclean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.AppMemoryScanner;
import com.solvivan.rocket.applock.free.JunkCacheCleanListener;
import com.solvivan.rocket.applock.free.JunkPrefs;
import com.solvivan.rocket.applock.free.JunkScanCache;
import com.solvivan.rocket.applock.free.JunkScanManager;
import com.solvivan.rocket.applock.free.OverlayPermissionGuide;
import com.solvivan.rocket.applock.free.FileSize;
import com.solvivan.rocket.applock.free.VendorPermissionHelper;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.solvivan.rocket.applock.free.PathCacheCleanListener;
import com.solvivan.rocket.applock.free.SysCacheCleanListener;
import com.solvivan.rocket.applock.free.R;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;
import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;
import com.tormerio.device.clean.memory.HSAppMemory;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.permission.StoragePermissionHalfScreenActivity;
import com.bridazo.test.view.CommonScanProgressBar;

import java.util.LinkedList;
import java.util.Queue;

public class JunkScanActivity extends HSAppCompatActivity {
    ImageView scanIcon;
    CommonScanProgressBar progressBar;
    TextView pathText;
    TextView sizeText;
    TextView unitText;
    private View contentView;
    /**
     * Holds the delayed animateProgress runnables; stopScan and any final target clear it so no
     * stale step starts animators afterwards.
     */
    Handler uiHandler = new Handler();
    private JunkScanManager.JunkScanListener scanListener;
    ValueAnimator pathAnimator;
    ValueAnimator progressAnimator;
    ValueAnimator sizeAnimator;
    PathMeasure pathMeasure;
    /**
     * Filled by the scan listener with package names and paths, and drained one entry per tick by
     * textHandler.
     */
    Queue<String> pathQueue = new LinkedList<>();
    /**
     * Size currently on screen, used as the start value of the next size animation so the number
     * never jumps back.
     */
    long displayedSize;
    /**
     * Latest total reported by the scan; zero at the end selects the no-junk branch.
     */
    long totalSize;
    /**
     * Fraction from 0 to 1 currently drawn on the bar; once it reaches exactly 1.0,
     * animateProgress ignores every later call.
     */
    float progress;
    /**
     * Counts non-final progress updates so each is posted 200 ms later than the one before; it is
     * never reset.
     */
    int delayStep;
    /**
     * True between onStart and onStop; the finish paths open the next screen only while it is set.
     */
    boolean isVisible;

    /**
     * Message 1000 reposts itself, so the loop keeps ticking until onDestroy or the detail branch
     * removes it.
     */
    Handler textHandler = new Handler() {
        @Override
        public final void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1000:
                    // Peek first so an empty queue leaves the last shown path in place instead of
                    // clearing the text.
                    final String path = pathQueue.peek();
                    if (path != null) {
                        pathText.setText(pathQueue.poll());
                    }
                    // Reposted even when the queue was empty, so names offered later still get
                    // shown.
                    sendEmptyMessageDelayed(1000, 160L);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public final int getThemeResId() {
        return R.style.x;
    }

    @Override
    protected final void applyToolbarColor() {
        // From KitKat the status bar is made translucent, so the root content is padded by the
        // bar's height to keep it below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarTinter.setTranslucent(this);
            StatusBarTinter.setTint(this);
            findViewById(R.id.af6).setPadding(0, StatusBarTinter.getStatusBarHeight(this), 0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // The activity finishes first; stopScan then detaches from the manager, and onDestroy
        // calls it again later.
        super.onBackPressed();
        stopScan();
    }

    final void stopScan() {
        // Pending progress steps are dropped first so none can start animators after the listener
        // is detached.
        uiHandler.removeCallbacksAndMessages(null);
        final JunkScanManager manager = JunkScanManager.getInstance();
        final JunkScanManager.JunkScanListener listener = this.scanListener;
        // Detach from the scan manager; the last listener to leave stops all scanners
        if (manager.scanning) {
            manager.listeners.remove(listener);
            // Only when no listener is left are the manager's message 101, its scanning flag and
            // its four callbacks cleared from their holders.
            if (manager.listeners.isEmpty()) {
                manager.handler.removeMessages(101);
                manager.scanning = false;
                JunkCacheCleanListener.Holder.getInstance().removeCallback(manager.appJunkCallback);
                AppMemoryScanner.ScannerHolder.getInstance().removeCallback(manager.memoryCallback);
                PathCacheCleanListener.Holder.getInstance().removeCallback(manager.pathCacheCallback);
                SysCacheCleanListener.Holder.getInstance().removeCallback(manager.appSysCacheCallback);
                manager.appSysCacheCallback = null;
                manager.appJunkCallback = null;
                manager.memoryCallback = null;
                manager.pathCacheCallback = null;
            }
        }
        // pathAnimator is still null when startScan never ran, for example while the permission
        // request is open.
        if (this.pathAnimator != null) {
            this.pathAnimator.cancel();
        }
    }

    // Moves the scan icon along a small circle and starts listening for scan results
    void startScan() {
        // Uses the measured size of the scan area, which is why startScan runs only after the
        // first global layout.
        final RelativeLayout scanArea = (RelativeLayout)this.findViewById(R.id.a2n);
        final float[] array = new float[2];
        final Path path = new Path();
        // Circle centred in the area with a radius of 5% of its height; a 400 px tall area gives a
        // 20 px radius.
        path.addCircle(scanArea.getWidth() / 2, scanArea.getHeight() / 2, scanArea.getHeight() * 0.05f, Path.Direction.CCW);
        this.pathMeasure = new PathMeasure(path, false);
        // Animates the distance along the circle, from 0 to its length (about 125.7 for a 20 px
        // radius), one lap every 2400 ms.
        this.pathAnimator = ValueAnimator.ofFloat(0.0f, this.pathMeasure.getLength());
        this.pathAnimator.setDuration(2400L).setInterpolator(new LinearInterpolator());
        // Repeats forever from the start until stopScan or the detail branch cancels it.
        this.pathAnimator.setRepeatCount(-1);
        this.pathAnimator.setRepeatMode(1);
        this.pathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
                // getPosTan writes the point's x and y into the shared array; subtracting half the
                // icon size centres the icon on that point.
                JunkScanActivity.this.pathMeasure.getPosTan((Float)valueAnimator.getAnimatedValue(), array, null);
                JunkScanActivity.this.scanIcon.setX(array[0] - JunkScanActivity.this.scanIcon.getWidth() / 2);
                JunkScanActivity.this.scanIcon.setY(array[1] - JunkScanActivity.this.scanIcon.getHeight() / 2);
            }
        });
        this.pathAnimator.start();
        // Starts the path text loop alongside the icon animation.
        this.textHandler.sendEmptyMessage(1000);
        JunkScanManager.getInstance().addListener(this.scanListener = new JunkScanManager.JunkScanListener() {
            @Override
            public final void onResultUpdated(final JunkScanCache cache) {
                JunkScanActivity.this.totalSize = cache.getScanResult().getTotalSize();
                // Refills only an empty queue so the final result does not pile up behind names
                // still waiting; the order is app junk, path files, memory, then system caches.
                if (JunkScanActivity.this.pathQueue.isEmpty()) {
                    for (final HSAppJunkCache hsAppJunkCache : cache.appJunkCaches) {
                        JunkScanActivity.this.pathQueue.offer(hsAppJunkCache.as);
                    }
                    for (final HSPathFileCache hsPathFileCache : cache.pathFileCaches) {
                        JunkScanActivity.this.pathQueue.offer(hsPathFileCache.er);
                    }
                    for (final HSAppMemory hsAppMemory : cache.appMemories) {
                        JunkScanActivity.this.pathQueue.offer(hsAppMemory.getPackageName());
                    }
                    for (final HSAppSysCache hsAppSysCache : cache.appSysCaches) {
                        JunkScanActivity.this.pathQueue.offer(hsAppSysCache.getPackageName());
                    }
                }
                // A result means the scan is complete, so the target 1.0 takes the finish route in
                // animateProgress.
                JunkScanActivity.this.animateProgress(1.0f);
            }

            @Override
            public final void onStatsUpdated(final JunkScanManager.JunkStats junkStats) {
                JunkScanActivity.this.totalSize = junkStats.getTotalSize();
                // The percentage becomes a fraction: 45 becomes 0.45.
                JunkScanActivity.this.animateProgress(junkStats.getTotalProgress() / 100.0f);
                JunkScanActivity.this.pathQueue.offer(junkStats.currentPackageName);
            }
        });
    }

    // Animates progress and size towards the target; leaves the screen once the scan is complete
    void animateProgress(final float target) {
        if (this.progress != 1.0f) {
            // A final target cancels every queued intermediate step so the finish runs at once
            // with no delay.
            final boolean b = target >= 1.0f;
            if (b) {
                this.uiHandler.removeCallbacksAndMessages(null);
            }
            this.uiHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    final boolean finished = target >= 1.0f;
                    long n2;
                    if (finished) {
                        // The final animation lasts in proportion to what is left: from progress
                        // 0.6 it takes 0.4 × 1500 = 600 ms; intermediate steps always take 1500
                        // ms.
                        n2 = (long)((1.0f - JunkScanActivity.this.progress) * 1500.0f);
                    } else {
                        n2 = 1500L;
                    }
                    if (JunkScanActivity.this.progressAnimator != null) {
                        // Listeners are removed before cancel because cancel notifies end
                        // listeners, which could otherwise fire a stale finish handler.
                        JunkScanActivity.this.progressAnimator.removeAllUpdateListeners();
                        JunkScanActivity.this.progressAnimator.removeAllListeners();
                        JunkScanActivity.this.progressAnimator.cancel();
                    }
                    // Starts from the progress currently drawn, so a replaced animation continues
                    // smoothly instead of restarting.
                    JunkScanActivity.this.progressAnimator = ValueAnimator.ofFloat(JunkScanActivity.this.progress, target);
                    JunkScanActivity.this.progressAnimator.setInterpolator(new LinearInterpolator());
                    JunkScanActivity.this.progressAnimator.setDuration(n2).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
                            JunkScanActivity.this.progress = (Float)valueAnimator.getAnimatedValue();
                            JunkScanActivity.this.progressBar.setCurrentProgress(JunkScanActivity.this.progress * 100.0f);
                        }
                    });
                    if (JunkScanActivity.this.sizeAnimator != null) {
                        JunkScanActivity.this.sizeAnimator.removeAllUpdateListeners();
                        JunkScanActivity.this.sizeAnimator.cancel();
                    }
                    // The size runs from the shown value to the latest total over the same
                    // duration as the bar.
                    JunkScanActivity.this.sizeAnimator = ValueAnimator.ofFloat(JunkScanActivity.this.displayedSize, JunkScanActivity.this.totalSize);
                    JunkScanActivity.this.sizeAnimator.setInterpolator(new LinearInterpolator());
                    JunkScanActivity.this.sizeAnimator.setDuration(n2).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
                            JunkScanActivity.this.displayedSize = (long)((Float)valueAnimator.getAnimatedValue()).floatValue();
                            final FileSize fileSize = new FileSize(JunkScanActivity.this.displayedSize);
                            JunkScanActivity.this.sizeText.setText(fileSize.number);
                            JunkScanActivity.this.unitText.setText(fileSize.unit);
                        }
                    });
                    final AnimatorSet set = new AnimatorSet();
                    // The end handler is attached only for the final target, so intermediate steps
                    // never leave the screen.
                    if (finished) {
                        JunkScanActivity.this.progressAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public final void onAnimationEnd(final Animator animator) {
                                // A zero total means nothing to clean: the clean is recorded in
                                // JunkPrefs with size 0 and the clean-result screen opens
                                // directly.
                                if (JunkScanActivity.this.totalSize == 0L) {
                                    JunkPrefs.incrementCleanCount();
                                    JunkPrefs.setCleanValidInSession(true);
                                    JunkPrefs.setRealCleanInSession(true);
                                    JunkPrefs.saveLastCleanJunkSize(JunkScanActivity.this.totalSize);
                                    JunkPrefs.saveRealCleanTime();
                                    if (JunkScanActivity.this.isVisible) {
                                        JunkScanActivity.this.startActivity(new Intent(JunkScanActivity.this, CleanResultActivity.class).putExtra("EXTRA_FROM_JUNK_CLEAN_ACTIVITY", true));
                                        JunkScanActivity.this.overridePendingTransition(R.anim.ae, R.anim.ae);
                                    }
                                    // The listener is detached before finishing because this
                                    // branch skips the detail route.
                                    JunkScanActivity.this.stopScan();
                                    JunkScanActivity.this.finish();
                                }
                                else {
                                    // Fades the icon from 0.4 to 0 in 200 ms and applies the same
                                    // alpha to the path text and progress bar.
                                    final ObjectAnimator ofFloat = ObjectAnimator.ofFloat(JunkScanActivity.this.scanIcon, "alpha", new float[] { 0.4f, 0.0f });
                                    ofFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
                                            JunkScanActivity.this.pathText.setAlpha((Float)valueAnimator.getAnimatedValue());
                                            JunkScanActivity.this.progressBar.setAlpha((Float)valueAnimator.getAnimatedValue());
                                        }
                                    });
                                    ofFloat.setDuration(200L).addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public final void onAnimationEnd(final Animator animator) {
                                            JunkScanActivity.this.pathText.setVisibility(View.GONE);
                                            JunkScanActivity.this.progressBar.setVisibility(View.GONE);
                                            JunkScanActivity.this.scanIcon.setVisibility(View.GONE);
                                            // The circling animation and text loop are stopped
                                            // here; the scan listener is detached later by
                                            // onDestroy after finish.
                                            JunkScanActivity.this.pathAnimator.cancel();
                                            JunkScanActivity.this.textHandler.removeMessages(1000);
                                            if (JunkScanActivity.this.isVisible) {
                                                JunkScanActivity.this.startActivity(new Intent(JunkScanActivity.this, JunkDetailActivity.class));
                                            }
                                            JunkScanActivity.this.finish();
                                            JunkScanActivity.this.overridePendingTransition(0, 0);
                                        }
                                    });
                                    ofFloat.start();
                                }
                            }
                        });
                    }
                    set.playTogether(JunkScanActivity.this.sizeAnimator, JunkScanActivity.this.progressAnimator);
                    set.start();
                }
            }, b ? 0L : this.delayStep++ * 200);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bp);
        final Toolbar toolbar = (Toolbar)this.findViewById(com.facebook.ads.R.id.toolbar);
        toolbar.setTitle(this.getString(R.string.qe));
        this.setSupportActionBar(toolbar);
        this.getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.pathText = (TextView)this.findViewById(R.id.am9);
        this.progressBar = (CommonScanProgressBar)this.findViewById(R.id.ec);
        this.sizeText = (TextView)this.findViewById(R.id.a20);
        this.unitText = (TextView)this.findViewById(R.id.a22);
        this.scanIcon = (ImageView)this.findViewById(R.id.y9);
        this.contentView = this.findViewById(R.id.af6);
        // Shows a zero size until the first update arrives.
        final FileSize initialSize = new FileSize(0L);
        this.sizeText.setText(initialSize.number);
        this.unitText.setText(initialSize.unit);
        // Waits for the first layout so startScan sees real sizes, and removes itself at once so
        // the scan starts only once.
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // Before Jelly Bean only the older removal method name exists.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    JunkScanActivity.this.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                else {
                    JunkScanActivity.this.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                if (VendorPermissionHelper.hasWriteStoragePermission(JunkScanActivity.this)) {
                    JunkScanActivity.this.startScan();
                }
                else {
                    final OverlayPermissionGuide permissionGuide = OverlayPermissionGuide.getInstance();
                    final Runnable grantedAction = new Runnable() {
                        @Override
                        public final void run() {
                            JunkScanActivity.this.startScan();
                        }
                    };
                    final Runnable dismissedAction = new Runnable() {
                        @Override
                        public final void run() {
                            JunkScanActivity.this.finish();
                        }
                    };
                    final String requestTitle = JunkScanActivity.this.getString(R.string.mz);
                    final String requestDescription = JunkScanActivity.this.getString(R.string.mx);
                    final String buttonText = HSApplication.xv().getString(R.string.ne);
                    // The guide singleton holds the callbacks: granted starts the scan and
                    // dismissed closes this screen.
                    permissionGuide.grantedAction = grantedAction;
                    permissionGuide.dismissedAction = dismissedAction;
                    // FLAG_ACTIVITY_NEW_TASK is required because the request
                    // is started from the application context, not from this activity.
                    HSApplication.xv().startActivity(new Intent(HSApplication.xv(), StoragePermissionHalfScreenActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("INTENT_EXTRA_PERMISSION_REQUEST_TITLE", requestTitle).putExtra("INTENT_EXTRA_PERMISSION_REQUEST_DESCRIPTION", requestDescription).putExtra("INTENT_EXTRA_PERMISSION_REQUEST_BUTTON_TEXT", buttonText).putExtra("INTENT_EXTRA_ENTRANCE", "JunkClean"));
                }
                // Fades the content to full opacity over 375 ms whether the scan started or the
                // permission request opened.
                JunkScanActivity.this.contentView.animate().alpha(1.0f).setDuration(375L);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the path text loop, then detaches from the scan manager.
        this.textHandler.removeCallbacksAndMessages(null);
        this.stopScan();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home: {
                // The toolbar up button detaches from the scan and closes the screen; the
                // superclass still receives the item afterwards.
                this.stopScan();
                this.finish();
                break;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // From here until onStop, the finish paths may open their next screen.
        this.isVisible = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // While stopped, the finish paths still close this screen but open no other.
        this.isVisible = false;
    }
}
