package com.bridazo.test.module.scenes;

import static com.bridazo.test.AppTestSupport.CHAT;
import static com.bridazo.test.AppTestSupport.NOTES;
import static com.bridazo.test.AppTestSupport.await;
import static com.bridazo.test.AppTestSupport.bringToFront;
import static com.bridazo.test.AppTestSupport.enterPasswordIfAsked;
import static com.bridazo.test.AppTestSupport.findText;
import static com.bridazo.test.AppTestSupport.installApp;
import static com.bridazo.test.AppTestSupport.listRowWithText;
import static com.bridazo.test.AppTestSupport.openStartedScreen;
import static com.bridazo.test.AppTestSupport.setUpDevice;
import static com.bridazo.test.AppTestSupport.startWorkProcess;
import static com.bridazo.test.AppTestSupport.windowView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.appprotect.lockscreen.LockAppView;
import com.solvivan.rocket.applock.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Scenes: the list, a new scene with chosen apps, its editing, and switching, which decides what
 * the lock engine locks (it reads the current scene and that scene's apps as the provider gives them).
 */
@RunWith(RobolectricTestRunner.class)
public class ScenesTest {
    private static final String INSTALLER = "com.android.packageinstaller";

    /**
     * Set at the start of each test; call reads it, so currentScene and currentScenePackages can
     * run only after it is set.
     */
    private Application app;

    @Test
    public void sceneCreatedEditedAndSwitchedDecidesWhatIsLocked() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Picking the Install and uninstall row later stores this package as Work's only app.
        installApp(INSTALLER, null);
        // The app lock page shows the scene icon once its app list is in; the icon opens the scenes.
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        View sceneIcon = main.findViewById(R.id.ao3);
        await(() -> sceneIcon.getVisibility() == View.VISIBLE);
        sceneIcon.performClick();
        Intent homeIntent = null;
        // Drains every intent MainActivity started and keeps the last one, which comes from the
        // scene icon click.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            homeIntent = next;
        }
        assertEquals(SceneHomeActivity.class.getName(), homeIntent.getComponent().getClassName());
        ActivityController<SceneHomeActivity> homeController = Robolectric.buildActivity(SceneHomeActivity.class, homeIntent);
        Activity home = homeController.setup().get();
        // The view agl turning GONE is the sign that the scene list has finished loading.
        await(() -> home.findViewById(R.id.agl).getVisibility() == View.GONE);
        assertEquals(Arrays.asList("Default", "Lock all", "At home"), sceneNames(home));
        // A scene key is a name, an underscore and a suffix: the built-in scenes end in -1, as in
        // Default_-1, while for Work only the Work_ prefix is checked.
        assertEquals("Default_-1", currentScene());

        tap(home.findViewById(R.id.ah7));
        Activity select = openStartedScreen(home, SceneSelectAppsActivity.class);
        await(() -> shows(select, "Install and uninstall"));
        tap(listRowWithText(select, "Install and uninstall"));
        // The button text counts the chosen apps, here one.
        assertTrue(shows(select, "Activate (1)"));
        tap(select.findViewById(R.id.ah3));
        Activity create = openStartedScreen(select, SceneCreateActivity.class);
        // A name of spaces alone does not enable Save.
        ((TextView) create.findViewById(R.id.afx)).setText("   ");
        // Clickability stands for enabled here, and it is also what tap checks before it clicks.
        assertFalse(create.findViewById(R.id.ag2).isClickable());
        ((TextView) create.findViewById(R.id.afx)).setText("Work");
        tap(create.findViewById(R.id.ag2));
        assertTrue(create.isFinishing());

        // Pausing and resuming the home screen makes it load the scenes again, so Work shows up.
        reload(homeController);
        assertEquals(Arrays.asList("Default", "Lock all", "At home", "Work"), sceneNames(home));
        tap(listRowWithText(home, "Work").findViewById(R.id.ah0));
        // ah0 in a row switches to that scene and shows a toast naming it.
        assertEquals("Switched to Work", ShadowToast.getTextOfLatestToast());
        assertTrue(currentScene().startsWith("Work_"));
        assertEquals(Collections.singleton(INSTALLER), currentScenePackages());

        // In the Lock all row the switch is agw, not ah0.
        tap(listRowWithText(home, "Lock all").findViewById(R.id.agw));
        assertEquals("Lock all_-1", currentScene());

        tap(listRowWithText(home, "Work").findViewById(R.id.agt));
        Activity edit = openStartedScreen(home, SceneEditActivity.class);
        // With the name cleared, a change of apps does not enable Save.
        ((TextView) edit.findViewById(R.id.agb)).setText("");
        // Tapping the installer row again takes it out of Work, so the chosen apps differ from the
        // stored ones while the name is empty.
        tap(listRowWithText(edit, "Install and uninstall"));
        assertFalse(edit.findViewById(R.id.agh).isClickable());
        ((TextView) edit.findViewById(R.id.agb)).setText("Work");
        tap(edit.findViewById(R.id.agh));
        assertTrue(edit.isFinishing());
        reload(homeController);
        // Work is made current again because the provider hands out only the current scene's apps.
        tap(listRowWithText(home, "Work").findViewById(R.id.ah0));
        assertTrue(currentScene().startsWith("Work_"));
        // The edit saved Work without the installer, which leaves it with no apps.
        assertTrue(currentScenePackages().isEmpty());
    }

    @Test
    public void lockAllAfterAnEmptySceneLocksEveryApp() throws Exception {
        app = setUpDevice(true);
        startWorkProcess(1, CHAT);
        Activity home = enterPasswordIfAsked(Robolectric.buildActivity(SceneHomeActivity.class).setup());
        await(() -> home.findViewById(R.id.agl).getVisibility() == View.GONE);
        // At home is made current first, so the switch to Lock all starts from that scene rather
        // than from Default.
        tap(listRowWithText(home, "At home").findViewById(R.id.ah0));
        tap(listRowWithText(home, "Lock all").findViewById(R.id.agw));
        assertEquals("Lock all_-1", currentScene());

        // Under Lock all, even NOTES, which no scene in this test picked, brings up the lock view
        // window.
        bringToFront(NOTES, ".Main");
        assertNotNull(windowView(LockAppView.class));
    }

    /**
     * The user comes back to the scene list, which loads the scenes again.
     */
    private void reload(ActivityController<SceneHomeActivity> homeController) throws Exception {
        // Pause followed by resume runs the screen's resume path, which reloads the list; the wait
        // ends when agl is gone again.
        homeController.pause().resume();
        await(() -> homeController.get().findViewById(R.id.agl).getVisibility() == View.GONE);
    }

    /**
     * Reads agx of each attached row in list order; only laid-out children count, so a row
     * scrolled out of view would be missed.
     */
    private static List<String> sceneNames(Activity home) {
        RecyclerView list = home.findViewById(R.id.ah8);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.agx)).getText().toString());
        }
        return names;
    }

    private String currentScene() {
        return call("METHOD_GET_CURRENT_SCENE_PREF_KEY").getString("EXTRA_CURRENT_SCENE_PREF_KEY");
    }

    private Set<?> currentScenePackages() {
        // The map's keys are package names; its values are not checked.
        return ((Map<?, ?>) call("METHOD_GET_CURRENT_SCENE_LOCKED_APP_MAP").getSerializable("EXTRA_CURRENT_SCENE_LOCKED_APP_MAP")).keySet();
    }

    private Bundle call(String method) {
        // Passes null for both the argument and the extras; the reply Bundle holds the value under
        // the key each caller reads.
        return app.getContentResolver().call(Uri.parse("content://" + app.getPackageName() + ".app_lock"), method, null, null);
    }

    private static void tap(View view) {
        // A tap on a view that is not clickable fails here rather than silently doing nothing.
        assertTrue(view.isClickable());
        view.performClick();
        // Runs the work the click posted to the main thread before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }
}
