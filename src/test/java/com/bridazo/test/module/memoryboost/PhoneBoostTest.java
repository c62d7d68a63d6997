/*
 * Drives Phone Boost end to end under Robolectric, with ShadowRunningApps supplying the running
 * apps and recording the kills. The helper boost clicks ae3 on the phone manager, checks that the
 * scan screen was requested, builds that screen and returns the intent it starts for the result
 * page. The test boosts once with nothing running, then registers three apps, puts one on the
 * ignore list and boosts again, then checks the result page and a third click.
 */
package com.bridazo.test.module.memoryboost;

import static com.bridazo.test.AppTestSupport.awaitScreenOpened;
import static com.bridazo.test.AppTestSupport.awaitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.AppTestSupport.ShadowRunningApps;
import com.bridazo.test.main.advanced.PhoneManagerActivity;
import com.bridazo.test.module.memoryboost.ignorelist.BoostIgnoreListActivity;
import com.solvivan.rocket.applock.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRunningApps.class)
public class PhoneBoostTest {

    @Test
    public void phoneBoostKillsTheRunningAppsButTheIgnoredOneAndEndsOnTheDonePage() throws Exception {
        // With nothing running, the scan finds nothing and the result page opens without a size.
        Activity phoneManager = Robolectric.buildActivity(PhoneManagerActivity.class).setup().get();
        Intent emptyResult = boost(phoneManager);
        // getLongExtra falls back to 0, so this passes whether the extra is absent or holds zero.
        assertEquals(0L, emptyResult.getLongExtra("INTENT_EXTRA_KEY_TOTAL_BOOST_SIZE_IN_BYTE", 0));

        ShadowRunningApps.run("com.example.game", "Game", 30);
        ShadowRunningApps.run("com.example.chat", "Chat", 20);
        ShadowRunningApps.run("com.example.music", "Music", 10);

        // The user puts Music on the boost ignore list.
        Activity ignoreList = Robolectric.buildActivity(BoostIgnoreListActivity.class).setup().get();
        // The click goes to the row, which is the parent of the label found by its text.
        View musicRow = awaitText(ignoreList, "Music");
        ((View) musicRow.getParent()).performClick();
        ignoreList.finish();

        // Later in the same process, the scan runs again and finds them.
        Intent resultIntent = boost(phoneManager);
        // Game and Chat add up to 30 + 20 = 50, checked in bytes as 50 × 1024 × 1024 = 52,428,800;
        // Music's 10 is left out because it is ignored.
        assertEquals(50L * 1024 * 1024, resultIntent.getLongExtra("INTENT_EXTRA_KEY_TOTAL_BOOST_SIZE_IN_BYTE", 0));
        // The kills must come in the order the apps were registered, and Music must be absent.
        assertEquals(Arrays.asList("com.example.game", "com.example.chat"), ShadowRunningApps.killed);

        Activity result = Robolectric.buildActivity(PhoneBoostResultActivity.class, resultIntent).setup().get();
        Intent donePage = awaitScreenOpened(result, null);
        // The same total shows in f6 as 50.0 MB.
        assertEquals("50.0 MB", ((TextView) result.findViewById(R.id.f6)).getText().toString());
        assertEquals("MemoryBoost", donePage.getStringExtra("EXTRA_KEY_MODULE_NAME"));
        // The result page finishes itself once it has opened the next screen.
        assertTrue(result.isFinishing());

        // A second boost in the same session shows the result without scanning again.
        phoneManager.findViewById(R.id.ae3).performClick();
        // getNextStartedActivity hands back queued intents one at a time, and boost already took
        // the earlier ones, so this is the intent from the click just made.
        assertEquals(PhoneBoostResultActivity.class.getName(),
                shadowOf(phoneManager).getNextStartedActivity().getComponent().getClassName());
    }

    /** Phone Boost from the phone manager: the scan screen runs and opens the result page. */
    private static Intent boost(Activity phoneManager) throws Exception {
        phoneManager.findViewById(R.id.ae3).performClick();
        Intent scanIntent = shadowOf(phoneManager).getNextStartedActivity();
        assertEquals(PhoneBoostScanActivity.class.getName(), scanIntent.getComponent().getClassName());
        // awaitScreenOpened waits until the built scan screen starts PhoneBoostResultActivity,
        // then returns that intent for the caller to read.
        return awaitScreenOpened(Robolectric.buildActivity(PhoneBoostScanActivity.class, scanIntent).setup().get(),
                PhoneBoostResultActivity.class);
    }
}
