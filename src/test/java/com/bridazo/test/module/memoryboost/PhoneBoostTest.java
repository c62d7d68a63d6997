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
        ShadowRunningApps.run("com.example.game", "Game", 30);
        ShadowRunningApps.run("com.example.chat", "Chat", 20);
        ShadowRunningApps.run("com.example.music", "Music", 10);

        // The user puts Music on the boost ignore list.
        Activity ignoreList = Robolectric.buildActivity(BoostIgnoreListActivity.class).setup().get();
        View musicRow = awaitText(ignoreList, "Music");
        ((View) musicRow.getParent()).performClick();
        ignoreList.finish();

        Activity phoneManager = Robolectric.buildActivity(PhoneManagerActivity.class).setup().get();
        phoneManager.findViewById(R.id.ae3).performClick();
        Intent scanIntent = shadowOf(phoneManager).getNextStartedActivity();
        Activity scan = Robolectric.buildActivity(PhoneBoostScanActivity.class, scanIntent).setup().get();
        Intent resultIntent = awaitScreenOpened(scan, PhoneBoostResultActivity.class);

        assertEquals("50.0", ((TextView) scan.findViewById(R.id.i_)).getText().toString());
        assertEquals("MB", ((TextView) scan.findViewById(R.id.ib)).getText().toString());
        assertEquals(50L * 1024 * 1024, resultIntent.getLongExtra("INTENT_EXTRA_KEY_TOTAL_BOOST_SIZE_IN_BYTE", 0));
        assertEquals(Arrays.asList("com.example.game", "com.example.chat"), ShadowRunningApps.killed);

        Activity result = Robolectric.buildActivity(PhoneBoostResultActivity.class, resultIntent).setup().get();
        Intent donePage = awaitScreenOpened(result, null);
        assertEquals("50.0 MB", ((TextView) result.findViewById(R.id.f6)).getText().toString());
        assertEquals("MemoryBoost", donePage.getStringExtra("EXTRA_KEY_MODULE_NAME"));
        assertTrue(result.isFinishing());

        // A second boost in the same session shows the result without scanning again.
        phoneManager.findViewById(R.id.ae3).performClick();
        assertEquals(PhoneBoostResultActivity.class.getName(),
                shadowOf(phoneManager).getNextStartedActivity().getComponent().getClassName());
    }
}
