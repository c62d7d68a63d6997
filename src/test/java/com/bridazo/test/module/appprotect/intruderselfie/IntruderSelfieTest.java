/*
 * Covers intruder selfies from the lock page through to the alert screens. lockChat grants usage
 * access, overlay and camera rights, registers a front camera and starts the work process with
 * Chat in front, then returns the lock view. Wrong PINs on that view are checked through the
 * invasion broadcast, and takePhoto fires the surface callbacks so that a photo file is written.
 * The other tests open the break-in pages from the main screen, change the settings that the lock
 * page reads, and follow the alert shown when an unlock comes after a break-in.
 */
package com.bridazo.test.module.appprotect.intruderselfie;

import static com.bridazo.test.AppTestSupport.CHAT;
import static com.bridazo.test.AppTestSupport.PIN;
import static com.bridazo.test.AppTestSupport.bringToFront;
import static com.bridazo.test.AppTestSupport.enterPin;
import static com.bridazo.test.AppTestSupport.grantUsageAccess;
import static com.bridazo.test.AppTestSupport.installApp;
import static com.bridazo.test.AppTestSupport.layOut;
import static com.bridazo.test.AppTestSupport.openMainScreen;
import static com.bridazo.test.AppTestSupport.openStartedScreen;
import static com.bridazo.test.AppTestSupport.resetAppLockScene;
import static com.bridazo.test.AppTestSupport.startWorkProcess;
import static com.bridazo.test.AppTestSupport.storePinAndLockedApps;
import static com.bridazo.test.AppTestSupport.windowView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.lockscreen.LockAppView;
import com.bridazo.test.module.appprotect.lockscreen.SnapSurfaceView;
import com.solvivan.rocket.applock.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Intruder selfie: the lock page photographs whoever enters the wrong password, and the
 * break-in alert pages show and delete the photos.
 */
