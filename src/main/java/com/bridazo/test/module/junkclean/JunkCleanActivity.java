/*
 * Runs the junk-clean screen: it reads the JunkWrapper list from the launching Intent, shows its
 * selected size, then from a runnable posted to the header plays a fade, scale and spin sequence
 * while counting the size down, cleans the junk through JunkCleanUtils and broadcasts a done
 * action within this package. The resumed flag, kept by onResume and onPause, gates both ends: the
 * posted runnable finishes at once if the screen is not in the foreground, and the last fade-out
 * opens CleanResultActivity only if it still is.
 */
package com.bridazo.test.module.junkclean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.FadeInItemAnimator;
import com.solvivan.rocket.applock.free.FileSize;
import com.solvivan.rocket.applock.free.JunkCleanUtils;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.junkclean.model.JunkWrapper;

import java.util.ArrayList;
import java.util.List;

public class JunkCleanActivity extends HSAppCompatActivity {
    private List<JunkWrapper> junkWrappers = new ArrayList<>();
    private long totalSize;
    private View headerView;
    /**
     * Written only by onResume and onPause; read by the posted runnable and by the fade-out end
     * listener.
     */
    boolean resumed;
    RelativeLayout contentLayout;
    TextView sizeText;
    TextView unitText;
    TextView doneText;
    View iconView;
    View ringView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm);
        ArrayList<JunkWrapper> extraJunkWrappers = getIntent().getParcelableArrayListExtra("EXTRA_JUNK_WRAPPERS");
        junkWrappers.addAll(extraJunkWrappers);
        // Computed once from the passed wrappers; it seeds both the first size label and the
        // count-down start value.
        totalSize = JunkCleanUtils.selectedSize(junkWrappers);

        Toolbar mToolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        mToolbar.setTitle(getString(R.string.qe));
        setSupportActionBar(mToolbar);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        contentLayout = (RelativeLayout) findViewById(R.id.a21);
        sizeText = (TextView) findViewById(R.id.a20);
        unitText = (TextView) findViewById(R.id.a22);
        doneText = (TextView) findViewById(R.id.a1t);
        headerView = findViewById(R.id.af6);
        // FileSize splits a byte count into a display number and a unit, shown in two separate
        // TextViews.
        FileSize fileSize=new FileSize(totalSize);
        sizeText.setText(fileSize.number);
        unitText.setText(fileSize.unit);
        iconView = findViewById(R.id.hc);
        ringView = findViewById(R.id.abo);
        // Start state for the entry animation: the listed views are invisible, the content and
        // icon are at half scale and the ring is at 0.8.
        doneText.setAlpha(0);
        contentLayout.setAlpha(0f);
        iconView.setAlpha(0f);
        ringView.setAlpha(0f);
        contentLayout.setScaleX(0.5f);
        contentLayout.setScaleY(0.5f);
        iconView.setScaleX(0.5f);
        iconView.setScaleY(0.5f);
        ringView.setScaleX(0.8f);
        ringView.setScaleY(0.8f);
        // Posting defers the whole sequence, including the cleaning, to a later main-thread
        // message, after this onCreate returns.
        headerView.post(new Runnable() {
            @Override
            public void run() {
                // If the screen is not resumed when the runnable runs, it closes without
                // animating, cleaning or broadcasting.
                if (!resumed) {
                    finish();
                }
                else {
                    ValueAnimator alphaAnim = ValueAnimator.ofFloat(0f, 1f);
                    alphaAnim.setDuration(300);
                    alphaAnim.setInterpolator(new DecelerateInterpolator());
                    alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            iconView.setAlpha((Float) animation.getAnimatedValue());
                            contentLayout.setAlpha((Float) animation.getAnimatedValue());
                            // Scale grows linearly from 0.5 to 1 with the fraction, for example a
                            // fraction of 0.5 gives 0.5 + 0.25 = 0.75.
                            contentLayout.setScaleX((float) (0.5f + animation.getAnimatedFraction() * 0.5));
                            contentLayout.setScaleY((float) (0.5f + animation.getAnimatedFraction() * 0.5));
                            iconView.setScaleX((float) (0.5f + animation.getAnimatedFraction() * 0.5));
                            iconView.setScaleY((float) (0.5f + animation.getAnimatedFraction() * 0.5));
                        }
                    });
                    alphaAnim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The done label fades in only after the 300 ms entry fade ends.
                            doneText.animate().alpha(1f).start();
                        }
                    });
                    // Tilts the icon and ring back 18 degrees over 600 ms before the long spin.
                    ValueAnimator rotateIn2 = ValueAnimator.ofFloat(0, -18);
                    rotateIn2.setDuration(600);
                    rotateIn2.setInterpolator(new LinearInterpolator());
                    rotateIn2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            iconView.setRotation((Float) animation.getAnimatedValue());
                            ringView.setRotation((Float) animation.getAnimatedValue());
                        }
                    });
                    // The long spin is chained here rather than in the set, so it starts at about
                    // 600 ms and runs to about 3600 ms.
                    rotateIn2.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Rotates on from -18 to -840 degrees, continuing from where the tilt
                            // stopped so there is no jump.
                            ValueAnimator rotateValueAnim = ValueAnimator.ofFloat(-18, -840);
                            rotateValueAnim.setDuration(3000);
                            rotateValueAnim.setInterpolator(new FadeInItemAnimator());
                            rotateValueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    iconView.setRotation((Float) animation.getAnimatedValue());
                                    ringView.setRotation((Float) animation.getAnimatedValue());
                                }
                            });
                            rotateValueAnim.start();
                        }
                    });
                    // With its 3000 ms delay this fade-out runs from about 3000 to 3300 ms, so it
                    // ends while the long spin is still running.
                    ValueAnimator rotateOut2 = ValueAnimator.ofFloat(1f, 0f);
                    rotateOut2.setDuration(300);
                    rotateOut2.setStartDelay(3000);
                    rotateOut2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            iconView.setAlpha((Float) animation.getAnimatedValue());
                            ringView.setAlpha((Float) animation.getAnimatedValue());
                            contentLayout.setAlpha((Float) animation.getAnimatedValue());
                            doneText.setAlpha((Float) animation.getAnimatedValue());
                        }
                    });
                    rotateOut2.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Going to the background during the animation skips the result
                            // screen, but the activity still finishes.
                            if (resumed) {
                                startActivity(new Intent(JunkCleanActivity.this,
                                        CleanResultActivity.class).putExtra(
                                        "EXTRA_FROM_JUNK_CLEAN_ACTIVITY", true));
                                // The same animation resource is used for both enter and exit of
                                // the transition.
                                overridePendingTransition(R.anim.ae, R.anim.ae);
                            }
                            finish();
                        }
                    });
                    // Starts 100 ms after the icon so the ring appears slightly behind it; its
                    // scale goes from 0.8 to 1, for example 0.9 at a fraction of 0.5.
                    ValueAnimator ringAlphaAnim = ValueAnimator.ofFloat(0f, 1f);
                    ringAlphaAnim.setDuration(300);
                    ringAlphaAnim.setStartDelay(100);
                    ringAlphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            ringView.setAlpha((Float) animation.getAnimatedValue());
                            ringView.setScaleX((float) (0.8f + animation.getAnimatedFraction() * 0.2));
                            ringView.setScaleY((float) (0.8f + animation.getAnimatedFraction() * 0.2));
                        }
                    });
                    final AnimatorSet animatorSet = new AnimatorSet();
                    // All four start at once; their own durations and start delays set the
                    // timeline.
                    animatorSet.playTogether(alphaAnim, rotateIn2, ringAlphaAnim, rotateOut2);
                    animatorSet.start();
                    // count the displayed size down to zero
                    ValueAnimator sizeAnim = ValueAnimator.ofFloat(totalSize, 0);
                    sizeAnim.setDuration(2000).setInterpolator(new LinearInterpolator());
                    sizeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            FileSize fileSize=new FileSize(((Float) animation.getAnimatedValue()).longValue());
                            sizeText.setText(fileSize.number);
                            unitText.setText(fileSize.unit);
                        }
                    });
                    // The count-down runs from 300 to 2300 ms, after the entry fade and before the
                    // fade-out.
                    sizeAnim.setStartDelay(300);
                    sizeAnim.start();
                    // Cleaning runs on the main thread right after the animations start, not when
                    // they finish.
                    JunkCleanUtils.cleanJunk(junkWrappers);
                    Intent intent = new Intent("notification_toggle.ACTION_JUNK_CLEAN_DONE");
                    // Restricting the broadcast to this package means only receivers in this app
                    // get the done action.
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected final void applyToolbarColor() {
        // The translucent status bar and tint are applied only on KitKat and later; on older
        // versions the header keeps its padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarTinter.makeStatusBarTranslucent(this);
            StatusBarTinter.applyStatusBarTint(this);
            // R.id.af6 is the same view as headerView; the top padding equal to the status bar
            // height keeps its content below the now translucent status bar.
            findViewById(R.id.af6).setPadding(0, StatusBarTinter.getStatusBarHeight(this), 0, 0);
        }
    }
}
