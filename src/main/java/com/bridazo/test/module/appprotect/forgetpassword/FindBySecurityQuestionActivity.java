/*
 * Shows the stored security question, takes a typed answer and checks it with
 * SecurityQuestionUtils.checkSecurityAnswer when confirm is tapped. A match hands off to
 * showResetPassword and closes this screen, and a miss shows the error text. The keyboard is
 * requested shortly after creation, and the back hook on the custom field, the toolbar home item
 * and a successful confirm each hide it before finishing. A text watcher sets the confirm button's
 * enabled state and colour, and swaps the hint for the button once typing starts.
 */
package com.bridazo.test.module.appprotect.forgetpassword;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.SecurityQuestionUtils;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.HSAppLockActivity;

public class FindBySecurityQuestionActivity extends HSAppLockActivity {


    /**
     * Kept as a field so the delayed keyboard task and hideKeyboard can reach it after onCreate
     * returns.
     */
    private InterceptKeyEditText answerInput;
    /**
     * May be null if the service lookup fails, and every use checks for that.
     */
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b3);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar);

        TextView questionTitle = findViewById(R.id.aq_);
        questionTitle.setText(SecurityQuestionUtils.unmaskString(AppLockProvider.getSecurityQuestionQuestion()));
        final TextView answerError = findViewById(R.id.aqc);
        answerError.setVisibility(View.GONE);
        TextView hint = findViewById(R.id.aqa);
        hint.setVisibility(View.VISIBLE);
        final Button confirm = findViewById(R.id.aq9);
        // Confirm starts hidden. The first text change makes it visible and hides the hint, and it
        // stays visible even if the field is later cleared.
        confirm.setVisibility(View.GONE);
        confirm.setBackgroundColor(getResources().getColor(R.color.kn));
        answerInput = findViewById(R.id.aqb);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Posted with a 300 ms delay so the request runs after the first layout instead of
            // inside onCreate.
            answerInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because this runs later, outside onCreate.
                    if (inputMethodManager != null && answerInput != null) {
                        inputMethodManager.showSoftInput(answerInput, InputMethodManager.SHOW_FORCED);
                    }
                }
            }, 300);
        }
        // While this listener is set, InterceptKeyEditText consumes BACK before the keyboard sees
        // it. The keyboard therefore has to be hidden here, and BACK closes the screen instead of
        // only dismissing the keyboard.
        answerInput.setOnBackClickListener(new InterceptKeyEditText.OnBackClickListener() {
            @Override
            public void onBackClick() {
                hideKeyboard();
                FindBySecurityQuestionActivity.this.finish();
            }
        });


        answerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Trimmed, so input made only of spaces, such as "   ", leaves confirm disabled.
                String answer = s.toString().trim();
                if (!TextUtils.isEmpty(answer)) {
                    confirm.setEnabled(true);
                    confirm.setBackgroundColor(getResources().getColor(R.color.fs));

                } else {
                    confirm.setEnabled(false);
                    confirm.setBackgroundColor(getResources().getColor(R.color.kn));
                }

                // Uses the untrimmed length, so spaces count: 30 or more characters selects
                // R.drawable.on, and 29 or fewer selects R.drawable.ol.
                if (s.length() >= 30) {
                    answerInput.setBackgroundResource(R.drawable.on);
                } else {
                    answerInput.setBackgroundResource(R.drawable.ol);
                }
                // Any edit clears an earlier wrong-answer message.
                answerError.setVisibility(View.GONE);

                confirm.setVisibility(View.VISIBLE);
                hint.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });


        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AnalyticsTracker.logEventWithPairs("AppLock_ResetMethod_Page_Confirm_Clicked", new String[]{"Entrance", " SecurityQuestion"});
                // The untrimmed text is checked, not the trimmed value that enabled the button.
                if (SecurityQuestionUtils.checkSecurityAnswer(answerInput.getText().toString())) {
                    AnalyticsTracker.logEventWithPairs("AppLock_ResetPassword_Page_Viewed", new String[]{"Entrance", "SecurityQuestion"});
                    AnalyticsTracker.logEvent("AppLock_ResetPassword_Page_Viewed_WithoutGoogleAccount");

                    // finish() runs as soon as showResetPassword returns, so this screen does not
                    // wait for the reset flow.
                    showResetPassword(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), R.string.bx, Toast.LENGTH_SHORT).show();
                        }
                    }, true);

                    // Hidden before finish while the field still has a window token.
                    hideKeyboard();
                    finish();

                } else {
                    // The message stays until the next edit clears it.
                    answerError.setVisibility(View.VISIBLE);
                }
            }
        });
        StatusBarTinter.setStatusBarColor(this, ColorUtils.getColor(this, R.color.mf));
        AnalyticsTracker.logEventWithPairs("AppLock_ResetMethod_Page_Viewed", new String[]{"Method", "OnlyQuestion"});
    }

    /**
     * Does nothing if either the service or the field is missing.
     */
    private void hideKeyboard() {
        if (inputMethodManager != null && answerInput != null) {
            inputMethodManager.hideSoftInputFromWindow(answerInput.getWindowToken(), 0);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean back = false;
        // The toolbar home item hides the keyboard, closes the screen and reports the item as
        // handled. Other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                back = true;
                hideKeyboard();
                finish();
                break;
            default:
                back = super.onOptionsItemSelected(item);
                break;
        }
        return back;
    }
}
