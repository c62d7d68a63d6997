/*
 * Lets the user edit one scene's name and app set. The scene arrives as a SceneItem parcelable
 * under "INTENT_EXTRA_KEY_SCENE_ITEM", and the activity finishes at once if it is absent. Three
 * paths re-run the same test to enable or grey out the save button: the text watcher, the
 * adapter's toggle callback and onActivityResult. The test is a non-blank trimmed name plus
 * hasUnsavedChanges. Adding apps goes through SceneSelectAppsActivity with request code 100, whose
 * returned item refills the name and the adapter. Save hands a new SceneItem and the old key to
 * SceneManager.updateScene, while back and up ask for confirmation whenever hasUnsavedChanges is
 * true.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvivan.rocket.applock.free.AnalyticsEvents;
import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.AppListAdapter;
import com.solvivan.rocket.applock.free.BitmapUtils;
import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.LanguageUtils;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.RemoteConfig;
import com.solvivan.rocket.applock.free.SceneManager;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.bridazo.test.module.appprotect.HSAppLockActivityWithLock;
import com.bridazo.test.module.appprotect.securityquestions.SoftKeyboardStatusView;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SceneEditActivity extends HSAppLockActivityWithLock {
    private SceneItem sceneItem;
    private EditText nameEdit;
    private TextView saveButton;
    private TextWatcher textWatcher;
    /**
     * Copy of the incoming item's apps handed to the adapter in onCreate; the LinkedHashMap keeps
     * the stored item's package order.
     */
    private Map<String, Long> selectedApps = new LinkedHashMap<>();
    private AppListAdapter appAdapter;

    /**
     * Set and cleared by the SoftKeyboardStatusView callbacks; save and up ask the input method to
     * hide the keyboard only while this is true.
     */
    private boolean keyboardVisible;
    /**
     * Created on the main thread with the activity and used for the delayed keyboard request;
     * onDestroy clears it so that runnable cannot fire after the activity is gone.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar color is applied before the extra is checked, so it does not rely on sceneItem.
        setContentView(R.layout.cd);
        applyToolbarColor();

        sceneItem = getIntent().getParcelableExtra("INTENT_EXTRA_KEY_SCENE_ITEM");
        if (sceneItem == null) {
            finish();
            return;
        }

        Toolbar toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.r1);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getDelegate().getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle((CharSequence) null);

        TextView title = findViewById(R.id.agj);
        // The same remote flag and language test picks the title, subtitle and duplicate-name
        // toast texts: the first string is used when the flag is true (its default) or the saved
        // language is anything but "en", the second only for English with the flag off.
        if (RemoteConfig.getBoolean("topic-72jvhpiyp", "if_name_scenes", true)
                || !TextUtils.equals("en", LanguageUtils.getSavedLanguage())) {
            title.setText(getString(R.string.jk));
        } else {
            title.setText(getString(R.string.jj));
        }

        TextView subTitle = findViewById(R.id.agi);
        if (RemoteConfig.getBoolean("topic-72jvhpiyp", "if_name_scenes", true)
                || !TextUtils.equals("en", LanguageUtils.getSavedLanguage())) {
            subTitle.setText(getString(R.string.zd));
        } else {
            subTitle.setText(getString(R.string.v8));
        }

        saveButton = findViewById(R.id.agh);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newSceneName = nameEdit.getText().toString().trim();
                // A duplicate name is refused only for scenes whose id is not -1, only when the
                // trimmed name differs from the stored one, and only if SceneManager reports a
                // scene with that name as active; keeping the same name never shows the toast.
                if (sceneItem.sceneId != -1
                        && !TextUtils.equals(sceneItem.name, newSceneName)
                        && SceneManager.getInstance().isSceneActive(newSceneName)) {
                    String toast_text;
                    if (RemoteConfig.getBoolean("topic-72jvhpiyp", "if_name_scenes", true)
                            || !TextUtils.equals("en", LanguageUtils.getSavedLanguage())) {
                        toast_text = getString(R.string.zc);
                    } else {
                        toast_text = getString(R.string.v7);
                    }
                    Toast toast = Toast.makeText(getApplicationContext(), toast_text, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }

                // The new item's key is rebuilt from the new name while the old key is passed
                // alongside, e.g. renaming "Work" with id 3 to "Gym" gives key "Gym_3" next to
                // sceneItem.key "Work_3".
                SceneManager.getInstance().updateScene(sceneItem.key, new SceneItem(newSceneName, sceneItem.sceneId, appAdapter.selectedMap));
                // hide keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && keyboardVisible) {
                    imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
                }
                finish();
                AnalyticsTracker.logEvent("Scenes_Edit_SaveBtn_Clicked");
                AnalyticsEvents.logEvent("topic-72jvhpiyp", "scenes_edit_savebtn_clicked");
            }
        });
        // Save starts disabled and becomes clickable only after one of the three re-check paths
        // finds a change.
        saveButton.setTextColor(ColorUtils.getColor(this, R.color.ka));
        saveButton.setClickable(false);

        // name
        nameEdit = findViewById(R.id.agb);
        // Key "At Home_-1" is what SceneItem builds for name "At Home" with id -1; that scene
        // shows a string resource instead of its stored name, and hasUnsavedChanges ignores its
        // name.
        if (TextUtils.equals(sceneItem.key, "At Home_-1")) {
            nameEdit.setText(getString(R.string.ct));
            nameEdit.setSelection(getString(R.string.ct).length());
        } else {
            nameEdit.setText(sceneItem.name);
            nameEdit.setSelection(sceneItem.name.length());
        }
        // The field starts non-focusable so it cannot be typed into until tapped; onKeyboardHidden
        // makes it non-focusable again.
        nameEdit.setFocusable(false);
        nameEdit.setTextColor(ColorUtils.getColor(this, R.color.g6));

        final ImageView editIcon = findViewById(R.id.agf);
        // Only scenes with an id other than -1 can be renamed and get the filters, tap-to-edit
        // listener, watcher and edit icon; id -1 hides the icon and removes the field's
        // background.
        if (sceneItem.sceneId != -1) {
            // SceneNameFilter runs first and drops chunks containing punctuation; LengthFilter
            // then keeps only as many characters as fit under a total of 10.
            nameEdit.setFilters(new InputFilter[]{new SceneNameFilter(this), new InputFilter.LengthFilter(10)});
            nameEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nameEdit.setFocusable(true);
                    nameEdit.setFocusableInTouchMode(true);
                    nameEdit.requestFocus();
                    // Focus is granted first, and the keyboard is requested 100 ms later through
                    // the handler that onDestroy clears.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.showSoftInput(nameEdit, InputMethodManager.SHOW_FORCED);
                                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                            }
                        }
                    }, 100);
                }
            });
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A non-blank name enables save while the name or the app set differs from
                    // the stored item.
                    if (!TextUtils.isEmpty(s.toString().trim())
                            && hasUnsavedChanges()) {
                        saveButton.setTextColor(getResources().getColor(R.color.fs));
                        saveButton.setClickable(true);
                    } else {
                        saveButton.setTextColor(getResources().getColor(R.color.ka));
                        saveButton.setClickable(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            nameEdit.addTextChangedListener(textWatcher);
            editIcon.setVisibility(View.VISIBLE);
        } else {
            nameEdit.setBackground(null);
            editIcon.setVisibility(View.GONE);
        }

        // keyboard
        SoftKeyboardStatusView softKeyboardStatusView = findViewById(R.id.agd);
        // Hiding the keyboard also drops focusability, so the next tap on the field reaches the
        // click listener that re-enables editing.
        softKeyboardStatusView.setSoftKeyBoardListener(new SoftKeyboardStatusView.SoftKeyboardListener() {
            @Override
            public void onKeyboardShown() {
                keyboardVisible = true;
            }

            @Override
            public void onKeyboardHidden() {
                nameEdit.setFocusable(false);
                keyboardVisible = false;
            }
        });

        selectedApps.putAll(sceneItem.apps);
        appAdapter = new AppListAdapter(this, selectedApps);

        appAdapter.listener = new AppListAdapter.AppListListener() {
            @Override
            public void onItemToggled() {
                // Same test as the text watcher with the operands swapped; toggling back to the
                // stored set disables save again.
                if (hasUnsavedChanges()
                        && !TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                    saveButton.setTextColor(ColorUtils.getColor(SceneEditActivity.this, R.color.fs));
                    saveButton.setClickable(true);
                } else {
                    saveButton.setTextColor(ColorUtils.getColor(SceneEditActivity.this, R.color.ka));
                    saveButton.setClickable(false);
                }
            }

            @Override
            public void onFooterClicked() {
                // The name goes out untrimmed and the id unchanged, so the picker receives the
                // in-progress edit and can hand it back through onActivityResult.
                SceneItem sceneItemTmp = new SceneItem(nameEdit.getText().toString(), sceneItem.sceneId, appAdapter.selectedMap);
                // CLEAR_TOP with SINGLE_TOP reuses an existing SceneSelectAppsActivity in the
                // task, clearing whatever sits above it, instead of stacking a second one.
                Intent intent = new Intent(SceneEditActivity.this, SceneSelectAppsActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("INTENT_EXTRA_KEY_ENTER_SCENE_SELECT_APPS_FROM_WHERE", "SceneEdit")
                        .putExtra("INTENT_EXTRA_KEY_SCENE_ITEM", sceneItemTmp);
                startActivityForResult(intent, 100);
                AnalyticsTracker.logEvent("Scenes_Edit_AddAppBtn_Clicked");
            }
        };

        RecyclerView recyclerView = findViewById(R.id.agg);
        // Four apps per row, each item given 24 dp of space below it.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = BitmapUtils.dpToPx(24);
            }
        });
        recyclerView.setAdapter(appAdapter);

        StatusBarTinter.tint(this, ColorUtils.getColor(this, R.color.mf));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an intent are ignored whatever the request and result codes are.
        if (data == null) {
            return;
        }

        if (requestCode == 100 && resultCode == RESULT_OK) {
            // This local item shadows the field, so sceneItem keeps the scene from the launching
            // intent and hasUnsavedChanges still compares against the stored state; a missing item
            // closes the screen.
            SceneItem sceneItem = data.getParcelableExtra("INTENT_EXTRA_KEY_SCENE_ITEM");
            if (sceneItem == null) {
                finish();
                return;
            }
            if (TextUtils.equals(sceneItem.key, "At Home_-1")) {
                nameEdit.setText(getString(R.string.ct));
                nameEdit.setSelection(getString(R.string.ct).length());
            } else {
                nameEdit.setText(sceneItem.name);
                nameEdit.setSelection(sceneItem.name.length());
            }
            // After the adapter receives the returned apps, the save state is recomputed here with
            // the same test as the other two paths.
            appAdapter.replaceData(sceneItem.apps);
            appAdapter.notifyDataSetChanged();
            if (hasUnsavedChanges() && !TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                saveButton.setTextColor(ColorUtils.getColor(SceneEditActivity.this, R.color.fs));
                saveButton.setClickable(true);
            } else {
                saveButton.setTextColor(ColorUtils.getColor(SceneEditActivity.this, R.color.ka));
                saveButton.setClickable(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // textWatcher is set only when the name was editable, and it being non-null also means
        // nameEdit was assigned; an early finish for a missing extra leaves both null.
        if (textWatcher != null) {
            nameEdit.removeTextChangedListener(textWatcher);
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Reports a change when the trimmed name differs (except for the "At Home_-1" scene) or the
     * selected key set differs from the stored one; app values are never compared. Example: stored
     * {a, b} and selection {a, c} pass both size checks but fail on the missing b, so it returns
     * true.
     */
    private boolean hasUnsavedChanges() {
        if (!TextUtils.equals(sceneItem.key, "At Home_-1")) {
            if (!TextUtils.equals(nameEdit.getText().toString().trim(), sceneItem.name)) {
                return true;
            }
        }
        Map<String, Long> selectedApps = appAdapter.selectedMap;
        // A size mismatch with either the adapter's originalMap or the stored apps counts as a
        // change before any keys are looked at.
        if (selectedApps.size() != appAdapter.originalMap.size()) {
            return true;
        }
        if (selectedApps.size() != sceneItem.apps.size()) {
            return true;
        }
        // With the sizes already equal, every stored key being present proves the two key sets are
        // identical, so extra selected keys need no separate check.
        for (Map.Entry<String, Long> entry : sceneItem.apps.entrySet()) {
            String pkgName = entry.getKey();
            if (!selectedApps.containsKey(pkgName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && keyboardVisible) {
                    imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
                }
                if (hasUnsavedChanges()) {
                    showDiscardDialog();
                } else {
                    finish();
                }
                AnalyticsTracker.logEvent("Scenes_Edit_BackBtn_Clicked");
                AnalyticsEvents.logEvent("topic-72jvhpiyp", "scenes_edit_backbtn_clicked");
                break;
        }
        // super still runs after up has been handled, and its return value is what this method
        // returns.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (hasUnsavedChanges()) {
            showDiscardDialog();
        } else {
            super.onBackPressed();
        }
        // The back-click events are logged whether the dialog opens or the activity closes.
        AnalyticsTracker.logEvent("Scenes_Edit_BackBtn_Clicked");
        AnalyticsEvents.logEvent("topic-72jvhpiyp", "scenes_edit_backbtn_clicked");
    }

    /**
     * Confirmation dialog with a custom layout: view lv dismisses it and finishes the activity,
     * view lu only dismisses it, and touches outside do not close it.
     */
    private void showDiscardDialog() {
        View view = View.inflate(this, R.layout.e5, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        view.findViewById(R.id.lv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        view.findViewById(R.id.lu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent background inset by 40 dp on the left and right leaves that horizontal
            // margin around the dialog content.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            int padding = BitmapUtils.dpToPx(40);
            window.setBackgroundDrawable(new InsetDrawable(dw, padding, 0, padding, 0));
        }
    }

    /**
     * Rejects any typed or pasted chunk containing one of the listed ASCII or full-width
     * punctuation marks, showing a centered toast.
     */
    static final class SceneNameFilter implements InputFilter {

        private final WeakReference<SceneEditActivity> activityRef;

        SceneNameFilter(SceneEditActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (activityRef.get() == null) {
                return null;
            }
            String regEx = "[`~!@#$%^&*()_\\-+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
            // The pattern is compiled again on every call, once per text change.
            Pattern pattern = Pattern.compile(regEx);
            Matcher matcher = pattern.matcher(source.toString());

            if (matcher.find()) {
                Toast toast = Toast.makeText(activityRef.get().getApplicationContext(), activityRef.get().getString(R.string.is), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return "";
            }
            return null;
        }
    }
}
