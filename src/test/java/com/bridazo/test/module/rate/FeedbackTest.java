/*
 * Checks the feedback path from the main screen. With the remote topic registered and a mailto
 * handler installed, the rate view ao4 opens FeedbackActivity, which refuses blank text and sends
 * written text through ACTION_SENDTO. The second test installs no mailto handler, only an activity
 * that takes ACTION_SEND of text/plain, and checks that the feedback goes there instead. Each step
 * reads started intents from the Robolectric shadow of the activity that started them.
 */
package com.bridazo.test.module.rate;

import static com.bridazo.test.AppTestSupport.await;
import static com.bridazo.test.AppTestSupport.installHandler;
import static com.bridazo.test.AppTestSupport.registerRemoteConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;

import com.bridazo.test.main.MainActivity;
import com.solvivan.rocket.applock.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 30: AppLockFragment's rate button (shown when the remote topic if_new_emoji is on) opens
 * FeedbackActivity, which hands the written text to a mail app; a blank text is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void rateButtonOpensFeedbackWhichMailsTheWrittenText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The topic is registered before MainActivity is built, because the rate view's visibility
        // depends on it.
        registerRemoteConfig("if_new_emoji");
        // Installs an activity that handles ACTION_SENDTO with the mailto scheme, so the intent
        // the page sends can resolve.
        installHandler(new ComponentName("com.example.mail", "com.example.mail.Compose"), Intent.ACTION_SENDTO, "mailto");

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View rate = main.findViewById(R.id.ao4);
        // The app list loads on a pool thread; the button shows once it is in.
        await(() -> rate.getVisibility() == View.VISIBLE);
        rate.performClick();
        Intent feedback = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(FeedbackActivity.class, feedback).setup().get();
        EditText content = page.findViewById(R.id.feedback_content);
        View send = page.findViewById(R.id.feedback_send);
        // Text made only of spaces counts as blank: nothing is started and the page stays open.
        content.setText("   ");
        send.performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());

        content.setText("The lock screen is slow");
        send.performClick();
        Intent mail = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The subject must be the app's l0 string.
        assertEquals(app.getString(R.string.l0), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The check uses contains rather than equals, since the body may carry more than the typed
        // text.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("The lock screen is slow"));
        // The page finishes once it has handed the text off.
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutAMailtoAppFeedbackGoesToAPlainTextSendApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No mailto handler is installed in this test, so the text can go only to this activity.
        ComponentName share = new ComponentName("com.example.notes", "com.example.notes.Share");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        // Implicit activity starts match only filters that carry CATEGORY_DEFAULT, so without this
        // category the filter would not resolve.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(share, filter);

        // The page is built without an intent, because the first test already covers how it is
        // reached.
        Activity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.feedback_content)).setText("The lock screen is slow");
        page.findViewById(R.id.feedback_send).performClick();
        Intent sent = shadowOf(page).getNextStartedActivity();
        assertNotNull("no app started for the feedback", sent);
        // The sent intent is checked by resolving it, so the test holds whether it names the share
        // activity or only carries an action and type that match it.
        assertEquals(share.getClassName(), app.getPackageManager().resolveActivity(sent, 0).activityInfo.name);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("The lock screen is slow"));
        assertTrue(page.isFinishing());
    }
}
