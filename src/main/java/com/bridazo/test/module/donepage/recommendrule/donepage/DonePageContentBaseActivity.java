/*
 * Provides the shared base for done-page activities. onCreate reads the entrance, origin and label
 * texts from the launching intent, normalizes them, and logs the page start to several analytics
 * trackers, using the content tag each subclass supplies through getContent(). It also registers a
 * receiver that logs presses of the system home key; onDestroy unregisters it. onPostCreate adds
 * one to the visit counters kept in two preference stores, and onPause drops any callbacks still
 * pending on the shared handler.
 */
package com.bridazo.test.module.donepage.recommendrule.donepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.solvivan.rocket.applock.free.Analytics;
import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.AutopilotEventTracker;
import com.solvivan.rocket.applock.free.CommonUtils;
import com.solvivan.rocket.applock.free.ContentPlacementGate;
import com.solvivan.rocket.applock.free.PrefsStore;
import com.solvivan.rocket.applock.free.RuleRegistry;
import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.HSAppCompatActivity;

import java.util.HashMap;

public abstract class DonePageContentBaseActivity extends HSAppCompatActivity {

    /**
     * Comes from the EXTRA_KEY_MODULE_NAME extra and is null when the launching intent lacks it.
     */
    public String entrance;
    /**
     * Never null after onCreate, because a missing or empty extra is replaced with an empty
     * string.
     */
    public String origin;

    protected String toolbarTitle;
    /**
     * If the intent gives only a subtitle, onCreate moves it into labelTitle and empties
     * labelSubtitle, so subclasses can rely on the title when any text exists.
     */
    protected CharSequence labelTitle;
    protected CharSequence labelSubtitle;
    /**
     * Nothing in this class posts to the handler, but anything a subclass posts here is discarded
     * in onPause, so delayed work must not be needed after the page is paused.
     */
    private Handler handler = new Handler();
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, action)) {
                // The reason extra can be missing, so it is checked for null before it is
                // compared.
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    // Only the "homekey" reason is logged; every other reason for closing system
                    // dialogs is ignored.
                    if (reason.equals("homekey")) {
                        AnalyticsTracker.logEvent("DonePage_SysHome_Clicked");
                    }
                }
            }
        }
    };

    /**
     * Sends one click event tagged with the entrance and with this page's content value from
     * getContent().
     */
    public final void reportFullPageClick() {
        AnalyticsTracker.logEventWithPairs("DoneFullPage_Clicked",
                new String[] {
                        "Entrance", entrance,
                        "Content", getContent()
                });
        new StringBuilder("DoneFullPage_Clicked, Entrance = ")
                .append(entrance).append(", Content = ").append(getContent());
    }

    @Override
    public void onBackPressed() {
        // The event is logged before the default back handling runs and finishes the activity.
        AnalyticsTracker.logEvent("DonePage_SysBack_Clicked");
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        final String entrance = intent.getStringExtra("EXTRA_KEY_MODULE_NAME");
        this.entrance = entrance;
        origin = intent.getStringExtra("EXTRA_KEY_ORIGIN");
        if (TextUtils.isEmpty(origin)) {
            origin = "";
        }
        toolbarTitle = intent.getStringExtra("EXTRA_KEY_TOOLBAR_TITLE");
        labelTitle = intent.getCharSequenceExtra("EXTRA_KEY_LABEL_TITLE");
        labelSubtitle = intent.getCharSequenceExtra("EXTRA_KEY_LABEL_SUBTITLE");
        // For example, an empty title and a subtitle of "5 apps locked" become the title "5 apps
        // locked" and an empty subtitle.
        if (TextUtils.isEmpty(labelTitle) && !TextUtils.isEmpty(labelSubtitle)) {
            labelTitle = labelSubtitle;
            labelSubtitle = "";
        }

        new StringBuilder("onCreate(), class = ").append(getClass().getSimpleName()).append(", entrance = ")
                .append(entrance).append(", toolbar = ").append(toolbarTitle)
                .append(", title = ").append((Object) labelTitle).append(", subtitle = ").append((Object) labelSubtitle);
        // getContent() is called here while this class's onCreate runs, so a subclass must be able
        // to return its value before its own onCreate code after the super call has run.
        AnalyticsTracker.logEventWithFlagAndParams("DonePage_Started", true, new String[]{"Entrance", entrance, "Content", getContent(), "origin", origin, "IsNetworkConnected", String.valueOf(CommonUtils.isNetworkConnected())});
        AnalyticsTracker.logFirebaseEventWithParams("DonePage", "DonePage_Started", "",
                "DonePage_Started_Entrance", entrance, "DonePage_Started_Content", getContent(), "DonePage_Started_Origin", origin,
                "DonePage_Started_IsNetworkConnected", String.valueOf(CommonUtils.isNetworkConnected()));
        // The extra event is sent only when origin equals "CardList" exactly.
        if (TextUtils.equals(origin, "CardList")) {
            AnalyticsTracker.logEventWithPairs("DonePage_Started_FromCardList", new String[]{"Entrance", entrance, "Content", getContent(), "origin", origin, "IsNetworkConnected", String.valueOf(CommonUtils.isNetworkConnected())});
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("Entrance", entrance);
        param.put("Content", getContent());
        Analytics.logEvent("DonePage_Started", param);

        new StringBuilder("DonePage_Started, Entrance = ").append(entrance).append(", content = ").append(getContent());
        AutopilotEventTracker.logEvent("donepage_started");

        // listen for the home key
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The receiver must stay registered until onDestroy, because unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        registerReceiver(homeKeyReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(homeKeyReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // count done page visits for each placement
        RuleRegistry.RuleRegistryHolder.getInstance();
        PrefsStore backMainPrefs = PrefsStore.getInstance(HSApplication.xv(), "optimizer_done_back_main_placement");
        // Each counter is read with a default of 0, incremented and written back, so the first
        // visit stores 1.
        backMainPrefs.putInt("PREF_KEY_ENTER_DONE_PAGE_COUNT", backMainPrefs.getInt("PREF_KEY_ENTER_DONE_PAGE_COUNT", 0) + 1);
        ContentPlacementGate.InstanceHolder.getInstance();
        PrefsStore alertPrefs = PrefsStore.getInstance(HSApplication.xv(), "optimizer_done_page_alert_placement");
        alertPrefs.putInt("PREF_KEY_ENTER_DONE_PAGE_COUNT", alertPrefs.getInt("PREF_KEY_ENTER_DONE_PAGE_COUNT", 0) + 1);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns the content tag that is attached to every start and click event this class logs.
     */
    public abstract String getContent();


}
