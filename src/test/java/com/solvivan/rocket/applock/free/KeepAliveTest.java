/*
 * Checks keep-alive behaviour on two vendor builds set through ShadowBuild; app ops modes, the
 * install time and the clock are set by hand to pick the branch that runs. The first test lets the
 * work process schedule a repeating RTC_WAKEUP alarm, fires it and checks the next one. It then
 * moves the clock past the next due time so a new MainActivity shows AppLockGuideDialog, which
 * leads to a vendor auto-start screen, back to MainActivity once auto-start is on, and finally to
 * the done dialog. The second test follows the un-monitored apps intro and GuideAutoStartActivity
 * to their next screens.
 */
package com.solvivan.rocket.applock.free;

import static com.bridazo.test.AppTestSupport.findText;
import static com.bridazo.test.AppTestSupport.startWorkProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.appprotect.autostart.GuideAutoStartActivity;
import com.bridazo.test.permission.content.UnMonitorAppListHintActivity;
import com.bridazo.test.permission.content.UnMonitorAppListIntroduceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Calendar;

/**
 * Job 36: the keep-alive guides show under their vendor checks and schedule what the code
 * schedules.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    @Test
    public void miuiWatchdogAlarmRepeatsAndItsGuideShowsWhenTheWatchdogStopped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setBrand("Xiaomi");
        // Moves first install three days back, 3 × 86,400,000 = 259,200,000 ms before now.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - Duration.ofDays(3).toMillis();
        // Auto-start is off, as MIUI has it for a newly installed app (read through op 11).
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(11, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);

        // The :work process starts; its start-up steps run one per idle pass of the main thread.
        startWorkProcess();
        // From here the test acts as the main process, which is named after the package.
        ShadowApplication.setProcessName(app.getPackageName());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // The alarm falls on a half hour: if now is 10:17, it is due at 10:30, 13 minutes away and
        // within the 30 minute bound below.
        assertEquals(0, at.get(Calendar.MINUTE) % 30);
        assertTrue(alarm.triggerAtTime - System.currentTimeMillis() <= Duration.ofMinutes(30).toMillis());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Screen-on is handled on the shared looper of ForegroundReceiverThread, so that looper is
        // idled, not the main one.
        shadowOf(ForegroundReceiverThread.getSharedLooper()).idle();
        // Taken before the alarm fires, so the gap to the next alarm is measured from the moment
        // of firing.
        long fired = System.currentTimeMillis();
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        long again = alarms.getNextScheduledAlarm().triggerAtTime - fired;
        // The next alarm comes 30 minutes after firing, within one second: from 1,800,000 ms up to
        // but not including 1,801,000 ms.
        assertTrue(again >= Duration.ofMinutes(30).toMillis() && again < Duration.ofMinutes(30).plusSeconds(1).toMillis());

        // The process was stopped: the alarm that was due 30 minutes later never came.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // Building MainActivity is enough to bring up the guide.
        AppLockGuideDialog guide = (AppLockGuideDialog) ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        // Clears what main has started so far, so the next check sees only the start caused by the
        // guide click.
        shadowOf(main).clearNextStartedActivities();
        guide.findViewById(R.id.a26).performClick();
        Intent autoStart = shadowOf(main).getNextStartedActivityForResult().intent;
        // The guide click starts a screen in the vendor's security package, for a result.
        assertEquals("com.miui.securitycenter", autoStart.getComponent().getPackageName());

        shadowOf(appOps).setMode(11, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // With the op now allowed, MainActivity is started again from the application within one
        // simulated second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The new start carries a flag marking that it came from the watch-dog permission request.
        assertTrue(back.getBooleanExtra("INTENT_EXTRA_KEY_IS_START_FROM_REQUEST_WATCH_DOG_SPECIAL_PERMISSION", false));

        // Back from there, without the overlay permission: the watch-dog's own notification flag
        // is set (the keep-alive one is not), so the guide skips the notification page and, all
        // three done, congratulates.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        KeepAliveSettings.setWatchDogPostNotificationOpened(true);
        shadowOf(main).clearNextStartedActivities();
        // The intent the application sent is fed to a fresh MainActivity.
        MainActivity returned = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        // No further screen is requested for a result.
        assertNull(shadowOf(returned).getNextStartedActivityForResult());
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                app.getString(R.string.layout_keep_alive_done_title)));
    }

    @Test
    public void unMonitoredAppsIntroAndAutoStartGuideLeadToTheVendorScreens() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setBrand("HUAWEI");
        ShadowBuild.setModel("P30");
        // The brand also travels in the intent as INTENT_EXTRA_BRAND.
        UnMonitorAppListIntroduceActivity intro = Robolectric.buildActivity(UnMonitorAppListIntroduceActivity.class,
                new Intent(app, UnMonitorAppListIntroduceActivity.class).putExtra("INTENT_EXTRA_BRAND", "HUAWEI")).setup().get();
        // apt names the model set on the build.
        assertTrue(((TextView) intro.findViewById(R.id.apt)).getText().toString().contains("P30"));
        intro.findViewById(R.id.apw).performClick();
        assertTrue(intro.isFinishing());
        // apw finishes the intro and starts two screens in this order: the hint first, then the
        // vendor's protect activity.
        assertEquals(UnMonitorAppListHintActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertEquals("com.huawei.systemmanager.optimize.process.ProtectActivity",
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        GuideAutoStartActivity guide = Robolectric.buildActivity(GuideAutoStartActivity.class,
                new Intent(app, GuideAutoStartActivity.class)).setup().visible().get();
        View close = guide.findViewById(R.id.vz);
        // The close view is hidden on the first page and only appears after the guide turns the
        // page.
        assertEquals(View.GONE, close.getVisibility());
        // The first page plays its demo, then the guide turns to the second page by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(guide.isFinishing());
    }
}