@RunWith(RobolectricTestRunner.class)
public class IntruderSelfieTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        installApp(CHAT, "Chat");
        storePinAndLockedApps(CHAT);
        // The unlocked scene is static; each test starts locked.
        resetAppLockScene();
    }

    @Test
    public void wrongPinsUpToTheSetCountTakeAPhotoAndReportTheInvasion() throws Exception {
        // A trigger count of 2 means the first wrong PIN sends nothing and the second one reports.
        AppLockProvider.setIntruderSelfieEnabledValue(true);
        AppLockProvider.setIntruderSelfieTriggerCount(2);
        LockAppView page = lockChat();
        // One wrong PIN is below the count of 2, so no invasion broadcast has been sent yet.
        enterPin(page, "1111");
        assertNull(invasionBroadcast());
        enterPin(page, "2222");
        // The second wrong PIN reaches the count, and the broadcast names the locked package.
        assertEquals(CHAT, invasionBroadcast().getStringExtra("INTENT_EXTRA_KEY_PACKAGE_NAME"));
        // The photo is only taken once the camera surface exists, which takePhoto supplies.
        takePhoto(page);
        // Photos go to the Intruder Selfies folder under the files directory, and exactly one is
        // expected after a single break-in.
        File[] photos = new File(app.getFilesDir(), "Intruder Selfies").listFiles();
        assertEquals(1, photos.length);
        // The name starts with the package and an underscore, and a non-empty file shows that
        // picture data was written.
        assertTrue(photos[0].getName().startsWith(CHAT + "_"));
        assertTrue(photos[0].length() > 0);
    }

    @Test
    public void advancedEntryListsPhotosWithAppAndTimeAndViewerDeletesOne() throws Exception {
        // With the camera granted, the alert pages open directly. The last part of this test
        // denies the permission to reach the guide instead.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        File dir = new File(app.getFilesDir(), "Intruder Selfies");
        assertTrue(dir.mkdirs());
        // A file is planted with a name in the same package-underscore form and a fixed
        // modification time, so the row can be checked without taking a real photo.
        File photo = new File(dir, CHAT + "_20240102-030405.jpg");
        assertTrue(photo.createNewFile());
        assertTrue(photo.setLastModified(1704164645000L));
        MainActivity main = openMainScreen(new Intent(app, MainActivity.class));
        main.findViewById(R.id.adk).performClick();
        BreakInAlertsActivity alerts = openStartedScreen(main, BreakInAlertsActivity.class);
        View row = firstRow(alerts);
        assertEquals("Chat", ((TextView) row.findViewById(R.id.fq)).getText().toString());
        // The row time comes from the file's modification time, formatted with this pattern in the
        // default locale. The expected text is built the same way, so it matches in any time zone.
        assertEquals(new SimpleDateFormat("hh:mm a  dd/MM/yyyy", Locale.getDefault()).format(photo.lastModified()),
                ((TextView) row.findViewById(R.id.fx)).getText().toString());

        row.findViewById(R.id.g8).performClick();
        IntruderImageActivity viewer = openStartedScreen(alerts, IntruderImageActivity.class);
        assertEquals("Chat", ((TextView) viewer.findViewById(R.id.ait)).getText().toString());
        // Triggers the viewer's toolbar item, which opens a confirming dialog.
        menu(viewer, R.id.a4h);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive button is clicked and the looper is drained, the file is gone and the
        // viewer is closing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(photo.exists());
        assertTrue(viewer.isFinishing());

        // Without the camera permission the invasion jump shows the guide, which asks for it.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // With the camera denied, the invasion jump value sends the main screen to the
        // authorization guide and not to the alerts page.
        main = openMainScreen(new Intent(app, MainActivity.class).putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_INVASION"));
        IntruderAuthorizationGuideActivity guide = openStartedScreen(main, IntruderAuthorizationGuideActivity.class);
        guide.findViewById(R.id.a0m).performClick();
        alerts = openStartedScreen(guide, BreakInAlertsActivity.class);
        // Going on from the guide opens the alerts page, which itself requests the camera
        // permission.
        assertEquals(Manifest.permission.CAMERA, shadowOf(alerts).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void settingsSwitchTheSelfieAndSetTheCountThatTheLockPageUses() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // With the camera granted, the intruder-selfie jump value opens the alerts page directly.
        MainActivity main = openMainScreen(new Intent(app, MainActivity.class)
                .putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_INTRUDER_SELFIE"));
        BreakInAlertsActivity alerts = openStartedScreen(main, BreakInAlertsActivity.class);
        menu(alerts, R.id.g4);
        BreakInAlertsSettingActivity settings = openStartedScreen(alerts, BreakInAlertsSettingActivity.class);
        // Before anything is changed, the page shows a count of 3.
        assertEquals("After 3 wrong attempts", ((TextView) settings.findViewById(R.id.fw)).getText().toString());
        settings.findViewById(R.id.g1).performClick();
        assertTrue(AppLockProvider.isIntruderSelfieEnabled());
        // Row 0 of the count list gives one attempt, as the label after confirming shows, and the
        // singular wording for 1 differs from the plural.
        chooseCount(settings, R.id.ft, R.id.kx, 0, R.id.ky);
        assertEquals("After 1 wrong attempt", ((TextView) settings.findViewById(R.id.fw)).getText().toString());

        // With the count now 1, a single wrong PIN already sends the broadcast, which shows the
        // lock page reads the value set on this page.
        LockAppView page = lockChat();
        enterPin(page, "1111");
        assertEquals(CHAT, invasionBroadcast().getStringExtra("INTENT_EXTRA_KEY_PACKAGE_NAME"));
        // Cleared so that the null check below sees only broadcasts from the later attempt.
        shadowOf(app).clearBroadcastIntents();
        // Tapping the same switch again turns the selfie off.
        settings.findViewById(R.id.g1).performClick();
        // The right PIN unlocks, and going home and back to Chat locks it again for a fresh
        // attempt.
        enterPin(page, PIN);
        bringToFront("com.example.home", ".Main");
        bringToFront(CHAT, ".Main");
        enterPin(page, "1111");
        // With the selfie off, a wrong PIN sends no invasion broadcast.
        assertNull(invasionBroadcast());

        // The older settings page, which nothing in the program opens, writes the same settings.
        IntruderSelfieSettingActivity older = Robolectric.buildActivity(IntruderSelfieSettingActivity.class,
                new Intent(app, IntruderSelfieSettingActivity.class)).setup().get();
        ((SwitchCompat) older.findViewById(R.id.a1m)).toggle();
        assertTrue(AppLockProvider.isIntruderSelfieEnabled());
        // Row 4 gives 5 attempts, matching row 0 giving 1: row n means n plus 1 attempts.
        chooseCount(older, R.id.aiz, R.id.ml, 4, R.id.mm);
        assertEquals(5, AppLockProvider.getIntruderSelfieTriggerCount());
        assertEquals("After 5 wrong attempts", ((TextView) older.findViewById(R.id.aj0)).getText().toString());
    }

    @Test
    public void unlockAfterABreakInOpensTheAlertThatLeadsToThePhotos() throws Exception {
        AppLockProvider.setIntruderSelfieEnabledValue(true);
        AppLockProvider.setIntruderSelfieTriggerCount(1);
        LockAppView page = lockChat();
        // Three plain unlocks: no break-in, no alert.
        for (int i = 0; i < 3; i++) {
            enterPin(page, PIN);
            assertFalse(page.isLockShown());
            assertNull(shadowOf(app).getNextStartedActivity());
            bringToFront("com.example.home", ".Main");
            bringToFront(CHAT, ".Main");
            assertTrue(page.isLockShown());
        }
        // At a count of 1 one wrong PIN is a break-in, and after the photo the right PIN starts
        // IntruderAlertActivity.
        enterPin(page, "1111");
        takePhoto(page);
        enterPin(page, PIN);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(IntruderAlertActivity.class.getName(), started.getComponent().getClassName());

        // The alert is built as if it ran in the app's main process, which is named after the
        // package.
        ShadowApplication.setProcessName(app.getPackageName());
        IntruderAlertActivity alert = Robolectric.buildActivity(IntruderAlertActivity.class, started).setup().get();
        // The alert's content lives in a dialog, and the root of its message view gives access to
        // the button next to it.
        View content = ShadowDialog.getLatestDialog().findViewById(R.id.a0j).getRootView();
        assertEquals("Someone tried to open Chat. Their photo was taken.",
                ((TextView) content.findViewById(R.id.a0j)).getText().toString());
        // Its button leads through the main screen to the alerts list, whose first row names Chat.
        content.findViewById(R.id.a0h).performClick();
        MainActivity main = openStartedScreen(alert, MainActivity.class);
        BreakInAlertsActivity alerts = openStartedScreen(main, BreakInAlertsActivity.class);
        assertEquals("Chat", ((TextView) firstRow(alerts).findViewById(R.id.fq)).getText().toString());
    }

    // ---- the work process: a locked app in front shows the lock page ----

    private LockAppView lockChat() throws Exception {
        grantUsageAccess();
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A front-facing camera registered at index 0 gives the lock page a camera to take the
        // photo with.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        startWorkProcess();
        bringToFront(CHAT, ".Main");
        return windowView(LockAppView.class);
    }

    /**
     * Returns the first recorded broadcast with the invasion action, or null when none was
     * recorded since the last clear.
     */
    private Intent invasionBroadcast() {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("notification_toggle.ACTION_INVASION_TRIGGERED".equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    /** The system creates the surface of the shown camera view; the photo is then saved. */
    private void takePhoto(View page) throws Exception {
        SnapSurfaceView snap = page.findViewById(R.id.gq);
        // The camera view must be visible, meaning a photo is pending.
        assertEquals(View.VISIBLE, snap.getVisibility());
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(snap)).getFakeSurfaceHolder();
        // Calls surfaceCreated on a copy of the callback list, so a callback that adds or removes
        // callbacks while it runs does not break the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // Waits until the view hides, for at most 50 rounds of 100 ms looper time plus a 20 ms
        // real sleep, about 5 s simulated and 1 s real. The sleep gives work off the main thread
        // time to finish.
        for (int i = 0; i < 50 && snap.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static void menu(Activity activity, int id) {
        // Drains the looper first so the toolbar menu exists before an item is triggered.
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    /** Opens the count dialog, picks a row and confirms it. */
    private static void chooseCount(Activity page, int entry, int listId, int row, int confirm) {
        page.findViewById(entry).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = dialog.findViewById(listId);
        // Passes the row as both position and id, then the confirm view applies the choice.
        options.performItemClick(options.getChildAt(row), row, row);
        dialog.findViewById(confirm).performClick();
    }

    private static View firstRow(BreakInAlertsActivity alerts) {
        RecyclerView list = alerts.findViewById(R.id.g7);
        // The list must be laid out before its child at index 0 exists.
        layOut(list, 480, 800);
        return list.getChildAt(0);
    }
}
