/*
 * Runs a screen where the user names a scene and picks apps for it, starting from the SceneItem
 * passed in the launching Intent, and finishing at once if that extra is missing. The Save button
 * is enabled only while canSave holds, and that check is repeated after each text edit, each app
 * toggle and each return from the app picker. The adapter's footer opens SceneSelectAppsActivity
 * with request code 100, and its result replaces the adapter data. Save registers a new SceneItem
 * with SceneManager and finishes. Back and the toolbar's up arrow both open a confirmation dialog
 * instead of leaving directly.
 */
package com.bridazo.test.module.scenes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.AutopilotEventTracker;
import com.solvivan.rocket.applock.free.AppItem;
import com.solvivan.rocket.applock.free.AppListAdapter;
import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.LanguageUtils;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.AutopilotTopicConfig;
import com.solvivan.rocket.applock.free.SceneManager;
import com.solvivan.rocket.applock.free.ScreenUtils;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.bridazo.test.module.appprotect.HSAppLockActivityWithLock;
import com.bridazo.test.module.appprotect.securityquestions.SoftKeyboardStatusView;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

public class SceneCreateActivity extends HSAppLockActivityWithLock {

    private EditText nameInput;
    private TextView saveButton;
    private TextWatcher nameWatcher;
    private AppListAdapter adapter;
    /**
     * Set by the SoftKeyboardStatusView listener and read only by the up-arrow handler, which
     * hides the keyboard only while this is true.
     */
    private boolean keyboardVisible;

