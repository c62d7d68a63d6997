/*
 * Collects an email address during the app-lock guide and stores it with
 * AppLockProvider.setForgetPasswordUserEmail before AppLockSession closes the guide and opens the
 * main screen. The w7 view trims the text, validates it against a regex and logs "Right Email" or
 * "Wrong Email". The w6 view sets the forget-password verify type to -1 and saves no email. The
 * toolbar navigation and the hardware back key both start GuidePasswordSetActivity and finish this
 * page. The typed text survives recreation under the "email" key of the instance-state bundle.
 */
package com.bridazo.test.module.appprotect.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.solvivan.rocket.applock.free.AppLockSession;
import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.ToastUtils;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.HSAppLockActivity;

import java.util.regex.Pattern;

public class GuideEmailActivity extends HSAppLockActivity {
    /**
     * Read on every w7 click and in onSaveInstanceState, and refilled in onRestoreInstanceState.
     */
    private EditText emailInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b8);
        Toolbar toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getDelegate().getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.q4);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Starts the password page as a new activity rather than popping the back stack,
                // the same as onKeyDown does.
                startActivity(new Intent(GuideEmailActivity.this, GuidePasswordSetActivity.class));
                finish();
            }
        });

        emailInput = (EditText) findViewById(R.id.w5);

        findViewById(R.id.w7).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Trimming keeps stray spaces from failing the match; input that is blank after
                // trimming skips the check and reaches the wrong-email toast.
                String email = emailInput.getText().toString().trim();
                if (!TextUtils.isEmpty(email)) {
                    final String regex =
                            "^([a-zA-Z0-9_\\-.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(]?)$";
                    Pattern pattern = Pattern.compile(regex);
                    if (pattern.matcher(email).matches()) {
                        // The keyboard is hidden only when a focused view with a window token
                        // exists; the null checks skip the call otherwise.
                        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                            InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        AppLockProvider.setForgetPasswordUserEmail(email);
                        AppLockSession.getInstance().finishAndOpenMain(GuideEmailActivity.this);
                        AnalyticsTracker.logEventWithPairs("AppLock_PageSetEmail_BtnStart_Clicked",
                                new String[]{"ClickedResult", "Right Email"});
                        // Returning here skips the toast and the "Wrong Email" event below, which
                        // are reached both for empty input and for a failed match.
                        return;
                    }
                }
                ToastUtils.showToast(getString(R.string.ns));
                AnalyticsTracker.logEventWithPairs("AppLock_PageSetEmail_BtnStart_Clicked", new String[]{"ClickedResult",
                        "Wrong Email"});
            }
        });

        findViewById(R.id.w6).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The verify type is set to -1 and no email is stored on this path. Here the
                // keyboard is hidden after the session call rather than before it.
                AppLockProvider.setForgetPasswordVerifyType(-1);
                AppLockSession.getInstance().finishAndOpenMain(GuideEmailActivity.this);
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        // Logged on every onCreate, including after recreation.
        AnalyticsTracker.logEvent("AppLock_PageSetEmail_Viewed");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(GuideEmailActivity.this, GuidePasswordSetActivity.class));
            finish();
            // Returning true consumes the back key, so the default back handling does not also
            // run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onSaveInstanceState writes the key only for non-empty text, so a missing key returns
        // null, which isEmpty treats as empty and leaves the field untouched.
        if (!TextUtils.isEmpty(savedInstanceState.getString("email"))) {
            emailInput.setText(savedInstanceState.getString("email"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String email = emailInput.getText().toString().trim();
        if (!TextUtils.isEmpty(email)) {
            outState.putString("email", email);
        }
    }
}
