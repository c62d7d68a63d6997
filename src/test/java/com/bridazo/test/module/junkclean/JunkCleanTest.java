package com.bridazo.test.module.junkclean;

import static com.bridazo.test.AppTestSupport.await;
import static com.bridazo.test.AppTestSupport.awaitScreenOpened;
import static com.bridazo.test.AppTestSupport.installApp;
import static com.bridazo.test.AppTestSupport.listRowWithText;
import static com.bridazo.test.AppTestSupport.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bridazo.test.main.advanced.PhoneManagerActivity;
import com.solvivan.rocket.applock.free.PrefsStore;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.RateAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {

    private static File junk(String folder, int bytes) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, "junk.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /** Clicks the list row that shows the text. */
    private static void clickRow(Activity activity, String text) {
        listRowWithText(activity, text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void junkCleanDeletesTheFoundJunkButTheIgnoredAndAgainShowsTheResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        installApp("com.example.game", null);
        File cache = junk("Android/data/com.example.game/cache", 40000);
        File residual = junk("Android/data/com.gone.app/files", 30000);
        File ad = junk("Tencent/cache", 20000);

        Activity phoneManager = Robolectric.buildActivity(PhoneManagerActivity.class).setup().get();
        phoneManager.findViewById(R.id.adw).performClick();
        Activity scan = Robolectric.buildActivity(JunkScanActivity.class,
                awaitScreenOpened(phoneManager, JunkScanActivity.class)).setup().get();
        Activity detail = Robolectric.buildActivity(JunkDetailActivity.class,
                awaitScreenOpened(scan, JunkDetailActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> shown = shownTexts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), Collections.indexOfSubList(shown, Arrays.asList("Residual junk", "29.3KB",
                "App junk", "39.1KB", "Ad junk", "19.5KB")) >= 0);
        assertEquals("Clean 87.9KB", ((TextView) detail.findViewById(R.id.i6)).getText().toString());

        // The user opens the residual folder's row and ignores it.
        clickRow(detail, "Residual junk");
        clickRow(detail, "com.gone.app");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.z4)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Clean 58.6KB", ((TextView) detail.findViewById(R.id.i6)).getText().toString());

        // The clean before this one, the first, was 5 hours ago.
        PrefsStore junkPrefs = PrefsStore.getInstance(app, "optimizer_junk_clean");
        junkPrefs.putLong("PREF_REAL_CLEAN_TIME", System.currentTimeMillis() - 5 * 3600 * 1000L);
        junkPrefs.putInt("PREF_CLEAN_COUNT", 1);
        detail.findViewById(R.id.i6).performClick();
        Activity clean = Robolectric.buildActivity(JunkCleanActivity.class,
                awaitScreenOpened(detail, JunkCleanActivity.class)).setup().get();
        Activity result = Robolectric.buildActivity(CleanResultActivity.class,
                awaitScreenOpened(clean, CleanResultActivity.class)).setup().get();
        assertFalse(cache.exists());
        assertFalse(ad.exists());
        assertTrue(residual.exists());
        assertEquals("JunkClean", awaitScreenOpened(result, null).getStringExtra("EXTRA_KEY_MODULE_NAME"));
        // A second clean 4 to 24 hours after the first asks for a rating.
        await(() -> ShadowDialog.getLatestDialog() instanceof RateAlertDialog);

        // A second clean in the same session goes straight to the result.
        phoneManager.findViewById(R.id.adw).performClick();
        awaitScreenOpened(phoneManager, CleanResultActivity.class);
    }
}
