package com.bridazo.test.module.gdpr.setting;

import static com.bridazo.test.AppTestSupport.openSettingsFromMoreTab;
import static com.bridazo.test.AppTestSupport.restartMainProcess;
import static com.bridazo.test.AppTestSupport.settingsRow;
import static com.bridazo.test.AppTestSupport.startFromLauncher;
import static com.bridazo.test.AppTestSupport.startWorkProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.widget.CompoundButton;

import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.setting.SettingActivity;
import com.solvivan.rocket.applock.free.GdprPermissionHelper;
import com.solvivan.rocket.applock.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.concurrent.TimeUnit;

/**
 * Job 34: in a GDPR country the first start asks for consent before going on; withdrawing it in
 * the GDPR settings closes every screen and ends the secondary processes.
 */
@RunWith(RobolectricTestRunner.class)
public class GdprTest {

    @Test
    public void firstRunAsksConsentAndWithdrawingItClosesEveryScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setSimCountryIso("de");
        startWorkProcess();
        restartMainProcess();

        Activity splash = startFromLauncher();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        assertTrue(shadowOf(splash).getNextStartedActivity().getComponent().getClassName().contains(".guide."));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        SettingActivity settings = openSettingsFromMoreTab(main);
        settingsRow(settings, app.getString(R.string.a0k)).findViewById(R.id.ajd).performClick();
        Intent gdprIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(GDPRSettingActivity.class.getName(), gdprIntent.getComponent().getClassName());
        GDPRSettingActivity gdpr = Robolectric.buildActivity(GDPRSettingActivity.class, gdprIntent).setup().get();
        CompoundButton agree = gdpr.findViewById(R.id.alx);
        assertTrue(agree.isChecked());

        gdpr.findViewById(R.id.acu).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertFalse(agree.isChecked());
        assertFalse(GdprPermissionHelper.isPermissionGranted());
        assertTrue(gdpr.isFinishing());
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
