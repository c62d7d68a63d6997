package com.bridazo.test.module.donepage;

import static com.bridazo.test.AppTestSupport.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bridazo.test.main.EnterAppActivity;
import com.bridazo.test.module.batterysaver.BatterySaverCleanFinishActivity;
import com.bridazo.test.module.batterysaver.BatterySaverScanActivity;
import com.bridazo.test.module.cpucooler.CpuCoolerScanAndCleanActivity;
import com.bridazo.test.module.donepage.donepageresult.donepagelist.DonePageListActivity;
import com.bridazo.test.module.memoryboost.PhoneBoostScanActivity;
import com.solvivan.rocket.applock.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Job 28: after a cleaner the done page opens. The config gives the done page's ad content a
 * weight, so the launcher asks for an ad; the ad stand-in has none, so the page is the card list
 * (issue 7: a page that shows ads opens with no ad).
 */
@RunWith(RobolectricTestRunner.class)
public class DonePageTest {

    @Test
    public void cleanerOpensCardListWhoseCardsOpenTheirFeatures() {
        Application app = RuntimeEnvironment.getApplication();
        Activity cleaner = Robolectric.buildActivity(BatterySaverCleanFinishActivity.class,
                new Intent(app, BatterySaverCleanFinishActivity.class).putExtra("INTENT_EXTRA_APP_SIZE", 3))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        Intent done = shadowOf(cleaner).getNextStartedActivity();
        assertEquals(DonePageListActivity.class.getName(), done.getComponent().getClassName());
        assertTrue(cleaner.isFinishing());

        Activity page = Robolectric.buildActivity(DonePageListActivity.class, done).setup().get();
        assertEquals(app.getString(R.string.df), ((TextView) page.findViewById(R.id.done_page_list_title)).getText().toString());
        RecyclerView cards = page.findViewById(R.id.done_page_list_cards);
        layOut(cards, 480, 3000);
        // The shortcut card comes first the first time; the configured ad card has no ad and stays
        // out; then the cleaners' cards.
        assertEquals(4, cards.getChildCount());
        Class<?>[] opened = {null, CpuCoolerScanAndCleanActivity.class, PhoneBoostScanActivity.class,
                BatterySaverScanActivity.class};
        for (int i = 0; i < opened.length; i++) {
            cards.getChildAt(i).findViewById(R.id.aas).performClick();
            Intent next = shadowOf(page).getNextStartedActivity();
            if (opened[i] == null) {
                assertEquals(null, next);
                List<Intent> sent = shadowOf(app).getBroadcastIntents();
                Intent shortcut = sent.get(sent.size() - 1);
                assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
                assertEquals(EnterAppActivity.class.getName(), ((Intent) shortcut.getParcelableExtra(
                        Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
            } else {
                assertEquals(opened[i].getName(), next.getComponent().getClassName());
            }
        }
    }
}
