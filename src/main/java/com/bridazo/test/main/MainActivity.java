/*
 * Runs the app's main three-page screen behind a lock-screen base activity, and turns "jump to
 * feature" extras in incoming intents into launches of feature screens. onCreate builds the pager
 * and tabs and then handles the launch intent. onNewIntent handles later intents the same way and
 * sets jumpedToFunction, so the next onResume skips its alert chain once. onResume picks one of an
 * upgrade alert, a promotion dialog or a rule-selected content decision, and otherwise posts a
 * one-time launcher shortcut request. onStart drives the usage-access and vendor permission guides
 * and a rate-limited watchdog guide dialog, using preference stores for counts and flags, and
 * lastRequestCode carries a result code from onActivityResult.
 */
package com.bridazo.test.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.RemoteConfig;
import com.solvivan.rocket.applock.free.PrefsStore;
import com.solvivan.rocket.applock.free.AppInfo;
import com.solvivan.rocket.applock.free.AppLockTracker;
import com.solvivan.rocket.applock.free.ActivityLauncher;
import com.solvivan.rocket.applock.free.QuestionnaireDialog;
import com.solvivan.rocket.applock.free.PriorityRuleSelector;
import com.solvivan.rocket.applock.free.RuleRegistry;
import com.solvivan.rocket.applock.free.Rule;
import com.solvivan.rocket.applock.free.AppLockGuideDialogs;
import com.solvivan.rocket.applock.free.ScreenOnTimeStore;
import com.solvivan.rocket.applock.free.AppLockGuideDialog;
import com.solvivan.rocket.applock.free.WatchdogGuideListener;
import com.solvivan.rocket.applock.free.WatchDogAlarm;
import com.solvivan.rocket.applock.free.PromoteState;
import com.solvivan.rocket.applock.free.PermissionGuideOverlay;
import com.solvivan.rocket.applock.free.FloatWindowPermission;
import com.solvivan.rocket.applock.free.KeepAliveSettings;
import com.solvivan.rocket.applock.free.PromoteAlertHelper;
import com.solvivan.rocket.applock.free.PromotionThrottle;
import com.solvivan.rocket.applock.free.UpgradeAlertHelper;
import com.solvivan.rocket.applock.free.UpdateClickListener;
import com.solvivan.rocket.applock.free.SkipClickListener;
import com.solvivan.rocket.applock.free.UpdateAlertShowListener;
import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.TimeUtils;
import com.solvivan.rocket.applock.free.ScreenUtils;
import com.solvivan.rocket.applock.free.IntentUtils;
import com.solvivan.rocket.applock.free.LanguageUtils;
import com.solvivan.rocket.applock.free.MiuiPermissionUtils;
import com.solvivan.rocket.applock.free.InstallDaysUtils;
import com.solvivan.rocket.applock.free.VendorPermissionHelper;
import com.solvivan.rocket.applock.free.ShortcutUtils;
import com.solvivan.rocket.applock.free.AutopilotTopicConfig;
import com.solvivan.rocket.applock.free.AutopilotEventTracker;
import com.solvivan.rocket.applock.free.AutopilotFlags;
import com.solvivan.rocket.applock.free.AutopilotCaller;
import com.solvivan.rocket.applock.free.BaseDialog;
import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.main.advanced.AdvancedFragment;
import com.bridazo.test.main.applock.AppLockFragment;
import com.bridazo.test.main.more.MoreFragment;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.HSAppLockActivityWithLock;
import com.bridazo.test.module.appprotect.intruderselfie.BreakInAlertsActivity;
import com.bridazo.test.module.appprotect.intruderselfie.IntruderAuthorizationGuideActivity;
import com.bridazo.test.module.scenes.SceneHomeActivity;

import java.util.ArrayList;
import java.util.List;

import net.vallara.autopilot.core.AutopilotProvider;

/**
 * showDialog(Dialog) and the isLockScreenShowing flag used throughout come from the base class,
 * not from this class.
 */
public class MainActivity extends HSAppLockActivityWithLock {

    /**
     * Pages in tab order; the tab listener relies on index 0 always holding the AppLockFragment
     * added first in onCreate.
     */
    private List<Fragment> fragments;
    /**
     * Set when handleIntent consumes a jump extra; onResume clears it and skips the upgrade,
     * promotion and content branch for that one resume, so returning from a launched feature shows
     * no alert.
     */
    private boolean jumpedToFunction;
    /**
     * Posts the delayed shortcut task from onResume; onDestroy removes all of its callbacks so the
     * task cannot run after the activity is gone.
     */
    private Handler handler = new Handler();
    /**
     * The first plain back press sets this and shows the "tap again" toast; nothing in this class
     * clears it, so every later press in this instance exits.
     */
    private boolean backPressedOnce = false;

