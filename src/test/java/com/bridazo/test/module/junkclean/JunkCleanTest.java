package com.bridazo.test.module.junkclean;

import static com.bridazo.test.module.memoryboost.PhoneBoostTest.findText;
import static com.bridazo.test.module.memoryboost.PhoneBoostTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bridazo.test.main.advanced.PhoneManagerActivity;
import com.solvivan.rocket.applock.free.JunkScanManager;
import com.solvivan.rocket.applock.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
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

    private static void texts(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Clicks the list row that shows the text. */
    private static void clickRow(Activity activity, String text) {
        View row = findText(activity.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void junkCleanDeletesTheFoundJunkButTheIgnoredAndAgainShowsTheResult() throws Exception {
        // The scan manager keeps its last scan for the process; this test starts a fresh one.
        Field instance = JunkScanManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(app.getPackageManager()).installPackage(game);
        File cache = junk("Android/data/com.example.game/cache", 40000);
        File residual = junk("Android/data/com.gone.app/files", 30000);
        File ad = junk("Tencent/cache", 20000);

        Activity phoneManager = Robolectric.buildActivity(PhoneManagerActivity.class).setup().get();
        phoneManager.findViewById(R.id.adw).performClick();
        Activity scan = Robolectric.buildActivity(JunkScanActivity.class,
                opened(phoneManager, JunkScanActivity.class)).setup().get();
        Activity detail = Robolectric.buildActivity(JunkDetailActivity.class,
                opened(scan, JunkDetailActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> shown = new ArrayList<>();
        texts(detail.getWindow().getDecorView(), shown);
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

        detail.findViewById(R.id.i6).performClick();
        Activity clean = Robolectric.buildActivity(JunkCleanActivity.class,
                opened(detail, JunkCleanActivity.class)).setup().get();
        Activity result = Robolectric.buildActivity(CleanResultActivity.class,
                opened(clean, CleanResultActivity.class)).setup().get();
        assertFalse(cache.exists());
        assertFalse(ad.exists());
        assertTrue(residual.exists());
        assertEquals("JunkClean", opened(result, null).getStringExtra("EXTRA_KEY_MODULE_NAME"));

        // A second clean in the same session goes straight to the result.
        phoneManager.findViewById(R.id.adw).performClick();
        opened(phoneManager, CleanResultActivity.class);
    }
}
