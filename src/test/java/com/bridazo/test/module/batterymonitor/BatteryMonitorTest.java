/*
 * Tests the battery monitoring that the work process runs, driving it only with charger and
 * battery broadcasts. Connecting the charger must add one to a stored charge count. A battery
 * temperature of 45 °C must bring a warning toast and take a wake lock. Unplugging must store a
 * positive disconnect time. The checks read the same preferences file,
 * "optimizer_battery_placement_control", that the monitor writes.
 */
package com.bridazo.test.module.batterymonitor;

import static com.bridazo.test.AppTestSupport.startWorkProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.solvivan.rocket.applock.free.PrefsStore;
import com.solvivan.rocket.applock.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Job 25: the charger and the battery broadcasts drive the battery monitoring, with its
 * high-temperature warning.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryMonitorTest {

    @Test
    public void chargingIsCountedAndAHotBatteryWarns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startWorkProcess();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Registers a 400 ms duration and no preparation delay for the raw sound resource's URI,
        // so a MediaPlayer given that URI can be prepared under Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.d),
                new ShadowMediaPlayer.MediaInfo(400, 0));
        // Sticky, so receivers registered later still get it; 300 is 30.0 °C in BatteryManager's
        // tenths of a degree.
        app.sendStickyBroadcast(battery(50, BatteryManager.BATTERY_PLUGGED_AC, 300));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        // One charger connection must be counted once.
        assertEquals(1, PrefsStore.getPrefs(app, "optimizer_battery_placement_control").getInt("PREF_KEY_PHONE_CHARGE_COUNT", 0));
        // 450 tenths is 45.0 °C, which must show the toast with the string resource formatted with
        // 45 and take a wake lock.
        app.sendStickyBroadcast(battery(51, BatteryManager.BATTERY_PLUGGED_AC, 450));
        shadowOf(Looper.getMainLooper()).idle();
        Toast warning = ShadowToast.getLatestToast();
        assertNotNull(warning);
        assertEquals(app.getString(R.string.eb, 45), ((TextView) warning.getView().findViewById(R.id.iw)).getText().toString());
        assertNotNull(ShadowPowerManager.getLatestWakeLock());
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // plugged 0 means running on battery; after the disconnect broadcast, the stored
        // disconnect time must be positive.
        app.sendStickyBroadcast(battery(49, 0, 300));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefsStore.getPrefs(app, "optimizer_battery_placement_control").getLong("PREF_KEY_LAST_BATTERY_DISCONNECT_TIME", 0) > 0);
    }

    /**
     * Builds a battery-changed intent; with scale 100 the level is the percentage itself.
     */
    private static Intent battery(int level, int plugged, int temperature) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100)
                .putExtra("plugged", plugged).putExtra("temperature", temperature);
    }
}
