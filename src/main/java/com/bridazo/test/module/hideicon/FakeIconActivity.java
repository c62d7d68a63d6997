/*
 * Lets the user choose between the app's normal launcher icon and a calculator disguise, and shows
 * one of two preview views for the current choice. Two flags track the state: hideIconEnabled is
 * what the screen shows, and hideIconSaved is what was last written through HideIconUtils. A
 * toggle is handed to HideIconController only when the two flags differ; the new value is then
 * persisted and a toast confirms it. Opening the screen with SHOULD_DIRECT_RECOMMEND first shows
 * the guide dialog and applies the calculator choice when the dialog's action is taken. The back
 * key reports RESULT_OK while the disguise is on, and the menu can reopen the guide or recreate
 * the shortcut.
 */
package com.bridazo.test.module.hideicon;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.HideIconController;
import com.solvivan.rocket.applock.free.HideIconGuideDialog;
import com.solvivan.rocket.applock.free.HideIconUtils;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.solvivan.rocket.applock.free.ToggleIconRunnable;
import com.bridazo.test.HSAppCompatActivity;

public class FakeIconActivity extends HSAppCompatActivity {

    /**
     * The choice the screen currently shows; onCreate starts it from the stored value.
     */
    private boolean hideIconEnabled = false;
    /**
     * The value last persisted; it is compared with hideIconEnabled so that the controller is
     * asked to toggle only on a real change.
     */
    private boolean hideIconSaved = false;

    /**
     * The dialog's single action dismisses it and then runs callback. callback is null when the
     * menu only reopens the guide.
     */
    private void showConfirmDialog(final Runnable callback) {
        final HideIconGuideDialog guideDialog = new HideIconGuideDialog(FakeIconActivity.this);
        guideDialog.listener = new HideIconGuideDialog.ActionCallback() {
            @Override
            public void onAction() {
                guideDialog.dismiss();
                if (callback != null) {
                    callback.run();
                }
            }
        };
        showDialog(guideDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.b1);

        Toolbar toolbar = findViewById(com.facebook.ads.R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.q5);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getDelegate().getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(null);

        final View normalView = findViewById(R.id.a7l);
        final View calculatorView = findViewById(R.id.re);

        // Both flags start equal, so no toggle is queued until the user picks the other option.
        hideIconSaved = HideIconUtils.isHideIconOpened(this);
        hideIconEnabled = hideIconSaved;
        if (hideIconEnabled) {
            normalView.setVisibility(View.GONE);
            calculatorView.setVisibility(View.VISIBLE);
        } else {
            normalView.setVisibility(View.VISIBLE);
            calculatorView.setVisibility(View.GONE);
        }

        // Normal-icon option: it acts only while the disguise is on, so tapping it when the normal
        // view is already shown does nothing.
        findViewById(R.id.yb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hideIconEnabled) {
                    hideIconEnabled = false;
                    normalView.setVisibility(View.VISIBLE);
                    calculatorView.setVisibility(View.GONE);
                    if (hideIconEnabled != hideIconSaved) {
                        HideIconController controller = HideIconController.getInstance();
                        // pendingAction is assigned before switchObserver.start so the action
                        // carries the new value when the observer starts.
                        controller.pendingAction = new ToggleIconRunnable(controller, hideIconEnabled);
                        controller.switchObserver.start(null);
                    }
                    // hideIconEnabled was set to false a few lines above, so only the else branch
                    // runs here: it persists false, updates hideIconSaved and shows the kv toast.
                    if (hideIconEnabled) {
                        HideIconUtils.setHideIconOpened(FakeIconActivity.this, true);
                        hideIconSaved = true;
                        Toast.makeText(getApplicationContext(), R.string.kq, Toast.LENGTH_SHORT).show();
                    } else {
                        HideIconUtils.setHideIconOpened(FakeIconActivity.this, false);
                        hideIconSaved = false;
                        Toast.makeText(getApplicationContext(), R.string.kv, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Calculator option: it mirrors the normal option but acts only while the disguise is off.
        // Here hideIconEnabled becomes true, so the if branch persists true and shows the kq
        // toast. Only this option logs analytics.
        findViewById(R.id.ye).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!hideIconEnabled) {
                    hideIconEnabled = true;
                    normalView.setVisibility(View.GONE);
                    calculatorView.setVisibility(View.VISIBLE);

                    if (hideIconEnabled != hideIconSaved) {
                        HideIconController controller = HideIconController.getInstance();
                        controller.pendingAction = new ToggleIconRunnable(controller, hideIconEnabled);
                        controller.switchObserver.start(null);
                    }
                    if (hideIconEnabled) {
                        HideIconUtils.setHideIconOpened(FakeIconActivity.this, true);
                        hideIconSaved = true;
                        Toast.makeText(getApplicationContext(), R.string.kq, Toast.LENGTH_SHORT).show();
                    } else {
                        HideIconUtils.setHideIconOpened(FakeIconActivity.this, false);
                        hideIconSaved = false;
                        Toast.makeText(getApplicationContext(), R.string.kv, Toast.LENGTH_SHORT).show();
                    }

                    AnalyticsTracker.logEvent("HideIcon_Calculator_Clicked");
                    AnalyticsTracker.logFirebaseEventWithParams("Advanced", "HideIcon_Calculator_Clicked", "");

                }
            }
        });

