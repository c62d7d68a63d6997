/*
 * Exercises the settings screen. The first test opens it from the main screen's tab and turns off
 * four stored settings by clicking their rows, the fourth through a choice dialog. It then opens
 * every row that is not a toggle, gathers the screens they start, and restarts the process to
 * check that the stored values come back. The second test picks a language in
 * SettingLanguageActivity while SettingActivity sits stopped below it, then resumes that screen
 * and checks it was recreated in the stored locale.
 */
package com.bridazo.test.module.setting;

import static com.bridazo.test.AppTestSupport.layOut;
import static com.bridazo.test.AppTestSupport.openMainScreen;
import static com.bridazo.test.AppTestSupport.openSettingsFromMoreTab;
import static com.bridazo.test.AppTestSupport.restartMainProcess;
import static com.bridazo.test.AppTestSupport.settingsRow;
import static com.bridazo.test.AppTestSupport.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.batterysaver.ignorelist.BatterySaverIgnoreListActivity;
import com.bridazo.test.module.junkclean.ignorelist.JunkIgnoreListActivity;
import com.bridazo.test.module.memoryboost.ignorelist.BoostIgnoreListActivity;
import com.solvivan.rocket.applock.free.LanguageUtils;
import com.solvivan.rocket.applock.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Job 32: the third tab of the main screen opens the settings; each row changes its stored setting
 * or opens its screen, and the settings hold after the process starts again. Job 33: the language.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void moreTabOpensSettingsWhoseRowsStoreTheirSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        restartMainProcess();
        SettingActivity settings = openSettingsFromMoreTab(openMainScreen(new Intent(app, MainActivity.class)));

        click(settings, app.getString(R.string.a1m));
        click(settings, app.getString(R.string.a0c));
        click(settings, app.getString(R.string.a1p));
        // This row opens a dialog instead of flipping a value, so the main looper is idled before
        // the dialog is read.
        click(settings, app.getString(R.string.a2s));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The option views are siblings of a2z, so its parent holds every choice to scan.
        ViewGroup choices = (ViewGroup) dialog.findViewById(R.id.a2z).getParent();
        for (int i = 0; i < choices.getChildCount(); i++) {
            // Clicks the choice that shows a2r's text; if none matches, nothing is picked and the
            // later checks fail.
            if (shownTexts(choices.getChildAt(i)).contains(app.getString(R.string.a2r))) {
                choices.getChildAt(i).performClick();
            }
        }
        // Only the positive button commits the choice.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // All four stored values end up off after these clicks.
        assertFalse(SettingProvider.isToggleEnabled(app));
        assertFalse(SettingProvider.isAppInstallSettingEnabled(app));
        assertFalse(SettingProvider.isAppUninstallSettingEnabled(app));
        assertFalse(SettingProvider.isBackModeEnabled(app));

        Set<String> opened = new HashSet<>();
        RecyclerView list = settings.findViewById(R.id.ak7);
        // A layout 5000 pixels tall lets the RecyclerView attach every row at once, so the loop
        // sees them all.
        layOut(list, 480, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.ajd);
            // Rows without ajd are skipped, and so are rows whose ajf is a CompoundButton, because
            // clicking those would flip a stored setting; only rows that open a screen get
            // clicked.
            if (row != null && !(row.findViewById(R.id.ajf) instanceof CompoundButton)) {
                row.performClick();
            }
            Intent next;
            // The queue is drained after each row, so each started screen is recorded before the
            // next click.
            while ((next = shadowOf(settings).getNextStartedActivity()) != null) {
                opened.add(next.getComponent().getClassName());
            }
        }
        // containsAll lets other started screens pass; if one of the five is missing, the failure
        // message prints the whole set.
        assertTrue(opened.toString(), opened.containsAll(java.util.Arrays.asList(SettingNotificationActivity.class.getName(),
                SettingLanguageActivity.class.getName(), JunkIgnoreListActivity.class.getName(),
                BoostIgnoreListActivity.class.getName(), BatterySaverIgnoreListActivity.class.getName())));

        // After this restart the two switches must read back unchecked and the dialog row must
        // show the picked choice.
        restartMainProcess();
        SettingActivity again = openSettingsFromMoreTab(openMainScreen(new Intent(app, MainActivity.class)));
        assertFalse(((CompoundButton) settingsRow(again, app.getString(R.string.a1m)).findViewById(R.id.ajf)).isChecked());
        assertFalse(((CompoundButton) settingsRow(again, app.getString(R.string.a0c)).findViewById(R.id.ajf)).isChecked());
        assertTrue(shownTexts(settingsRow(again, app.getString(R.string.a2s))).contains(app.getString(R.string.a2r)));
    }

    /**
     * Job 33: the language picked in the language screen is stored with its country, and the
     * settings screen open below it comes back in that language.
     */
    @Test
    public void pickedLanguageIsStoredAndOpenScreensRecreateInIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        restartMainProcess();
        // Built directly rather than from the tab, and kept in this controller so it can be
        // resumed later.
        ActivityController<SettingActivity> below = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class)).setup();
        click(below.get(), app.getString(R.string.a2v));
        Intent languageIntent = shadowOf(below.get()).getNextStartedActivity();
        // Paused and stopped, as when the language screen covers it.
        below.pause().stop();
        SettingLanguageActivity language = Robolectric.buildActivity(SettingLanguageActivity.class, languageIntent).setup().get();
        ListView choices = language.findViewById(R.id.aj9);
        // Measured and laid out by hand so the ListView creates its rows; the 5000 pixel height
        // fits them all.
        choices.measure(0, 0);
        choices.layout(0, 0, 480, 5000);
        for (int i = 0; i < choices.getChildCount(); i++) {
            if (shownTexts(choices.getChildAt(i)).contains("中文")) {
                // The click goes through the list, with the row index passed as both position and
                // id.
                choices.performItemClick(choices.getChildAt(i), i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Picking the language finishes the language screen and stores zh with CN.
        assertTrue(language.isFinishing());
        assertEquals("zh", LanguageUtils.getSavedLanguage());
        assertEquals("CN", LanguageUtils.getSavedCountry());

        SettingActivity before = below.get();
        // On coming back, the old instance ends up destroyed and a new one takes its place, which
        // below.get() now returns.
        below.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(before.isDestroyed());
        // The new instance's first locale is zh_CN, the stored language and country together.
        assertEquals(Locale.SIMPLIFIED_CHINESE, below.get().getResources().getConfiguration().getLocales().get(0));
        assertTrue(shownTexts(settingsRow(below.get(), app.getString(R.string.a2v))).contains("中文"));
    }

    /**
     * Finds the row by its title through settingsRow and clicks its ajd view.
     */
    private static void click(Activity settings, String title) {
        settingsRow(settings, title).findViewById(R.id.ajd).performClick();
    }
}
