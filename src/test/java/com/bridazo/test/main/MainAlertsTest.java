package com.bridazo.test.main;

import static com.bridazo.test.AppTestSupport.installHandler;
import static com.bridazo.test.AppTestSupport.setConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.QuestionnaireDialog;
import com.solvivan.rocket.applock.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Job 31: MainActivity shows the upgrade alert, then the promote alert, and on back the exit
 * questionnaire, each when the remote config asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainAlertsTest {

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void mainScreenShowsUpgradePromoteAndExitAlerts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The remote config's answer: Application/UpgradeAlert, Application/Questionnaire and
        // Application/Modules/PromoteAlert.
        setConfig(map("UpgradeSwitch", true, "VersionCode", 99,
                "UpgradeCopy", map("Title", map("en", "Version 99"), "Message", map("en", "Get it now"))),
                "Application", "UpgradeAlert");
        setConfig(map("UsingQuestionnaire", map("WhetherShow", true, "ExitTimesShowDialog", 1,
                "WebAddress", "https://survey.example/q")), "Application", "Questionnaire");
        setConfig(map("MinimumShowInterval", 43200, "Alerts", Arrays.asList(map("Weight", 1,
                "AllowFirstLaunchPromote", true, "DateStart", "2000-01-01 00:00", "DateEnd", "2999-01-01 00:00",
                "Title", "New app", "Body", map("en", "Try it"), "Actions", Arrays.asList(
                        map("Type", "2", "URL", "https://promo.example/", "Text", "Open"),
                        map("Type", "1", "Text", "Later"))))), "Application", "Modules", "PromoteAlert");
        installHandler(new ComponentName("com.example.browser", "com.example.browser.Browse"), Intent.ACTION_VIEW, "https");

        // The installed version is below the configured one: the upgrade alert; Update opens the store.
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog upgrade = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(upgrade.isShowing());
        assertEquals("Version 99", ((TextView) upgrade.findViewById(R.id.ape)).getText().toString());
        upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getData().toString());

        // Next time the upgrade alert was dealt with: the promote alert, whose button opens its URL.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog promote = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(promote.isShowing());
        assertEquals("Try it", ((TextView) promote.findViewById(android.R.id.message)).getText().toString());
        promote.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://promo.example/", shadowOf(main).getNextStartedActivity().getData().toString());
        assertFalse(promote.isShowing());
        // Opened again right away: the 30-day interval (43200 minutes) has not passed, no new alert.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(promote, ShadowDialog.getLatestDialog());

        // The first exit reaches the configured count: the questionnaire, whose OK opens the survey.
        main.onBackPressed();
        Dialog questionnaire = ShadowDialog.getLatestDialog();
        assertTrue(questionnaire instanceof QuestionnaireDialog && questionnaire.isShowing());
        questionnaire.findViewById(R.id.ve).performClick();
        assertEquals("https://survey.example/q", shadowOf(main).getNextStartedActivity().getData().toString());
        assertFalse(main.isFinishing());
    }

}
