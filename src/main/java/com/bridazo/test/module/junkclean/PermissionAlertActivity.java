/*
 * Shows the three permissions a junk-clean feature needs (usage access, accessibility service,
 * overlay) as rows marked granted or not, and walks the user through whichever are missing.
 * onCreate slides a bottom panel into view and picks the description text from the calling screen.
 * onStart recolors the rows each time the activity becomes visible, so they reflect the current
 * state after the user returns from a settings screen. The Continue button opens the first missing
 * permission, and each success callback chains to the next one: usage access, then accessibility,
 * then overlay. When none remain, the activity returns RESULT_OK. The dismiss button returns
 * RESULT_CANCELED.
 */
package com.bridazo.test.module.junkclean;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.AccessibilityPermissionGuide;
import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.FloatWindowPermission;
import com.solvivan.rocket.applock.free.OverlayPermissionGuide;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.UsageAccessPermissionGuide;
import com.solvivan.rocket.applock.free.VendorPermissionHelper;
import com.bridazo.test.HSAppCompatActivity;

public class PermissionAlertActivity extends HSAppCompatActivity {

    @Override
    public final int getThemeResId() {
        return R.style.j9;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bz);

        final View bottomPanel = findViewById(R.id.bi);

        // Waits for the first layout pass, because the panel's height is zero until it has been
        // measured and the slide-in distance depends on that height.
        bottomPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("NewApi")
            @Override
            public final void onGlobalLayout() {
                // Removes the listener first so the animation runs only once; later layout passes
                // would otherwise restart it. The removal method was renamed in Jelly Bean, hence
                // the version check.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    bottomPanel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    bottomPanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // Starts the panel one full height below its resting place and animates
                // translationY back to 0 after 300 ms. For example, a 400 px panel starts at 400
                // and slides up to 0.
                float translation = bottomPanel.getHeight();
                bottomPanel.setVisibility(View.VISIBLE);
                bottomPanel.setTranslationY(translation);
                ObjectAnimator animator = ObjectAnimator.ofFloat(bottomPanel, "translationY", translation, 0);
                animator.setStartDelay(300);
                animator.start();
            }
        });

        TextView tvDesc = (TextView) findViewById(R.id.a8f);
        // Callers marked "AppManagerCache" get one description string and all others get a second
        // one; both are formatted with the same inserted string.
        if (getIntent().getStringExtra("EXTRA_FROM_ACTIVITY").equals("AppManagerCache")) {
            tvDesc.setText(getString(R.string.ef, getString(R.string.ci)));
        } else {
            tvDesc.setText(getString(R.string.uo, getString(R.string.ci)));
        }

        AnalyticsTracker.logEvent("PermissionAlert_Viewed");
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Below Android O this condition is false whatever the real access state, so the
        // usage-access row always shows as granted there.
        if (!VendorPermissionHelper.hasUsageStatsAccess() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Part not granted
            ((TextView) findViewById(R.id.amb)).setTextColor(getResources().getColor(R.color.ck));
            ((ImageView) findViewById(R.id.a8e)).setImageResource(R.drawable.g0);
        } else {
            //Part granted
            ((TextView) findViewById(R.id.amb)).setTextColor(getResources().getColor(R.color.i3));
            ((ImageView) findViewById(R.id.a8e)).setImageResource(R.drawable.g1);
        }

        if (VendorPermissionHelper.isAccessibilityServiceEnabled()) {
            ((TextView) findViewById(R.id.am_)).setTextColor(getResources().getColor(R.color.i3));
            ((ImageView) findViewById(R.id.a8c)).setImageResource(R.drawable.g1);
        } else {
            ((TextView) findViewById(R.id.am_)).setTextColor(getResources().getColor(R.color.ck));
            ((ImageView) findViewById(R.id.a8c)).setImageResource(R.drawable.g0);
        }

        if (FloatWindowPermission.isOverlayPermitted()) {
            ((TextView) findViewById(R.id.ama)).setTextColor(getResources().getColor(R.color.i3));
            ((ImageView) findViewById(R.id.a8d)).setImageResource(R.drawable.g1);

        } else {
            ((TextView) findViewById(R.id.ama)).setTextColor(getResources().getColor(R.color.ck));
            ((ImageView) findViewById(R.id.a8d)).setImageResource(R.drawable.g0);
        }

        // Read into finals so the runnables and click listeners below can capture them.
        final String fromActivity = getIntent().getStringExtra("EXTRA_FROM_ACTIVITY");
        final String sceneType = getIntent().getStringExtra("INTENT_EXTRA_SCENE_TYPE");

        // Last step of the chain, run once overlay permission is granted. It relaunches this
        // activity with CLEAR_TOP and SINGLE_TOP, so any activities above it are cleared, and
        // passes the same EXTRA_FROM_ACTIVITY. It then returns RESULT_OK and finishes with no
        // transition animation.
        final Runnable restartRunnable = new Runnable() {
            @Override
            public final void run() {
                AnalyticsTracker.logEventWithPairs("float_success", new String[]{ "way", fromActivity });
                Intent intent = new Intent(PermissionAlertActivity.this, PermissionAlertActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("EXTRA_FROM_ACTIVITY", fromActivity);
                startActivity(intent);
                setResult(RESULT_OK);
                overridePendingTransition(0, 0);
                finish();
            }
        };

        // Runs once accessibility is enabled. It relaunches this screen, then either asks for
        // overlay permission with restartRunnable as the next step, or returns RESULT_OK right
        // away if overlay is already permitted.
        final Runnable accessibilityRunnable = new Runnable() {
            @Override
            public final void run() {
                AnalyticsTracker.logEventWithPairs("accessibility_success", new String[]{ "way", fromActivity });
                Intent intent = new Intent(PermissionAlertActivity.this, PermissionAlertActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("EXTRA_FROM_ACTIVITY", fromActivity);
                startActivity(intent);
                if (!FloatWindowPermission.isOverlayPermitted()) {
                    OverlayPermissionGuide.getInstance().openOverlaySettings(PermissionAlertActivity.this, restartRunnable);
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        };

        // Runs once usage access is granted. Accessibility is requested from here when it is
        // still missing.
        final Runnable usageRunnable = new Runnable() {
            @Override
            public final void run() {
                AnalyticsTracker.logEventWithPairs("usage_success", new String[]{ "way", fromActivity });
                Intent intent = new Intent(PermissionAlertActivity.this, PermissionAlertActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("EXTRA_FROM_ACTIVITY", fromActivity);
                startActivity(intent);
                // Skips any permission that is already granted, so the user is sent only to the
                // screens still needed.
                if (!VendorPermissionHelper.isAccessibilityServiceEnabled()) {
                    if (fromActivity.equals("AppManagerCache")) {
                        AccessibilityPermissionGuide.getInstance().requestAccessibilityPermission(PermissionAlertActivity.this, accessibilityRunnable, getString(R.string.ef,
                                getString(R.string.ci)), "");
                    } else {
                        AccessibilityPermissionGuide.getInstance().requestAccessibilityPermission(PermissionAlertActivity.this, accessibilityRunnable, getString(R.string.uo,
                                getString(R.string.ci)), "");
                    }

                } else {
                    if (!FloatWindowPermission.isOverlayPermitted()) {
                        OverlayPermissionGuide.getInstance().openOverlaySettings(PermissionAlertActivity.this, restartRunnable);
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        };

        // Each click opens at most one settings screen, for the first missing permission in the
        // order usage, accessibility, overlay. The matching runnable carries the chain on from
        // there. If all three are granted, the click opens nothing and does not finish the
        // activity; it only logs the event.
        findViewById(R.id.gf).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (!VendorPermissionHelper.hasUsageStatsAccess()) {
                    UsageAccessPermissionGuide.getInstance().openUsageAccessSettingsWithCallback(PermissionAlertActivity.this, usageRunnable);
                } else {
                    if (!VendorPermissionHelper.isAccessibilityServiceEnabled()) {
                        if (fromActivity.equals("AppManagerCache")) {
                            AccessibilityPermissionGuide.getInstance().requestAccessibilityPermission(PermissionAlertActivity.this, accessibilityRunnable, getString(R.string.ef,
                                    getString(R.string.ci)), "");
                        } else {
                            AccessibilityPermissionGuide.getInstance().requestAccessibilityPermission(PermissionAlertActivity.this, accessibilityRunnable, getString(R.string.uo,
                                    getString(R.string.ci)), "");
                        }
                    } else {
                        if (!FloatWindowPermission.isOverlayPermitted()) {
                            OverlayPermissionGuide.getInstance().openOverlaySettings(PermissionAlertActivity.this, restartRunnable);
                        }
                    }
                }
                AnalyticsTracker.logEvent("PermissionAlert_Continue_Clicked");
                // The scene-type events are logged only when the caller supplied a non-empty
                // INTENT_EXTRA_SCENE_TYPE.
                if (!TextUtils.isEmpty(sceneType)) {
                    AnalyticsTracker.logEventWithPairs("AppCache_PermissionAlert_Clicked", new String[]{ "SceneType", sceneType });
                }
            }
        });

        if (!TextUtils.isEmpty(sceneType)) {
            AnalyticsTracker.logEventWithPairs("AppCache_PermissionAlert_Viewed", new String[]{ "SceneType", sceneType });
        }

        // Closes without granting anything. overridePendingTransition(0, 0) after finish
        // suppresses the exit animation.
        findViewById(R.id.ge).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }
}
