package com.bridazo.test.module.gdpr.setting;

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
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.setting.SettingActivity;
import com.solvivan.rocket.applock.free.GdprPermissionHelper;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.SettingsItemProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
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
        startProcess(app, app.getPackageName() + ":work");
        startProcess(app, app.getPackageName());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        assertTrue(shadowOf(splash).getNextStartedActivity().getComponent().getClassName().contains(".guide."));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        ((TabLayout) main.findViewById(R.id.ae1)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.more_settings).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = settings.findViewById(R.id.ak7);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.ajg);
            if (title != null && app.getString(R.string.a0k).contentEquals(title.getText())) {
                list.getChildAt(i).findViewById(R.id.ajd).performClick();
            }
        }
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

    /** A process of the program starts: its static state is new and the application starts in it. */
    private static void startProcess(Application app, String processName) throws Exception {
        ShadowApplication.setProcessName(processName);
        for (String name : new String[]{"started", "granted"}) {
            Field field = GdprPermissionHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setBoolean(null, false);
        }
        SettingsItemProvider.getInstance().source = null;
        app.onCreate();
    }
}