    /**
     * Created with the activity on the main thread and used only for the delayed keyboard
     * runnables; onDestroy clears it so none run after the activity is gone.
     */
    private Handler handler = new Handler();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker started from onFooterClicked uses request code 100, and a cancelled
        // picker or an empty result Intent leaves the screen unchanged.
        if (data != null && requestCode == 100 && resultCode == RESULT_OK) {
            SceneItem sceneItem = data.getParcelableExtra("INTENT_EXTRA_KEY_SCENE_ITEM");
            if (sceneItem == null) {
                finish();
                return;
            }

            if (adapter != null) {
                adapter.replaceData(sceneItem.apps);
                adapter.notifyDataSetChanged();
            }
            // The picker can change the selection without firing onItemToggled, so the button
            // state has to be recomputed here.
            if (canSave()) {
                saveButton.setTextColor(getResources().getColor(R.color.fs));
                saveButton.setClickable(true);
            } else {
                saveButton.setTextColor(getResources().getColor(R.color.ka));
                saveButton.setClickable(false);
            }
            // Re-opens the keyboard on the name field 100 ms after returning, through the handler
            // so that onDestroy can cancel it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(nameInput, InputMethodManager.SHOW_FORCED);
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }
                }
            }, 100L);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the screen by itself; leaving happens only
        // through the dialog's finish button.
        showExitDialog();
        AnalyticsTracker.logEvent("ScenesName_BackBtn_Clicked");
        AutopilotEventTracker.logTopicEvent("topic-72jvhpiyp", "scenesname_backbtn_clicked");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc);
        applyToolbarColor();
        final SceneItem sceneItem = getIntent().getParcelableExtra("INTENT_EXTRA_KEY_SCENE_ITEM");
        if (sceneItem == null) {
            finish();
            return;
        }

        Toolbar toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.q5);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getDelegate().getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle((CharSequence) null);

        TextView topicTextView = (TextView) findViewById(R.id.ag4);
        // The R.string.ze text is used when the remote flag is true (its default) or the saved
        // language is not "en"; the alternate text appears only for English with the flag off. The
        // same test picks the tips text and the duplicate-name toast.
        if (AutopilotTopicConfig.getBoolean("topic-72jvhpiyp", "if_name_scenes", true) || !TextUtils.equals("en", LanguageUtils.getSavedLanguage())) {
            topicTextView.setText(getString(R.string.ze));
        } else {
            topicTextView.setText(getString(R.string.v9));
        }
        TextView tipsTextView = (TextView) findViewById(R.id.ag3);
        if (AutopilotTopicConfig.getBoolean("topic-72jvhpiyp", "if_name_scenes", true) || !TextUtils.equals("en", LanguageUtils.getSavedLanguage())) {
            tipsTextView.setText(getString(R.string.zd));
        } else {
            tipsTextView.setText(getString(R.string.v8));
        }
        nameInput = (EditText) findViewById(R.id.afx);
        // Filling the field here comes before the watcher is attached at 185, so no change
        // callback runs while adapter is still null, which canSave would dereference.
        nameInput.setText(sceneItem.name);
        nameInput.setSelection(sceneItem.name.length());
        // SpecialCharInputFilter runs first and may drop the whole insertion; LengthFilter then
        // caps the name at 10 characters.
        nameInput.setFilters(new InputFilter[]{new SpecialCharInputFilter(this), new InputFilter.LengthFilter(10)});
        saveButton = (TextView) findViewById(R.id.ag2);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed name is used both for the duplicate check and as the saved scene's
                // name, so "  Work " is stored as "Work".
                String sceneName = nameInput.getText().toString().trim();
                // If SceneManager reports a scene with this name, only a centered toast is shown
                // and the screen stays open for another name.
                if (SceneManager.getInstance().isSceneActive(sceneName)) {
                    //发Toast
                    String toastText;
                    if (AutopilotTopicConfig.getBoolean("topic-72jvhpiyp", "if_name_scenes", true) || !TextUtils.equals("en", LanguageUtils.getSavedLanguage())) {
                        toastText = getString(R.string.zc);
                    } else {
                        toastText = getString(R.string.v7);
                    }
                    Toast toast = Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // A new scene takes the current time in the slot that onFooterClicked fills
                    // with sceneItem.sceneId.
                    SceneItem newSceneItem = new SceneItem(sceneName, System.currentTimeMillis(), adapter.selectedMap);
                    SceneManager.getInstance().addScene(newSceneItem);
                    finish();
                    // The event runs after finish() because finish only schedules the close and
                    // does not return early. It records the selected-app count, the priority-2
                    // count and the name.
                    AnalyticsTracker.logEventWithPairs("NewScenes_Created", new String[]{"locked apps", String.valueOf(adapter.selectedMap.size()), "sensitive apps", String.valueOf(sensitiveAppCount()), "new scene name", sceneName});
                    AutopilotEventTracker.logTopicEvent("topic-72jvhpiyp", "newscenes_created");
                }
            }
        });

        // The button starts disabled whatever name was prefilled, because canSave cannot be
        // evaluated until the adapter exists.
        saveButton.setTextColor(ColorUtils.getColor(this, R.color.ka));
        saveButton.setClickable(false);
        nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Runs on every edit, including deletions, so clearing the field or leaving only
                // spaces disables the button again.
                if (!canSave()) {
                    saveButton.setTextColor(ColorUtils.getColor(SceneCreateActivity.this, R.color.ka));
                    saveButton.setClickable(false);
                } else {
                    saveButton.setTextColor(ColorUtils.getColor(SceneCreateActivity.this, R.color.fs));
                    saveButton.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        nameInput.addTextChangedListener(nameWatcher);

        SoftKeyboardStatusView softKeyboardStatusView = (SoftKeyboardStatusView) findViewById(R.id.afz);
        softKeyboardStatusView.setSoftKeyBoardListener(new SoftKeyboardStatusView.SoftKeyboardListener() {
            @Override
            public void onKeyboardShown() {
                keyboardVisible = true;
            }

            @Override
            public void onKeyboardHidden() {
                // Once the keyboard hides, the field stops taking focus until it is tapped; the
                // click listener below restores focusability before it shows the keyboard again.
                nameInput.setFocusable(false);
                keyboardVisible = false;
            }
        });
        nameInput.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                SceneCreateActivity.this.nameInput.setFocusable(true);
                SceneCreateActivity.this.nameInput.setFocusableInTouchMode(true);
                SceneCreateActivity.this.nameInput.requestFocus();
                // The keyboard request waits 100 ms after requestFocus and goes through the shared
                // handler so onDestroy can drop it.
                SceneCreateActivity.this.handler.postDelayed(new Runnable() {
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.showSoftInput(nameInput, InputMethodManager.SHOW_FORCED);
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                        }
                    }
                }, 100L);
            }
        });
        RecyclerView appRecyclerView = (RecyclerView) findViewById(R.id.ag1);
        // Apps are laid out four per row.
        appRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new AppListAdapter(this, sceneItem.apps);

        appRecyclerView.setAdapter(adapter);
        // The adapter calls onItemToggled when the user selects or clears an app, and
        // onFooterClicked when the footer cell is tapped.
        adapter.listener = new AppListAdapter.AppListListener() {
            @Override
            public void onItemToggled() {
                if (canSave()) {
                    saveButton.setTextColor(ColorUtils.getColor(SceneCreateActivity.this, R.color.fs));
                    saveButton.setClickable(true);
                } else {
                    saveButton.setTextColor(ColorUtils.getColor(SceneCreateActivity.this, R.color.ka));
                    saveButton.setClickable(false);
                }
            }

            @Override
            public void onFooterClicked() {
                // The picker gets the current untrimmed name, the original sceneId and the current
                // selection; CLEAR_TOP with SINGLE_TOP reuses an existing picker instance on the
                // stack instead of stacking another.
                Intent intent = new Intent(SceneCreateActivity.this, SceneSelectAppsActivity.class)
                        .addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("INTENT_EXTRA_KEY_ENTER_SCENE_SELECT_APPS_FROM_WHERE", "SceneCreate")
                        .putExtra("INTENT_EXTRA_KEY_SCENE_ITEM", new SceneItem(nameInput.getText().toString(), sceneItem.sceneId, adapter.selectedMap));
                startActivityForResult(intent, 100);
                AnalyticsTracker.logEvent("ScenesName_AddAppBtn_Clicked");
            }
        };
        appRecyclerView.setAdapter(adapter);
        appRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every grid cell gets a 24 dp gap below it; the other sides keep the default
                // offsets.
                outRect.bottom = ScreenUtils.dpToPx(24);
            }
        });
        StatusBarTinter.setStatusBarColor(this, ColorUtils.getColor(this, R.color.mf));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending keyboard runnable so it can't touch the views after destruction.
        handler.removeCallbacksAndMessages(null);
        if (nameInput != null) {
            nameInput.removeTextChangedListener(nameWatcher);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only when the listener last reported it shown, and this
                // happens before the dialog appears.
                if (imm != null && keyboardVisible) {
                    imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
                }
                showExitDialog();
                AnalyticsTracker.logEvent("ScenesName_BackBtn_Clicked");
                AutopilotEventTracker.logTopicEvent("topic-72jvhpiyp", "scenesname_backbtn_clicked");
                break;
        }
        // The up arrow falls through to super after the dialog is shown, and super's result is
        // returned for every item.
        return super.onOptionsItemSelected(item);
    }

    private boolean canSave() {
        // Both a non-blank name and at least one selected app are required: "  " trims to empty
        // and gives false, "Work" with 0 selected apps gives false, and "Work" with 2 gives true.
        // adapter must be non-null when this runs.
        return !TextUtils.isEmpty(nameInput.getText().toString().trim()) && adapter.selectedMap.size() > 0;
    }

    private void showExitDialog() {

        final View dialogView = View.inflate(this, R.layout.e5, null);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .create();
        // Taps outside cannot close the dialog, so it ends only through one of its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        dialogView.findViewById(R.id.lv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismisses before finishing so the dialog window is not left attached to a
                // closing activity.
                finish();
            }
        });

        dialogView.findViewById(R.id.lu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent background inset 40 dp on the left and right narrows the visible
            // dialog by 80 dp.
            ColorDrawable color = new ColorDrawable(0);
            int insetValue = ScreenUtils.dpToPx(40);
            window.setBackgroundDrawable(new InsetDrawable(color, insetValue, 0, insetValue, 0));
        }
    }

    // Rejects input containing punctuation or special characters and shows a toast.
    static final class SpecialCharInputFilter implements InputFilter {
        /**
         * The activity is held weakly, and once it has been collected get() returns null and the
         * filter lets all input through.
         */
        private final WeakReference<SceneCreateActivity> activityRef;

        SpecialCharInputFilter(SceneCreateActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (activityRef.get() != null) {
                Pattern emoji = Pattern.compile("[`~!@#$%^&*()_\\-+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]");
                if (emoji.matcher(source.toString()).find()) {
                    Toast toast = Toast.makeText(activityRef.get().getApplicationContext(), activityRef.get().getString(R.string.is), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return "";
                }
            }
            // Returning null tells the framework to keep the insertion unchanged.
            return null;
        }
    }

    /**
     * Counts every entry in adapter.items whose priority is 2, without checking selectedMap, and
     * the result is used only for the creation analytics event.
     */
    private int sensitiveAppCount() {
        int count = 0;
        for (AppItem appItem : adapter.items) {
            if (appItem.priority == 2) {
                count++;
            }
        }
        return count;
    }
}