    /**
     * Written by onActivityResult for every result; onStart acts only on 100 and then sets it to
     * -1 so the same result is handled once.
     */
    private int lastRequestCode;
    /**
     * True only while onStart takes the special-permission path; the other onStart path sets it
     * back to false.
     */
    public boolean startedFromPermissionRequest;
    /**
     * Created in onCreate; onStart reads it without a null check, so it depends on onCreate having
     * run first.
     */
    public AppLockGuideDialogs permissionGuide;

    /**
     * Reads the jump target, blanks it, logs external-notification analytics when present, then
     * launches the matching feature. A null intent or an empty target returns at once; an unknown
     * target still sets jumpedToFunction but matches no case.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String functionName = intent.getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO");
        if (TextUtils.isEmpty(functionName)) {
            return;
        }
        // Blanking the extra makes TextUtils.isEmpty true on any later pass over the same intent,
        // so a re-handled or restored intent does not jump twice.
        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "");
        jumpedToFunction = true;

        String placement = intent.getStringExtra("EXTRA_PLACEMENT_NAME");
        String content = intent.getStringExtra("EXTRA_CONTENT_NAME");
        // Runs only when the intent is flagged as from an external notification and both names are
        // non-empty; placement "P" and content "C" give "P_C" and "P_C_Notification".
        if (intent.getBooleanExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", false)
                && !TextUtils.isEmpty(placement) && !TextUtils.isEmpty(content)) {
            // Every target except the specific-period organizer value also records a tracker call
            // and the click time in the multi-process store.
            if (!functionName.equals("EXTRA_VALUE_ORGANIZER_SPECIFIC_PERIOD")) {
                AppLockTracker.track(1);

                long now = System.currentTimeMillis();
                PrefsStore.open(HSApplication.xv(), "optimizer_external_control_multi_process").putLong("PREF_KEY_ANYONE_LAST_CLICK_TIME", now);
            }

            AnalyticsTracker.logEventWithFlagAndParams("External_Content_Clicked", true,
                    new String[]{"Placement_Content", placement + "_" + content,
                    "Placement_Content_Controller", placement + "_" + content + "_Notification"});
            AnalyticsTracker.logFirebaseEventWithParams("External", "External_Content_Clicked", "",
                    "External_Content_Click_PlacementContent", placement + "_" + content,
                    "External_Content_Click_PlaceCnt_Control", placement + "_" + content + "_Notification");
            // Removing these extras stops the same click from being logged again if the intent is
            // handled a second time.
            intent.removeExtra("EXTRA_PLACEMENT_NAME");
            intent.removeExtra("EXTRA_CONTENT_NAME");
            intent.removeExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION");
        }

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        assert nm != null;
        // Each case cancels the notification ids tied to its feature; the scenes, intruder-selfie
        // and invasion cases cancel none, and the app-lock case is the only one that skips
        // prepareFeatureJump.
        switch (functionName) {
            case "EXTRA_VALUE_MEMORY":
                prepareFeatureJump();
                ActivityLauncher.openPhoneBoost(this);
                nm.cancel(803018);
                nm.cancel(803019);
                nm.cancel(803020);
                break;
            case "EXTRA_VALUE_JUNK":
                prepareFeatureJump();
                ActivityLauncher.openJunkClean(this);
                nm.cancel(803007);
                nm.cancel(803008);
                nm.cancel(803009);
                break;
            case "EXTRA_VALUE_CPU":
                prepareFeatureJump();
                ActivityLauncher.openCpuCooler(this);
                nm.cancel(803011);
                break;
            case "EXTRA_VALUE_BATTERY_SAVE":
                prepareFeatureJump();
                ActivityLauncher.openBatterySaver(this);
                nm.cancel(803022);
                nm.cancel(803023);
                break;
            case "EXTRA_VALUE_SCENES":
                prepareFeatureJump();
                startActivity(new Intent(this, SceneHomeActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION));
                break;
            case "EXTRA_VALUE_APP_LOCK":
                nm.cancel(803010);
                // Locks the named app directly only when app lock is on, no vendor permission is
                // missing, and both package and label are present; every other combination opens
                // the app-lock screen instead.
                if (AppLockProvider.isAppLockEnabled() && !VendorPermissionHelper.isAnyPermissionMissing()) {
                    String packageName = getIntent().getStringExtra("EXTRA_PACKAGE_NAME");
                    String label = getIntent().getStringExtra("EXTRA_APP_LABEL");
                    if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(label)) {
                        AppLockProvider.addLockedApp(packageName);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.a4p, label), Toast.LENGTH_SHORT).show();
                    } else {
                        ActivityLauncher.openAppLock(this);
                    }
                } else {
                    ActivityLauncher.openAppLock(this);
                }
                break;
            case "EXTRA_VALUE_INTRUDER_SELFIE":
                prepareFeatureJump();
                startActivity(new Intent(this, BreakInAlertsActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION));
                break;
            case "EXTRA_VALUE_INVASION":
                prepareFeatureJump();
                Intent invationIntent;
                // Goes straight to the alerts screen when the intruder permissions are already
                // held, otherwise to the authorization guide first.
                if (VendorPermissionHelper.hasIntruderPermissions(this)) {
                    invationIntent = new Intent(this, BreakInAlertsActivity.class);
                } else {
                    invationIntent = new Intent(this, IntruderAuthorizationGuideActivity.class);
                }
                invationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(invationIntent);
                break;
        }
    }

    /**
     * Returns the inherited isLockScreenShowing flag as it stands.
     */
    public final boolean isUnlocked() {
        return isLockScreenShowing;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Keeps only the most recent request code, whatever the result code; onStart checks it
        // later.
        lastRequestCode = requestCode;
    }

