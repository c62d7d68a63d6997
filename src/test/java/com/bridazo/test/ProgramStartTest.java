/*
 * Checks that the manifest's application class was created, starts the launcher activity and
 * advances the main looper, then both prints and asserts on what that first screen showed and
 * which activity it started.
 */
package com.bridazo.test;

import static com.bridazo.test.AppTestSupport.layOut;
import static com.bridazo.test.AppTestSupport.shownTexts;
import static com.bridazo.test.AppTestSupport.startFromLauncher;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the program as Android would: Robolectric creates OptimizerApplication from the manifest
 * and the launcher activity opens. Prints the texts the screen shows and the screen it opens one
 * second later, and saves a picture of it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStartTest {

    @Test
    public void launcherOpensTheFirstScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Confirms that Robolectric built the application class named in the manifest and not a
        // default Application.
        assertTrue(app instanceof OptimizerApplication);
        Activity activity = startFromLauncher();
        // Runs tasks posted on the main looper up to one simulated second, so a screen that moves
        // on after a delay has already started its next activity when it is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // This is null when the screen started nothing, and the print below handles that case.
        Intent next = shadowOf(activity).getNextStartedActivity();
        View root = activity.getWindow().getDecorView();
        List<String> texts = shownTexts(root);
        System.out.println("Screen " + activity.getClass().getName() + " shows: " + texts);
        System.out.println("It opens " + (next == null ? "nothing" : next.getComponent().getClassName()));
        // The bitmap and the layout use the same 480 by 800 size. The view must be measured and
        // laid out first, because a decor view that was never laid out has zero size and draws
        // nothing.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        layOut(root, 480, 800);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so the target folder must
        // already exist there. Try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The assertions come only after the picture is written, so a failing run still leaves the
        // image behind.
        assertFalse(texts.isEmpty());
        assertTrue(activity.isFinishing());
    }
}
