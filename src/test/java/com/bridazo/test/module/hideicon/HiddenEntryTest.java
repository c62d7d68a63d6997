package com.bridazo.test.module.hideicon;

import static com.bridazo.test.AppTestSupport.storePinAndLockedApps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bridazo.test.main.EnterAppActivity;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.appprotect.guide.GuideAppProtectedActivity;
import com.bridazo.test.module.hideicon.calculator.LeadCalculatorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * The hidden app opens from its fake launcher entries and from the secret dial code.
 */
@RunWith(RobolectricTestRunner.class)
public class HiddenEntryTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void fakeEntriesShowTheirFaceThenOpenTheApp() {
        Activity entry = launch(LeadNewCalculatorActivity.class);
        assertEquals("Calculator", entry.getTitle().toString());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(entry.isFinishing());
        assertEquals(GuideAppProtectedActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

        storePinAndLockedApps();
        for (Class<? extends Activity> type : new Class[]{LeadNewCalculatorActivity.class, LeadClockActivity.class, LeadWeatherActivity.class}) {
            entry = launch(type);
            shadowOf(Looper.getMainLooper()).idleFor(900, TimeUnit.MILLISECONDS);
            assertFalse(entry.isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            assertTrue(entry.isFinishing());
            assertEquals(MainActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals("Weather", entry.getTitle().toString());
    }

    @Test
    public void calculatorEntryCalculatesAndOpensTheAppOnLongPressOfEquals() {
        storePinAndLockedApps();
        Activity calculator = launch(LeadCalculatorActivity.class);
        assertEquals("Calculator", calculator.getTitle().toString());
        assertEquals("7.5", keys(calculator, "C", "1", "0", "-", "2", ".", "5", "="));
        assertEquals("0.333", keys(calculator, "C", "1", "\u00f7", "3", "="));
        assertEquals("2", keys(calculator, "C", "2", "\u00f7", "0", "="));
        assertEquals("1234567", keys(calculator, "C", "1", "2", "3", "4", "5", "6", "7", "8"));
        assertEquals("1.23E7", keys(calculator, "\u00d7", "1", "0", "="));
        assertEquals("0", keys(calculator, "C", ".", "1", "+", ".", "2", "-", ".", "3", "="));
        assertEquals("1230000", keys(calculator, "C", "1", "2", "3", "4", "5", "6", "7", "+", ".", "5", "="));
        assertFalse(calculator.isFinishing());
        button(calculator.getWindow().getDecorView(), "=").performLongClick();
        assertTrue(calculator.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(calculator).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void secretCodeOpensTheApp() {
        assertEquals("5550100", dial("5550100"));
        assertNull(shadowOf(app).getNextStartedActivity());

        assertNull(dial("#1234"));
        assertEquals(GuideAppProtectedActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        storePinAndLockedApps();
        // The dialer sends the code as data, which the manifest filter routes to the receiver;
        // Robolectric registers manifest receivers by action only, so the broadcast goes without it.
        Intent secretCode = new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://1234"));
        assertEquals(SecretLaunchReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(secretCode, 0).get(0).activityInfo.name);
        app.sendBroadcast(new Intent(secretCode.getAction()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Dials the number as the phone app does and gives the number that is then called (null: the
     * call is cancelled).
     */
    private String dial(String number) {
        final String[] result = new String[1];
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number),
                null, new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        result[0] = getResultData();
                    }
                }, null, Activity.RESULT_OK, number, null);
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    /**
     * Starts the entry as the launcher does once the fake icon has replaced the normal one.
     */
    private Activity launch(Class<? extends Activity> type) {
        PackageManager pm = app.getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(app, EnterAppActivity.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        for (Class<?> entry : new Class[]{LeadNewCalculatorActivity.class, LeadClockActivity.class,
                LeadWeatherActivity.class, LeadCalculatorActivity.class}) {
            pm.setComponentEnabledSetting(new ComponentName(app, entry), entry == type
                    ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
        Intent intent = pm.getLaunchIntentForPackage(app.getPackageName());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String keys(Activity calculator, String... keys) {
        View root = calculator.getWindow().getDecorView();
        for (String key : keys) {
            button(root, key).performClick();
        }
        return display(root);
    }

    private static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String display(View view) {
        if (view instanceof TextView && !(view instanceof Button)) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = display(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
