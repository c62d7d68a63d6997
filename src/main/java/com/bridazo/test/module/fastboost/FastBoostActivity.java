/*
 * Full-screen host for FastBoostView. onCreate builds the view, starts it with the intent's title
 * and source and a fixed string, then passes it the intent's message. The ad-action listener and
 * the boost-finished listener both notify an optional content URI and then close the activity, and
 * onDestroy stops the view.
 */
package com.bridazo.test.module.fastboost;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.solvivan.rocket.applock.free.R;
import com.bridazo.test.ExternalAppCompatActivity;

public class FastBoostActivity extends ExternalAppCompatActivity {
    private FastBoostView boostView;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Back is consumed with no effect, so the screen closes only through the view's two listeners.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public final int getThemeResId() {
        return R.style.m3;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Lets the window appear above the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        boostView = new FastBoostView(this);
        boostView.setAdListener(new FastBoostView.AdListener() {
            @Override
            public final void onAdAction() {
                // Observers of this URI learn the screen is closing; when the extra is missing,
                // nothing is notified.
                String contentUri = getIntent().getStringExtra("EXTRA_KEY_CONTENT_URI");
                if (!TextUtils.isEmpty(contentUri)) {
                    getContentResolver().notifyChange(Uri.parse(contentUri), null);
                }
                finish();
            }
        });
        setContentView(boostView);
        String title = getIntent().getStringExtra("EXTRA_BOOST_TITLE");
        String message = getString(R.string.tp);
        String fromSource = getIntent().getStringExtra("EXTRA_KEY_TYPE_FROM");
        // A missing source becomes "", so the analytics labels built from it never contain null.
        boostView.start(TextUtils.isEmpty(fromSource) ? "" : fromSource, title, message, new FastBoostView.FinishListener() {
            @Override
            public final void onBoostFinished() {
                String contentUri = getIntent().getStringExtra("EXTRA_KEY_CONTENT_URI");
                if (!TextUtils.isEmpty(contentUri)) {
                    getContentResolver().notifyChange(Uri.parse(contentUri), null);
                }
                finish();
            }
        });
        // Comes after start because the view drops a message whose posted check runs before start.
        // A null extra later hides the message line.
        boostView.showMessage(getIntent().getStringExtra("EXTRA_BOOST_MESSAGE"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the view's pending callbacks and releases any ad it loaded.
        boostView.stop();
    }
}
