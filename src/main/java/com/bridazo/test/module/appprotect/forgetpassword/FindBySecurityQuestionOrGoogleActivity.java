/*
 * Offers two ways to prove identity before a password reset: confirming the device's Google
 * account through AccountManager.confirmCredentials, or answering the stored security question.
 * Either success calls showResetPassword with a toast callback and then finishes the screen. A
 * wrong answer shows errorText, and a failed Google check shows a dialog only in one case. A
 * CharCountWatcher is built over the answer field, hint, confirm button and error view, and is
 * removed in onDestroy. A SoftKeyboardStatusView hides the form while the keyboard is up and
 * scrolls the page to the bottom.
 */
package com.bridazo.test.module.appprotect.forgetpassword;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvivan.rocket.applock.free.BaseDialog;
import com.solvivan.rocket.applock.free.CharCountWatcher;
import com.solvivan.rocket.applock.free.DeviceUtils;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.SecurityQuestionUtils;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.solvivan.rocket.applock.free.ToastUtils;
import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.ColorUtils;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.HSAppLockActivity;
import com.bridazo.test.module.appprotect.securityquestions.SoftKeyboardStatusView;

public class FindBySecurityQuestionOrGoogleActivity extends HSAppLockActivity {
    private EditText answerInput;
    private TextView errorText;
    /**
     * Kept so onDestroy can remove the same watcher instance that was added.
     */
    private CharCountWatcher textWatcher;
    /**
     * Fields rather than locals because the keyboard listener callbacks use them after onCreate
     * returns.
     */
    private ScrollView scrollView;
    private LinearLayout formLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b4);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolbar(toolbar);

        TextView gmailCheck = (TextView) findViewById(R.id.s6);
        gmailCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.logEventWithPairs("AppLock_ResetMethod_Page_Confirm_Clicked", new String[]{"Entrance", " GoogleAccount"});
                //检查谷歌账号合法性
                Account account = DeviceUtils.getGoogleAccount();
                try {
                    // Called just before confirmCredentials starts, with the Google Play services
                    // package name.
                    AppLockProvider.setOnceIgnoreAppPackageName("com.google.android.gms");

                    // The callback runs later, while this screen is still open. The null handler
                    // means it is delivered on the main thread.
                    AccountManager.get(FindBySecurityQuestionOrGoogleActivity.this).confirmCredentials(account, new Bundle(), FindBySecurityQuestionOrGoogleActivity.this, new AccountManagerCallback<Bundle>() {
                        @Override
                        public void run(AccountManagerFuture<Bundle> accountManagerFuture) {
                            // Stays empty unless getResult throws, so a plain refusal can never
                            // match the network check below.
                            String errorReason = "";
                            boolean result = false;
                            // getResult throws for cancellation or authenticator and I/O errors.
                            // In those cases result stays false and the exception text is kept.
                            try {
                                Bundle bundle = accountManagerFuture.getResult();
                                // True only when the account holder confirmed. A missing key reads
                                // as false.
                                result = bundle.getBoolean(AccountManager.KEY_BOOLEAN_RESULT);
                            } catch (Exception e) {
                                e.printStackTrace();
                                errorReason = e.toString();
                            }
                            if (result) {
                                AnalyticsTracker.logEventWithPairs("AppLock_ResetPassword_Page_Viewed", new String[]{"Entrance", " GoogleAccount"});
                                showResetPassword(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), R.string.bx, Toast.LENGTH_SHORT).show();
                                    }
                                }, true);
                                // Finishes right after handing off to showResetPassword, the same
                                // order as the answer path.
                                finish();
                            } else {
                                // Only a failure whose text contains "no network" shows a dialog.
                                // Other failures and refusals leave this screen as it was.
                                if (errorReason.contains("no network")) {

                                    // Both buttons only dismiss the dialog, and the negative
                                    // button is given null text.
                                    BaseDialog baseDialog = new BaseDialog.DialogCompatBuilder(FindBySecurityQuestionOrGoogleActivity.this)
                                            .setTitle(getString(R.string.m0))
                                            .setMessage(getString(R.string.lz))
                                            .setPositiveButton(getString(R.string.ti), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .setNegativeButton(null, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).create();

                                    showDialog(baseDialog);
                                }
                            }
                        }
                    }, null);
                } catch (Exception e) {
                    // Catches exceptions thrown while starting the request, for example by
                    // confirmCredentials itself. They are printed and the screen stays as it is.
                    e.printStackTrace();
                }
            }
        });

        TextView questionTitle = (TextView) findViewById(R.id.sb);
        questionTitle.setText(SecurityQuestionUtils.unmaskString(AppLockProvider.getSecurityQuestionQuestion()));

        TextView answerHint = (TextView) findViewById(R.id.s9);
        errorText = (TextView) findViewById(R.id.sd);
        errorText.setVisibility(View.GONE);
        Button confirmButton = (Button) findViewById(R.id.s_);
        // Starts disabled and grey-keyed with R.color.kn. Nothing in this class enables it again;
        // the button is passed to CharCountWatcher below.
        confirmButton.setEnabled(false);
        confirmButton.setBackgroundColor(getResources().getColor(R.color.kn));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AnalyticsTracker.logEventWithPairs("AppLock_ResetMethod_Page_Confirm_Clicked", new String[]{"Entrance", " SecurityQuestion"});
                // Checks the raw, untrimmed field text.
                if (SecurityQuestionUtils.checkSecurityAnswer(answerInput.getText().toString())) {
                    AnalyticsTracker.logEventWithPairs("AppLock_ResetPassword_Page_Viewed", new String[]{"Entrance", "SecurityQuestion"});

                    showResetPassword(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(FindBySecurityQuestionOrGoogleActivity.this.getString(R.string.bx));
                        }
                    }, true);

                    finish();

                } else {
                    // errorText is also passed to CharCountWatcher, which therefore shares control
                    // of it.
                    errorText.setVisibility(View.VISIBLE);
                }
            }
        });
        scrollView = (ScrollView) findViewById(R.id.sa);
        formLayout = (LinearLayout) findViewById(R.id.s4);

        SoftKeyboardStatusView softKeyboardStatusView = (SoftKeyboardStatusView) findViewById(R.id.s8);
        softKeyboardStatusView.setSoftKeyBoardListener(new SoftKeyboardStatusView.SoftKeyboardListener() {
            @Override
            public void onKeyboardShown() {
                // INVISIBLE rather than GONE, so the form keeps its space in the layout while
                // hidden.
                formLayout.setVisibility(View.INVISIBLE);
                // Posted so the scroll runs after the layout pass caused by the keyboard change.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }

            @Override
            public void onKeyboardHidden() {
                formLayout.setVisibility(View.VISIBLE);
            }
        });
        // Assigned after the confirm listener is created. That is fine because the listener reads
        // the field only when clicked.
        answerInput = (EditText) findViewById(R.id.sc);
        textWatcher = new CharCountWatcher(FindBySecurityQuestionOrGoogleActivity.this, answerInput, answerHint, confirmButton, errorText);
        answerInput.addTextChangedListener(textWatcher);
        StatusBarTinter.setStatusBarColor(this, ColorUtils.getColor(this, R.color.mf));
        AnalyticsTracker.logEventWithPairs("AppLock_ResetMethod_Page_Viewed", new String[]{"Method", "WithGoogleAccount"});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the watcher that holds references to the button, hint and error views.
        answerInput.removeTextChangedListener(textWatcher);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean back = false;
        switch (item.getItemId()) {
            // Unlike the question-only screen, this closes without hiding the keyboard first.
            case android.R.id.home:
                back = true;
                finish();
                break;
            default:
                back = super.onOptionsItemSelected(item);
                break;
        }
        return back;
    }
}