        // The enable steps run only when the dialog's action is taken. If the disguise is already
        // on, nothing is queued because the flags match, but true is persisted again and the kq
        // toast still shows.
        if (getIntent().getBooleanExtra("SHOULD_DIRECT_RECOMMEND", false)) {
            showConfirmDialog(new Runnable() {
                @Override
                public void run() {
                    hideIconEnabled = true;
                    normalView.setVisibility(View.GONE);
                    calculatorView.setVisibility(View.VISIBLE);

                    if (hideIconEnabled != hideIconSaved) {
                        HideIconController controller = HideIconController.getInstance();
                        controller.pendingAction = new ToggleIconRunnable(controller, hideIconEnabled);
                        controller.switchObserver.start(null);
                    }
                    if (hideIconEnabled) {
                        HideIconUtils.setHideIconOpened(FakeIconActivity.this, true);
                        hideIconSaved = true;
                        Toast.makeText(getApplicationContext(), R.string.kq, Toast.LENGTH_SHORT).show();
                    } else {
                        HideIconUtils.setHideIconOpened(FakeIconActivity.this, false);
                        hideIconSaved = false;
                        Toast.makeText(getApplicationContext(), R.string.kv, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        StatusBarTinter.tint(this, ColorUtils.getColor(this, R.color.mf));

        AnalyticsTracker.logEvent("HideIcon_Page_Viewed");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.m, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set only for the back key and before super, so leaving by back carries it.
        // Leaving through the toolbar's home button calls finish without setResult, which leaves
        // Android's default RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hideIconEnabled) {
                setResult(RESULT_OK);
            } else {
                setResult(RESULT_CANCELED);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.y0:
                // No callback, so this only shows the guide and changes no state.
                showConfirmDialog(null);
                return true;
            case R.id.xy:
                // This reads the persisted value, not hideIconEnabled; the two agree after each
                // handler above, because every handler persists its change.
                if (HideIconUtils.isHideIconOpened(this)) {
                    HideIconUtils.createCalculatorShortcut();
                } else {
                    HideIconUtils.createAppShortcut();
                }

                AnalyticsTracker.logEvent("HideIcon_Page_Recreate_Shortcut");
                AnalyticsTracker.logFirebaseEventWithParams("Advanced", "HideIcon_Page_Recreate_Shortcut", "");

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is logged on every resume, while HideIcon_Page_Viewed is logged once per onCreate.
        AnalyticsTracker.logEvent("HideIcon_MainPage_Viewed");
        AnalyticsTracker.logFirebaseEventWithParams("Advanced", "HideIcon_MainPage_Viewed", "");
    }

}
