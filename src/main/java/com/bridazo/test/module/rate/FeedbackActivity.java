/*
 * Collects a feedback text and hands it to FeedbackMailer. Before the hand-over, two packages are
 * exempted from the app lock. A task built from this activity is then either posted 10000 ms later
 * or run at once, depending on whether the hand-over succeeded.
 */
package com.bridazo.test.module.rate;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solvivan.rocket.applock.free.FeedbackMailer;
import com.solvivan.rocket.applock.free.R;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;

/**
 * Lets the user write feedback and hands it to a mail app. Google's mail apps are let through the
 * app lock while the mail is written, and locked again 10 seconds after the hand-over.
 */
public class FeedbackActivity extends HSAppCompatActivity {
    /**
     * Created while the activity is built on the main thread, so posted tasks run on the main
     * looper, even after finish().
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.l0));
        setSupportActionBar(toolbar);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final EditText content = (EditText) findViewById(R.id.feedback_content);
        findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace is trimmed, so a blank text sends nothing and shows no message.
                String text = content.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                // Both exemptions are set before the send, so the mail app can open past the lock.
                AppLockProvider.startIgnoreLockOnApp("com.google.android.gms");
                AppLockProvider.startIgnoreLockOnApp("com.google.android.gm");
                UnlockGoogleAppsTask relock = new UnlockGoogleAppsTask(FeedbackActivity.this);
                if (FeedbackMailer.sendFeedbackEmail(FeedbackActivity.this, getString(R.string.l0), text)) {
                    // The activity finishes at once, while the posted task still runs 10 seconds
                    // later.
                    handler.postDelayed(relock, 10000);
                    finish();
                } else {
                    // On failure the task runs at once, the user sees an error toast and the
                    // activity stays open.
                    relock.run();
                    Toast.makeText(getApplicationContext(), getString(R.string.sc), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