    @Override
    public void onBackPressed() {
        // leaveTimes counts past exits, and the questionnaire appears on the first back press of
        // the exit that would make the count equal the remote threshold. With threshold 3 and
        // count 2, the first press shows the questionnaire and sets 3, the next press shows the
        // toast, and the exit after that sets 4; from then on 4+1 never equals 3, so the
        // questionnaire never returns.
        PrefsStore prefs = PrefsStore.get(this, "optimizer_main");
        int leaveTimes = prefs.getInt("PREF_KEY_APP_EXIT_TIME", 0);

        if (backPressedOnce) {
            // The count only grows while it is at or below the threshold, so it stops one past it
            // and cannot keep climbing.
            if (leaveTimes <= RemoteConfig.getInt(new String[]{"Application", "Questionnaire", "UsingQuestionnaire", "ExitTimesShowDialog"})) {
                leaveTimes++;
                prefs.putInt("PREF_KEY_APP_EXIT_TIME", leaveTimes);
            }
            PrefsStore prefsGuide = PrefsStore.get(this, "optimizer_guide");
            boolean needShowLeaveHint = !prefsGuide.getBoolean("PREF_KEY_HAVE_SHOWED_USER_LEAVE_TOAST_HINT", false);

            // The leave hint is shown once across all runs; the flag is saved after the try block,
            // so even a toast that throws marks it as shown.
            if (needShowLeaveHint) {
                View view = View.inflate(this, R.layout.mc, null);
                final TextView tv_button = view.findViewById(R.id.db);
                tv_button.setText(R.string.jz);

                try {
                    final Toast toast = new Toast(getApplicationContext());
                    toast.setView(view);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PrefsStore.get(this, "optimizer_guide").putBoolean("PREF_KEY_HAVE_SHOWED_USER_LEAVE_TOAST_HINT", true);
            }
            // finish() runs after the default back handling and closes the activity even if super
            // did not.
            super.onBackPressed();
            finish();
        } else {
            if (leaveTimes + 1 == RemoteConfig.getInt(new String[]{"Application", "Questionnaire", "UsingQuestionnaire", "ExitTimesShowDialog"})
                    && RemoteConfig.getBoolean("Application", "Questionnaire", "UsingQuestionnaire", "WhetherShow")) {
                QuestionnaireDialog questionnaireDialog = new QuestionnaireDialog(MainActivity.this);
                questionnaireDialog.listener = new QuestionnaireDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {

                        // The address comes from remote config, with a built-in default, and is
                        // opened only when some activity can resolve it, so a missing browser does
                        // not throw.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RemoteConfig.getString("https://www.surveymonkey.com/r/EXAMPLE",
                                new String[]{"Application", "Questionnaire", "UsingQuestionnaire", "WebAddress"})));

                        if (IntentUtils.isIntentResolvable(intent)) {
                            startActivity(intent);
                        }
                    }
                };
                showDialog(questionnaireDialog);
                // The questionnaire press counts toward leaveTimes, but backPressedOnce stays
                // false, so the next press shows the tap-again toast and does not exit.
                leaveTimes++;
                prefs.putInt("PREF_KEY_APP_EXIT_TIME", leaveTimes);
                AnalyticsTracker.logEvent("QuestionnaireAlert_Viewed");
            } else {
                backPressedOnce = true;
                Toast.makeText(getApplicationContext(), R.string.a4m, Toast.LENGTH_SHORT).show();
                AnalyticsTracker.logEvent("Toast_TapAgainExit_Viewed");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bt);
        permissionGuide = new AppLockGuideDialogs(this);

        fragments = new ArrayList<>();
        // Reuses any fragment the fragment manager restored under the tag the pager adapter gives
        // that page position, so recreating the activity does not add duplicates; a new instance
        // is made only when none was restored.
        AppLockFragment appLockFragment = (AppLockFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:2131363334:0");
        if (appLockFragment == null) {
            appLockFragment = new AppLockFragment();
        }
        fragments.add(appLockFragment);
        AdvancedFragment advancedFragment = (AdvancedFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:2131363334:1");
        if (advancedFragment == null) {
            advancedFragment = new AdvancedFragment();
        }
        fragments.add(advancedFragment);
        MoreFragment moreFragment = (MoreFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:2131363334:2");
        if (moreFragment == null) {
            moreFragment = new MoreFragment();
        }
        fragments.add(moreFragment);
        final ViewPager viewPager = findViewById(R.id.ae2);
        // getItem hands back the list entry for that position; the adapter calls it only when it
        // holds no fragment for that position yet.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.setCurrentItem(0);
        // A limit of size minus one, two here, keeps every page attached, so the fragment at index
        // 0 stays added while the other tabs show.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        final TabLayout tabLayout = findViewById(R.id.ae1);
        // Swipes select the matching tab, and tab taps set the pager item; selecting what is
        // already current does not start another round, so the two listeners do not loop.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                TabLayout.Tab tab = tabLayout.getTabAt(position);
                if (tab != null) {
                    tab.select();
                }
            }

        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                int index = tab.getPosition();
                if (index != 0) {
                    // Switching away from the first page dismisses AppLockFragment's scene guide.
                    // The isAdded check skips a fragment that is not yet attached.
                    Fragment fragment = fragments.get(0);
                    if (fragment instanceof AppLockFragment && fragment.isAdded()) {
                        ((AppLockFragment) fragment).dismissSceneGuide(false);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Tabs are added after both listeners are registered and in the same order as fragments;
        // adding the first one as selected fires onTabSelected with position 0.
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.m_), true);
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.m9));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.ma));

        // Handled last, so a jump launched from the launch intent opens on top of a fully built
        // pager.
        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending shortcut task along with any other queued message.
        handler.removeCallbacksAndMessages(null);

        // The call goes ahead when the config context is null or when shouldCall allows it, and it
        // passes that context as it stands.
        if (AutopilotTopicConfig.context == null || AutopilotFlags.shouldCall(AutopilotTopicConfig.context)) {
            AutopilotCaller.call(
                    AutopilotTopicConfig.context,
                    AutopilotProvider.as(AutopilotTopicConfig.context),
                    "CALL_ACTION_SHOW_RTOT_ALTER",
                    null
            );
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleIntent runs before setIntent; the null check guards only setIntent, because
        // handleIntent already returns on null.
        handleIntent(intent);
        if (intent != null) {
            setIntent(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is handled; success is judged by rechecking the intruder
        // permissions, not by grantResults.
        if (requestCode != 0) {
            return;
        }
        if (VendorPermissionHelper.hasIntruderPermissions(this)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.jq), Toast.LENGTH_SHORT).show();
            AnalyticsTracker.logEventWithPairs("Intruder_PermissionAlert_Turnon_Success", new String[]{"entrance", "main_page"});
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // After a jump the whole alert chain is skipped for one resume; otherwise the first match
        // among upgrade, promotion and content decision wins.
        if (jumpedToFunction) {
            jumpedToFunction = false;
        } else if (UpgradeAlertHelper.shouldShowUpgradeAlert()) {
            View upgradeDialogView = LayoutInflater.from(this).inflate(R.layout.f4, null);
            TextView dialogTitle = upgradeDialogView.findViewById(R.id.ape);
            TextView dialogDesc = upgradeDialogView.findViewById(R.id.apd);

            BaseDialog.DialogCompatBuilder alertDialogBuilder = new BaseDialog.DialogCompatBuilder(this);
            alertDialogBuilder.setView(upgradeDialogView);
            // Title and message text come from localized remote copy for the saved language and
            // country, not from string resources.
            dialogTitle.setText(LanguageUtils.getLocalizedString(LanguageUtils.getSavedLanguage(), LanguageUtils.getSavedCountry(),
                    "Application",
                    "UpgradeAlert",
                    "UpgradeCopy",
                    "Title"));
            dialogDesc.setText(LanguageUtils.getLocalizedString(LanguageUtils.getSavedLanguage(), LanguageUtils.getSavedCountry(),
                    "Application",
                    "UpgradeAlert",
                    "UpgradeCopy",
                    "Message"));
            alertDialogBuilder.setPositiveButton(R.string.a5j, new UpdateClickListener());
            SkipClickListener negativeListener = new SkipClickListener();
            // The negative button is set through the builder's params fields directly, not through
            // a setter.
            alertDialogBuilder.params.negativeButtonText = alertDialogBuilder.params.context.getText(R.string.sj);
            alertDialogBuilder.params.negativeButtonListener = negativeListener;
            BaseDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setOnShowListener(new UpdateAlertShowListener());
            // Touching outside does not dismiss the upgrade dialog, so the user must press update
            // or skip.
            alertDialog.setCanceledOnTouchOutside(false);
            showDialog(alertDialog);
        } else if (PromoteAlertHelper.hasPromotion()) {
            Dialog dialog = PromoteAlertHelper.createPromoteDialog(this);
            showDialog(dialog);
        } else {
            // alertShown decides whether the shortcut task is posted; the content decision is
            // tried only when promoteShown was set before this resume.
            boolean alertShown;
            PromoteState state = PromoteState.getInstance();
            if (state.promoteShown) {
                RuleRegistry registry = RuleRegistry.RuleRegistryHolder.getInstance();
                PromoteState.getInstance();
                PriorityRuleSelector<Rule> selector = registry.ruleSelector;
                new StringBuilder("DoneBackMainContentHolder: getValidUnconditionalContent() insideTheseContentList:")
                        .append((Object) null);
                // An unconditional rule wins first and bypasses both the throttle and the
                // enter-count rule.
                Rule unconditionalRule = selector.selectBest(selector.loadConditionals());
                if (unconditionalRule != null) {
                    new StringBuilder("DoneBackMainPlacement tryToShowContent() succeed. content is unconditional content:")
                            .append(unconditionalRule.getContentId());
                    alertShown = true;
                } else {
                    // The throttle's per-session and per-day limits gate the normal path.
                    boolean throttleAllows = PromotionThrottle.InstanceHolder.getInstance().canShow();
                    int enterDoneCount = PrefsStore.get(HSApplication.xv(), "optimizer_done_back_main_placement")
                            .getInt("PREF_KEY_ENTER_DONE_PAGE_COUNT", 0);
                    // Both values come from remote config, with defaults of 10 and 6.
                    int interval = RemoteConfig.getIntWithDefault(10,
                            new String[]{"Application", "ContentRecommendRule", "PlacementsB", "DoneBackMain",
                            "Tolerance"});
                    int initialValue = RemoteConfig.getIntWithDefault(6,
                            new String[]{"Application", "ContentRecommendRule", "PlacementsB", "DoneBackMain",
                            "InitialValue"});
                    // 进入完成页的次数需达到初始值，之后每隔 interval 次才可展示
                    boolean countSatisfied;
                    // With initial value 6 and interval 10, counts 6, 16 and 26 pass and 5 or 7
                    // fail. With interval 1, any count of 6 or more passes, and with zero or a
                    // negative interval only exactly 6 passes. The >= test is needed because
                    // Java's % can give 0 for a count below the initial value: with interval 3,
                    // count 0 gives (0-6)%3 == 0.
                    if (interval <= 0) {
                        countSatisfied = enterDoneCount == initialValue;
                    } else if (interval == 1) {
                        countSatisfied = enterDoneCount >= initialValue;
                    } else {
                        countSatisfied = (enterDoneCount - initialValue) % interval == 0 && enterDoneCount >= initialValue;
                    }
                    if (!countSatisfied) {
                        new StringBuilder("DoneBackMainPlacement isPlacementAvailable() false because enter done count is not satisfied. enterDoneCount=")
                                .append(enterDoneCount).append(" initialValue=").append(initialValue).append(" interval=").append(interval);
                    }
                    if (!countSatisfied || !throttleAllows) {
                        alertShown = false;
                    } else {
                        PriorityRuleSelector<Rule> normalSelector = registry.ruleSelector;
                        new StringBuilder("DoneBackMainContentHolder: getValidNormalContent() insideTheseContentList:")
                                .append((Object) null);
                        // Only a chosen normal rule records a showing in the throttle, so the
                        // unconditional path uses none of its budget.
                        Rule normalRule = normalSelector.selectBest(normalSelector.loadPriorities());
                        if (normalRule == null) {
                            alertShown = false;
                        } else {
                            PromotionThrottle.InstanceHolder.getInstance().recordShown();
                            new StringBuilder("DoneBackMainPlacement tryToShowContent() succeed. content is normal content:")
                                    .append(normalRule.getContentId());
                            alertShown = true;
                        }
                    }
                }
            } else {
                alertShown = false;
            }
            if (!alertShown) {
                // Runs 2.5 seconds later and rechecks the stored flag at that time. On Android O
                // and later it asks for a pinned shortcut; before that it sends the legacy install
                // broadcast with duplicate set to false.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!PrefsStore.open(MainActivity.this, "optimizer_enter_app").getBoolean("PREF_KEY_SHORT_CUT_CREATED", false)) {
                            Context context = MainActivity.this;
                            Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                            launchIntent.setClass(context, EnterAppActivity.class);
                            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ShortcutUtils.requestPinnedShortcut(context, "main_launch_shortcut_id", R.mipmap.ic_launcher,
                                        context.getString(R.string.ci), launchIntent);
                            } else {
                                Intent installIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                                installIntent.putExtra("duplicate", false);
                                installIntent.putExtra("android.intent.extra.shortcut.NAME", context.getString(R.string.ci));
                                installIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
                                        Intent.ShortcutIconResource.fromContext(context, R.mipmap.ic_launcher));
                                installIntent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
                                context.sendBroadcast(installIntent);
                            }
                            // The flag is saved right after the request, whatever the user or
                            // launcher does with it, so the shortcut is asked for at most once.
                            PrefsStore.open(MainActivity.this, "optimizer_enter_app").putBoolean("PREF_KEY_SHORT_CUT_CREATED", true);
                        }
                    }
                }, 2500L);
            }
            // Reset on every pass through this branch, so a promoteShown value affects only the
            // first resume after it is set.
            PromoteState promoteState = PromoteState.getInstance();
            promoteState.promoteShown = false;
            promoteState.moduleName = "";
        }

        // The scenes toggle guide shows once, only after the scene home screen has been entered at
        // least once, and only while the topic flag is on.
        if (AutopilotTopicConfig.getBoolean("topic-72jvhpiyp", "if_scenes_exist", false)) {
            PrefsStore pref = PrefsStore.get(this, "PREF_FILE_NAME_SCENE_UI");
            if (!pref.getBoolean("PREF_KEY_IS_FIRST_ENTER_SCENE_HOME", true)
                    && !pref.getBoolean("PREF_KEY_HAVE_SHOWN_SCENE_TOGGLE_GUIDE_DIALOG", false)) {
                View contentView = android.view.View.inflate(this, R.layout.dw, null);
                final AlertDialog dialog = new AlertDialog.Builder(this).setView(contentView).create();
                dialog.setCanceledOnTouchOutside(false);
                TextView scenesTitle = contentView.findViewById(R.id.ks);
                // The a7 title is used only when if_name_scenes is false and the saved language is
                // "en"; every other case uses a8.
                if (AutopilotTopicConfig.getBoolean("topic-72jvhpiyp", "if_name_scenes", true) || !TextUtils.equals("en", LanguageUtils.getSavedLanguage())) {
                    scenesTitle.setText(getString(R.string.a8));
                } else {
                    scenesTitle.setText(getString(R.string.a7));
                }

                contentView.findViewById(R.id.kt).setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        dialog.dismiss();
                        AnalyticsTracker.logEvent("ScenesOnToggleAlert_Clicked");
                        AutopilotEventTracker.logEvent("topic-72jvhpiyp", "scenes_ontoggle_alert_clicked");
                    }
                });

                dialog.show();
                // Marked as shown when displayed, not when clicked, so dismissing it any way still
                // prevents a repeat.
                pref.putBoolean("PREF_KEY_HAVE_SHOWN_SCENE_TOGGLE_GUIDE_DIALOG", true);
                AnalyticsTracker.logEvent("ScenesOnToggleAlert_Viewed");
                AutopilotEventTracker.logEvent("topic-72jvhpiyp", "scenes_ontoggle_alert_viewed");
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = getIntent();
        // A launch from a special-permission request shows the overlay guide, then clears both
        // extras, so the next onStart for the same intent, such as on returning from settings,
        // takes the normal path.
        if (intent.getBooleanExtra("INTENT_EXTRA_KEY_IS_START_FROM_REQUEST_SPECIAL_PERMISSION", false)) {
            boolean isWatchDogOperation = intent.getBooleanExtra("INTENT_EXTRA_KEY_IS_START_FROM_REQUEST_WATCH_DOG_SPECIAL_PERMISSION", false);
            PermissionGuideOverlay.getInstance().show(this, isWatchDogOperation);
            intent.putExtra("INTENT_EXTRA_KEY_IS_START_FROM_REQUEST_SPECIAL_PERMISSION", false);
            intent.putExtra("INTENT_EXTRA_KEY_IS_START_FROM_REQUEST_WATCH_DOG_SPECIAL_PERMISSION", false);
            startedFromPermissionRequest = true;
        } else {
            AppLockGuideDialogs guide = permissionGuide;
            // Without usage access the app-lock controller is torn down and the guide is shown;
            // with it, the controller is started and the locked list refreshed only if it is not
            // already running.
            if (!VendorPermissionHelper.hasUsageAccess()) {
                AppLockProvider.destroyAppLockController();
                guide.showPermissionDialog();
            } else {
                if (!AppLockProvider.isAppLockRunning()) {
                    AppLockProvider.initAppLockController();
                    AppLockProvider.refreshLockedApps();
                }
                if (!VendorPermissionHelper.hasAllPermissions(guide.activity)) {
                    switch (Build.MANUFACTURER.toLowerCase()) {
                        case "vivo": {
                            Intent vivoIntent = new Intent();
                            vivoIntent.putExtra("packagename", AppInfo.getPackageName());
                            vivoIntent.setComponent(ComponentName.unflattenFromString("com.vivo.permissionmanager/.activity.SoftPermissionDetailActivity"));
                            // For this manufacturer, when its permission page cannot be resolved
                            // and the float-window permission was already requested, the dialog is
                            // dismissed instead of guiding again.
                            if (!IntentUtils.isIntentResolvable(vivoIntent) && guide.hasRequestedFloatWindowPermission()) {
                                guide.activity.dismissDialog();
                            } else {
                                guide.showPermissionDialog();
                            }
                            break;
                        }
                        case "xiaomi":
                            // For this manufacturer, when the overlay is still not permitted but
                            // was already requested once, the guide is dismissed rather than
                            // reopened.
                            if (!FloatWindowPermission.isOverlayPermitted() && guide.hasRequestedFloatWindowPermission()) {
                                guide.activity.dismissDialog();
                                break;
                            }
                            guide.showPermissionDialog();
                            break;
                        default:
                            guide.showPermissionDialog();
                            break;
                    }
                } else {
                    guide.activity.dismissDialog();
                }
            }
            // The watchdog dialog needs all of: isMiui() true, the dialog enabled, fewer than 3
            // showings, more than one installed day, and no showing today.
            if (!isLockScreenShowing) {
                boolean showWatchDogDialog;
                if (!MiuiPermissionUtils.isMiui()) {
                    String tag = WatchDogAlarm.TAG;
                    showWatchDogDialog = false;
                } else if (!KeepAliveSettings.isWatchDogDialogEnabled()) {
                    String tag = WatchDogAlarm.TAG;
                    showWatchDogDialog = false;
                } else if (KeepAliveSettings.getWatchDogDialogShowCount() >= 3) {
                    String tag = WatchDogAlarm.TAG;
                    showWatchDogDialog = false;
                } else if (InstallDaysUtils.getInstalledDays(this) <= 1) {
                    String tag = WatchDogAlarm.TAG;
                    showWatchDogDialog = false;
                } else if (TimeUtils.isToday(PrefsStore.open(HSApplication.xv(), "optimizer_miui_permission")
                        .getLong("MMKV_KEY_WATCH_DOG_DIALOG_LAST_SHOW_TIME", 0L))) {
                    String tag = WatchDogAlarm.TAG;
                    showWatchDogDialog = false;
                } else if (ScreenOnTimeStore.getOrSaveScreenOnTime() >= PrefsStore.open(HSApplication.xv(), "optimizer_keep_alive")
                        .getLong("MMKV_KEY_LAST_SCREEN_OFF_TIME", System.currentTimeMillis())) {
                    String tag = WatchDogAlarm.TAG;
                    if (System.currentTimeMillis() - ScreenOnTimeStore.getOrSaveScreenOnTime() <= 1800000L) {
                        String innerTag = WatchDogAlarm.TAG;
                        showWatchDogDialog = false;
                    } else if (System.currentTimeMillis() - PrefsStore.open(HSApplication.xv(), "optimizer_keep_alive")
                            .getLong("MMKV_KEY_LAST_RECORD_TIME", System.currentTimeMillis()) <= 1800000L) {
                        String innerTag = WatchDogAlarm.TAG;
                        showWatchDogDialog = false;
                    } else {
                        showWatchDogDialog = true;
                    }
                } else {
                    showWatchDogDialog = true;
                }
                if (showWatchDogDialog) {
                    final AppLockGuideDialog appLockDialog = new AppLockGuideDialog(this);
                    appLockDialog.listener = new WatchdogGuideListener(this);
                    showDialog(appLockDialog);
                    Window dialogWindow = appLockDialog.getWindow();
                    if (dialogWindow != null) {
                        ColorDrawable dd = new ColorDrawable(Color.TRANSPARENT);
                        // A transparent inset of 14dp on the left and right gives the dialog side
                        // margins against the screen edges.
                        InsetDrawable insetDrawable = new InsetDrawable(dd, ScreenUtils.dpToPx(14), 0, ScreenUtils.dpToPx(14), 0);
                        dialogWindow.setBackgroundDrawable(insetDrawable);
                    }

                    int dialogShowCount = KeepAliveSettings.getWatchDogDialogShowCount();
                    // The show count goes 0, 1, 2, 3; when it was 2 the watchdog manager is
                    // destroyed, and from 3 on the >= 3 check above blocks the dialog.
                    if (dialogShowCount <= 2) {
                        // 记录这次展示时间
                        long currentTime = System.currentTimeMillis();
                        PrefsStore.open(HSApplication.xv(), "optimizer_miui_permission").putLong("MMKV_KEY_WATCH_DOG_DIALOG_LAST_SHOW_TIME", currentTime);
                        // 记录展示次数
                        PrefsStore.open(HSApplication.xv(), "optimizer_miui_permission").putInt("MMKV_KEY_WATCH_DOG_DIALOG_SHOW_COUNT", dialogShowCount + 1);

                        // 这是第三次弹框
                        if (dialogShowCount == 2) {
                            AppLockProvider.destroyWatchDogManager();
                        }
                    }

                    // 如果三项权限都已打开，就设为 false
                    if (MiuiPermissionUtils.isAutoStartAllowed(HSApplication.xv(), true)
                            && MiuiPermissionUtils.isPostNotificationAllowed(HSApplication.xv(), true)
                            && MiuiPermissionUtils.isBatteryUnrestricted(true)) {
                        KeepAliveSettings.setWatchDogAutoStartOpened(false);
                        KeepAliveSettings.setWatchDogPostNotificationOpened(false);
                        KeepAliveSettings.setWatchDogBatteryUnrestricted(false);
                    }
                    String tag = WatchDogAlarm.TAG;
                    AnalyticsTracker.logEvent("watchdog_alert_viewed");
                    AutopilotEventTracker.logEvent("topic-76svv9qbi", "watchdog_alert_viewed");
                }
            }
            // Runs on every normal-path start; a stored request code of 100 marks the overlay's
            // settings as opened and resets it, and -1 prevents handling it again.
            startedFromPermissionRequest = false;
            if (lastRequestCode == 100) {
                PermissionGuideOverlay specialPermissionGuide = PermissionGuideOverlay.getInstance();
                specialPermissionGuide.settingsOpened = true;
                specialPermissionGuide.reset();
                lastRequestCode = -1;
            }
        }
    }
}
