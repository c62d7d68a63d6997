/*
 * Shows a settings screen whose rows either open other screens or change values stored through
 * SettingProvider. The other screens are language choice, notification settings and three ignore
 * lists. The stored values are a back/front mode picked in a dialog and three on/off switches.
 * onCreate only looks up views and attaches click handlers. onStart reads every stored value back
 * into the labels and switches, so the screen is refreshed each time it becomes visible again, for
 * example after returning from the language screen. Switch rows flip the switch first and then
 * save its new state; the mode dialog saves only from its positive button.
 */
package com.bridazo.test.module.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.BaseDialog;
import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.LanguageUtils;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.solvivan.rocket.applock.free.ThemeAttributes;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.batterysaver.ignorelist.BatterySaverIgnoreListActivity;
import com.bridazo.test.module.junkclean.ignorelist.JunkIgnoreListActivity;
import com.bridazo.test.module.memoryboost.ignorelist.BoostIgnoreListActivity;

public class RocketBoxSettingActivity extends HSAppCompatActivity {
    /**
     * Switch fields are looked up in onCreate and written again in every onStart, which Android
     * always calls after onCreate, so they are assigned before first use.
     */
    private SwitchCompat toggleSwitch;
    /**
     * The mode label is written from two places: onStart, and the dialog's dismiss listener.
     */
    TextView modeText;
    private SwitchCompat installSwitch;
    private SwitchCompat uninstallSwitch;
    /**
     * Written only in onStart, from the saved language code.
     */
    private TextView languageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ca);

        Toolbar toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.q5);
        // The toolbar's navigation icon simply closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        RelativeLayout languageLayout = (RelativeLayout) findViewById(R.id.ael);
        languageText = (TextView) findViewById(R.id.aen);
        languageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The language screen saves its choice and finishes; this label then picks up the
                // new language when onStart runs again on return.
                Intent intent = new Intent(RocketBoxSettingActivity.this, SettingLanguageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        RelativeLayout modeLayout = (RelativeLayout) findViewById(R.id.aey);
        modeText = (TextView) findViewById(R.id.af0);
        modeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog and its radios are built fresh on every tap, so they always start
                // from the value stored at the moment the dialog is opened.
                final BaseDialog.DialogCompatBuilder dialogCompatBuilder = new BaseDialog.DialogCompatBuilder(RocketBoxSettingActivity.this);
                dialogCompatBuilder.setTitle(getString(R.string.a2q));
                View container = View.inflate(RocketBoxSettingActivity.this, R.layout.mb, null);

                final RadioButton backRadio = (RadioButton) container.findViewById(R.id.abm);
                final RadioButton frontRadio = (RadioButton) container.findViewById(R.id.abn);
                final View frontLayout = container.findViewById(R.id.a2z);
                final View backLayout = container.findViewById(R.id.a31);

                // The radios are preset from the stored mode: back mode checks the back radio and
                // clears the front one, otherwise the reverse. If the layout lacks either radio,
                // nothing is preset.
                if (null != backRadio) {
                    if (null != frontRadio) {
                        if (SettingProvider.isBackModeEnabled(RocketBoxSettingActivity.this)) {
                            backRadio.setChecked(true);
                            frontRadio.setChecked(false);
                        } else {
                            frontRadio.setChecked(true);
                            backRadio.setChecked(false);
                        }
                    }
                }

                dialogCompatBuilder.setView(container);

                String okString = getString(R.string.ti);
                SpannableString okSpannablestring = new SpannableString(okString);
                okSpannablestring.setSpan(new TypefaceSpan("sans-serif-medium"), 0, okString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // OK stores only the back radio's state, which works because the two radios are
                // always kept opposite. For example, with the back radio checked this saves
                // setBackModeEnabled(true); with the front radio checked it saves false.
                dialogCompatBuilder.setPositiveButton(okSpannablestring, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != backRadio) {
                            SettingProvider.setBackModeEnabled(RocketBoxSettingActivity.this, backRadio.isChecked());
                        }
                    }
                });
                String cancelString = getString(R.string.e5);
                SpannableString cancelSpannableString = new SpannableString(cancelString);
                cancelSpannableString.setSpan(new TypefaceSpan("sans-serif-medium"), 0, cancelString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dialogCompatBuilder.setNegativeButton(cancelSpannableString, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog without saving.
                    }
                });
                BaseDialog baseDialog = dialogCompatBuilder.create();
                // Row listeners and button colours are applied only once the dialog is actually
                // showing.
                baseDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        if (null != backRadio) {
                            if (null != frontRadio) {
                                if (null != frontLayout) {
                                    if (null != backLayout) {
                                        // Row listeners are attached only when all four views
                                        // exist. Each row click checks one radio and clears the
                                        // other, so exactly one radio stays selected.
                                        frontLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                backRadio.setChecked(true);
                                                frontRadio.setChecked(false);
                                            }
                                        });
                                        backLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                frontRadio.setChecked(true);
                                                backRadio.setChecked(false);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                        // The positive button takes the theme colour; the negative button takes a
                        // fixed resource colour.
                        BaseDialog baseDialog = (BaseDialog) dialog;
                        baseDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ThemeAttributes.getThemeColor());
                        baseDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ColorUtils.getColor(RocketBoxSettingActivity.this, R.color.kw));
                    }
                });
                // Dismissal happens after OK, after Cancel and after backing out. Re-reading the
                // stored value here makes the label show whatever was actually saved, and after
                // Cancel it is left unchanged.
                baseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        modeText.setText(SettingProvider.isBackModeEnabled(RocketBoxSettingActivity.this) ? getString(R.string.a2n) : getString(R.string.a2r));
                    }
                });
                baseDialog.show();
            }
        });

        RelativeLayout toggleLayout = (RelativeLayout) findViewById(R.id.aer);
        toggleSwitch = (SwitchCompat) findViewById(R.id.aes);
        // The whole row acts as the switch: the tap flips the switch, then the switch's new state
        // is saved.
        toggleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.logEvent("Toggle_Clicked");
                toggleSwitch.setChecked(!toggleSwitch.isChecked());
                SettingProvider.setToggleEnabled(RocketBoxSettingActivity.this, toggleSwitch.isChecked());
            }
        });

        TextView noticeText = (TextView) findViewById(R.id.aep);
        noticeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RocketBoxSettingActivity.this, SettingNotificationActivity.class));
            }
        });

        RelativeLayout junkCleanLayout = (RelativeLayout) findViewById(R.id.aeg);
        junkCleanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RocketBoxSettingActivity.this, JunkIgnoreListActivity.class));
            }
        });

        RelativeLayout installLayout = (RelativeLayout) findViewById(R.id.ae7);
        installSwitch = (SwitchCompat) findViewById(R.id.ae8);
        installLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Condition" logs the state the switch is about to take. For example, if it is
                // on, this logs "off", then the switch unchecks and false is saved.
                AnalyticsTracker.logEventWithPairs("App_Install_Setting_Clicked", new String[]{"Condition", installSwitch.isChecked() ? "off" : "on"});
                installSwitch.setChecked(!installSwitch.isChecked());
                SettingProvider.setAppInstallSettingEnabled(RocketBoxSettingActivity.this, installSwitch.isChecked());
            }
        });

        RelativeLayout uninstallLayout = (RelativeLayout) findViewById(R.id.aev);
        uninstallSwitch = (SwitchCompat) findViewById(R.id.aew);
        uninstallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the install row: log the coming state, flip, then save the new
                // value.
                AnalyticsTracker.logEventWithPairs("App_Uninstalled_Setting_Clicked", new String[]{"Condition", uninstallSwitch.isChecked() ? "off" : "on"});
                uninstallSwitch.setChecked(!uninstallSwitch.isChecked());
                SettingProvider.setAppUninstallSettingEnabled(RocketBoxSettingActivity.this, uninstallSwitch.isChecked());
            }
        });

        TextView boostTextView = (TextView) findViewById(R.id.aed);
        boostTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RocketBoxSettingActivity.this, BoostIgnoreListActivity.class));
            }
        });

        TextView batteryTextView = (TextView) findViewById(R.id.aea);
        batteryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RocketBoxSettingActivity.this, BatterySaverIgnoreListActivity.class));
            }
        });

        // The status bar colour is set last, after all views are wired.
        StatusBarTinter.setStatusBarColor(this, ColorUtils.getColor(RocketBoxSettingActivity.this, R.color.mf));
    }


    @Override
    protected void onStart() {
        // Runs on every return to the foreground, so all five displayed values are reloaded from
        // storage rather than kept from onCreate.
        super.onStart();
        String savedLanguage = LanguageUtils.getSavedLanguage();
        languageText.setText(LanguageUtils.getLanguageDisplayName(savedLanguage));
        modeText.setText(SettingProvider.isBackModeEnabled(RocketBoxSettingActivity.this) ? getString(R.string.a2n) : getString(R.string.a2r));
        toggleSwitch.setChecked(SettingProvider.isToggleEnabled(RocketBoxSettingActivity.this));
        installSwitch.setChecked(SettingProvider.isAppInstallSettingEnabled(RocketBoxSettingActivity.this));
        uninstallSwitch.setChecked(SettingProvider.isAppUninstallSettingEnabled(RocketBoxSettingActivity.this));
    }
}
