/*
 * Lets the user pick a security question from a string-array list and type an answer, then stores
 * both masked through AppLockProvider and marks the question configured. onResume switches between
 * a read-only view of the saved pair with a reset button and an editable form; reset reopens the
 * form without touching stored values. The EXTRA_START_BY_GUIDE_PAGE flag selects guide mode,
 * which blocks back and home, shows a skip button and sends save or skip to MainActivity as the
 * first launch after the guide. The question picker is a popup list under the question view,
 * paired with arrow rotations and a soft-keyboard listener.
 */
package com.bridazo.test.module.appprotect.securityquestions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.CharCountWatcher;
import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.ScreenUtils;
import com.solvivan.rocket.applock.free.SecurityQuestionUtils;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.HSAppLockActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class SecurityQuestionSetActivity extends HSAppLockActivity {

    /**
     * Shows the localized question text that save masks and stores.
     */
    TextView questionView;
    private EditText answerInput;
    private ImageView arrowView;
    private Button saveButton;

    private Button resetButton;

    /**
     * Receives the answer field, its hint view and the save button; it is detached again in
     * onDestroy.
     */
    private CharCountWatcher answerWatcher;
    QuestionPopupWindow questionPopup;
    private TextView skipButton;
    private LinearLayout contentLayout;
    private ScrollView scrollView;

    /**
     * Loaded once in onCreate from the string array; the same list instance is handed to each
     * QuestionAdapter, so list positions match the array order used by the item click handler.
     */
    ArrayList<String> questions = new ArrayList<>();
    /**
     * Kept current by the SoftKeyboardStatusView callbacks; decides whether a question click opens
     * the popup at once or first hides the keyboard.
     */
    private boolean keyboardShown;

    /**
     * Both turn the arrow about its centre: down goes from 0 to 180 degrees when the popup opens,
     * up goes from 180 back to 0 when it closes.
     */
    private RotateAnimation arrowDownAnimation;
    private RotateAnimation arrowUpAnimation;
    private boolean isGuidePage;

    public SecurityQuestionSetActivity() {
        arrowDownAnimation = new RotateAnimation(0f, 180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowUpAnimation = new RotateAnimation(180f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        keyboardShown = false;
        isGuidePage = false;
    }

    /**
     * Set when a list item is picked, to the English text of that question, while questionView
     * keeps the localized text.
     */
    String selectedQuestion = "";

    /**
     * Loads this package's Resources through PackageManager and forces the en-US locale on them,
     * so getString returns English whatever the device language. Returns null if the package
     * lookup fails; the only caller then throws inside its try block, so the pick is dropped and
     * the popup stays open.
     */
    final Resources getLocalizedResources() {
        Context appContext = getApplicationContext();
        PackageManager pm = appContext.getPackageManager();
        Resources result = null;
        try {
            result = pm.getResourcesForApplication(getPackageName());
            Configuration configuration = result.getConfiguration();
            configuration.locale = new Locale("en", "US");
            result.updateConfiguration(configuration, null);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * In guide mode back does nothing, so the user can leave only by saving or skipping.
     */
    @Override
    public void onBackPressed() {
        if (!isGuidePage) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cg);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        isGuidePage = getIntent().getBooleanExtra("EXTRA_START_BY_GUIDE_PAGE", false);

        // Guide mode removes the navigation icon and title and reveals an extra text view.
        if (isGuidePage) {
            AnalyticsTracker.logEvent("SecurityQuestion_GuidePage_Viewed");
            AnalyticsTracker.logFirebaseEventWithParams("Guide", "SecurityQuestion_GuidePage_Viewed", "");
            toolbar.setNavigationIcon(null);
            toolbar.setTitle("");
            TextView textView = (TextView) findViewById(R.id.aif);
            textView.setVisibility(View.VISIBLE);
        }

        // init rotate animations.
        arrowDownAnimation.setDuration(500);
        // Fill-after keeps the arrow at its end angle once the animation stops instead of snapping
        // back.
        arrowDownAnimation.setFillAfter(true);
        arrowUpAnimation.setDuration(500);
        arrowDownAnimation.setFillAfter(true);

        // contentLayout and scrollView are assigned further down; these callbacks only run on
        // later layout changes, after onCreate has returned.
        SoftKeyboardStatusView rootView = (SoftKeyboardStatusView) findViewById(R.id.ai5);
        rootView.setSoftKeyBoardListener(new SoftKeyboardStatusView.SoftKeyboardListener() {
            @Override
            public final void onKeyboardShown() {
                keyboardShown = true;
                // INVISIBLE rather than GONE keeps the hidden content's space; the scroll is
                // posted so it runs after the pending layout pass.
                contentLayout.setVisibility(View.INVISIBLE);
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }

            @Override
            public final void onKeyboardHidden() {
                keyboardShown = false;
                contentLayout.setVisibility(View.VISIBLE);
            }
        });

        scrollView = (ScrollView) findViewById(R.id.ai2);
        String[] questionArray = getResources().getStringArray(R.array.a);
        questions.addAll(Arrays.asList(questionArray));

        questionView = (TextView) findViewById(R.id.ai9);
        questionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // With the keyboard up, it is hidden first and the popup opens 500 ms later, once
                // the keyboard is gone. questionPopup must exist before fillGridView, which sizes
                // and shows it.
                if (!keyboardShown) {
                    arrowView.startAnimation(arrowDownAnimation);
                    RelativeLayout menuLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.lh, null);
                    questionPopup = new QuestionPopupWindow(menuLayout);
                    fillGridView(menuLayout, questionView);
                } else {
                    InputMethodManager inputMethodManager = (InputMethodManager) SecurityQuestionSetActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    assert inputMethodManager != null;
                    inputMethodManager.hideSoftInputFromWindow(answerInput.getWindowToken(), 0);
                    questionView.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            arrowView.startAnimation(arrowDownAnimation);
                            RelativeLayout menuLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.lh, null);
                            questionPopup = new QuestionPopupWindow(menuLayout);
                            fillGridView(menuLayout, questionView);
                        }
                    }, 500);
                }
            }
        });
        // The stored question is masked; when nothing is saved (empty after unmasking) the first
        // list entry is shown.
        String savedQuestion = SecurityQuestionUtils.unmaskString(AppLockProvider.getSecurityQuestionQuestion());
        if (TextUtils.isEmpty(savedQuestion)) {
            questionView.setText(questions.get(0));
        } else {
            questionView.setText(savedQuestion);
        }

        arrowView = (ImageView) findViewById(R.id.aid);
        TextView answerHintView = (TextView) findViewById(R.id.ahz);
        contentLayout = (LinearLayout) findViewById(R.id.ai0);

        saveButton = (Button) findViewById(R.id.aib);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (isGuidePage) {
                    AnalyticsTracker.logEvent("SecurityQuestion_GuidePage_SaveButton_Clicked");
                    AnalyticsTracker.logFirebaseEventWithParams("Guide", "SecurityQuestion_Guide_SaveBtn_Clicked", "");
                }
                // If reading the fields throws, a null remains, nothing is stored and the activity
                // stays open.
                String question = null;
                String answer = null;
                try {
                    question = questionView.getText().toString();
                    answer = answerInput.getText().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (question != null && answer != null) {
                    String maskedQuestion = SecurityQuestionUtils.maskString(question);
                    String maskedAnswer = SecurityQuestionUtils.maskString(answer);
                    AppLockProvider.setSecurityQuestionQuestion(maskedQuestion);
                    AppLockProvider.setSecurityQuestionAnswer(maskedAnswer);
                    AppLockProvider.setSecurityQuestionConfiged();
                    // Verify type 3 is written only while the stored type is -1, so an earlier
                    // choice is kept.
                    if (AppLockProvider.getForgetPasswordVerifyType() == -1) {
                        AppLockProvider.setForgetPasswordVerifyType(3);
                    }
                    Toast.makeText(getApplicationContext(), R.string.zw, Toast.LENGTH_SHORT).show();
                    if (isGuidePage) {
                        // Guide mode returns to MainActivity, clearing activities above it, and
                        // flags the first launch after the guide; the question text itself goes
                        // into the analytics events.
                        startActivity(new Intent(SecurityQuestionSetActivity.this, MainActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .putExtra("INTENT_EXTRA_IS_FIRST_LAUNCH_AFTER_GUIDE", true));

                        AnalyticsTracker.logEventWithPairs("SecurityQuestion_Settled", new String[]{"Question", question});
                        AnalyticsTracker.logFirebaseEventWithParams("Guide", "SecurityQuestion_Settled_Question", question);
                    } else {
                        AnalyticsTracker.logEventWithPairs("SecurityQuestion_Resettled", new String[]{"Question", question});
                        AnalyticsTracker.logFirebaseEventWithParams("More", "SecurityQuestion_Resettled_Question", question);
                    }
                    // Finishes after a save in both modes.
                    finish();
                }
            }
        });
        // Save starts disabled and tinted; the button is handed to the CharCountWatcher below
        // together with the answer field.
        saveButton.setEnabled(false);
        saveButton.setBackgroundColor(getResources().getColor(R.color.kn));


        skipButton = (TextView) findViewById(R.id.aic);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (isGuidePage) {
                    AnalyticsTracker.logEvent("SecurityQuestion_GuidePage_SkipButton_Clicked");
                    AnalyticsTracker.logFirebaseEventWithParams("Guide", "SecurityQuestion_Guide_SkipBtn_Clicked", "");
                }
                // Skip is visible only in guide mode (see onResume). It forwards
                // INTENT_EXTRA_ENTRANCE from the launching intent, or "Error" when there is none.
                Intent intent = new Intent(SecurityQuestionSetActivity.this, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("INTENT_EXTRA_IS_FIRST_LAUNCH_AFTER_GUIDE", true);
                if (getIntent() != null) {
                    intent.putExtra("INTENT_EXTRA_ENTRANCE", getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE"));
                } else {
                    intent.putExtra("INTENT_EXTRA_ENTRANCE", "Error");
                }
                startActivity(intent);
                finish();

            }
        });


        resetButton = (Button) findViewById(R.id.aia);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Reset only reopens the form: stored values stay until save, so if the user
                // leaves and returns, onResume sees a configured question and shows the read-only
                // view again.
                questionView.setEnabled(true);
                answerInput.setEnabled(true);
                answerInput.requestFocus();
                answerInput.setText("");
                resetButton.setVisibility(View.GONE);
                // Save takes the reset button's layout params so it appears where reset was.
                ViewGroup.LayoutParams lp = resetButton.getLayoutParams();
                saveButton.setLayoutParams(lp);
                saveButton.setVisibility(View.VISIBLE);
                questionView.setTextColor(getResources().getColor(R.color.km));
                answerInput.setTextColor(getResources().getColor(R.color.km));
                answerInput.setBackgroundResource(R.drawable.ol);

                skipButton.setVisibility(View.GONE);

                AnalyticsTracker.logEvent("SecurityQuestion_ResetBtn_Clicked");
                AnalyticsTracker.logFirebaseEventWithParams("More", "SecurityQuestion_ResetBtn_Clicked", "");
            }
        });

        // Assigned after the click listeners that use it; they only fire on taps after onCreate.
        answerInput = (EditText) findViewById(R.id.aig);

        answerWatcher = new CharCountWatcher(this, answerInput, answerHintView, saveButton, null);
        answerInput.addTextChangedListener(answerWatcher);

        StatusBarTinter.tintWithColor(this, ColorUtils.getColor(this, R.color.fs));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watcher added in onCreate.
        answerInput.removeTextChangedListener(answerWatcher);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home is consumed in guide mode without finishing, matching onBackPressed.
            case android.R.id.home:
                if (!isGuidePage) {
                    finish();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the screen reflects the stored state each time it returns to
        // the front. When configured, the saved answer is unmasked and shown as plain text in a
        // disabled field.
        if (AppLockProvider.isSecurityQuestionConfiged()) {
            saveButton.setVisibility(View.GONE);
            skipButton.setVisibility(View.GONE);

            resetButton.setVisibility(View.VISIBLE);
            questionView.setEnabled(false);
            questionView.setTextColor(getResources().getColor(R.color.ck));
            answerInput.setEnabled(false);

            answerInput.setText(SecurityQuestionUtils.unmaskString(AppLockProvider.getSecurityQuestionAnswer()));
            answerInput.setTextColor(getResources().getColor(R.color.ck));
            answerInput.setBackgroundResource(R.drawable.om);
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.aq6);
            linearLayout.setFocusable(true);
            linearLayout.setFocusableInTouchMode(true);
            AnalyticsTracker.logEvent("SecurityQuestion_ResetPage_Viewed");
            AnalyticsTracker.logFirebaseEventWithParams("More", "SecurityQuestion_ResetPage_Viewed", "");
        } else {
            saveButton.setVisibility(View.VISIBLE);
            if (isGuidePage) {
                skipButton.setVisibility(View.VISIBLE);
            } else {
                // Outside guide mode save takes the reset button's slot, as the reset handler also
                // does.
                ViewGroup.LayoutParams lp = resetButton.getLayoutParams();
                saveButton.setLayoutParams(lp);
                skipButton.setVisibility(View.GONE);
            }

            resetButton.setVisibility(View.GONE);
            questionView.setEnabled(true);
            questionView.setTextColor(getResources().getColor(R.color.km));
            answerInput.setEnabled(true);
            answerInput.setTextColor(getResources().getColor(R.color.km));
            answerInput.setBackgroundResource(R.drawable.ol);
        }
    }

    /**
     * Fills the popup's ListView and then sizes and shows questionPopup, so the caller must have
     * created questionPopup first.
     */
    private void fillGridView(RelativeLayout layout, View anchorView) {
        ListView listView = (ListView) layout.findViewById(R.id.ai4);
        ListAdapter adapter = new QuestionAdapter(this, questions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Resources resources = getLocalizedResources();
                try {
                    // English text of the chosen question; the question strings are consecutive resources
                    selectedQuestion = resources.getString(2131821517 + position);
                    // The field gets the localized text at the same position; the popup is dropped
                    // so the next click builds a fresh one.
                    questionView.setText(questions.get(position));
                    questionPopup.dismiss();
                    questionPopup = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        questionPopup.setWidth(anchorView.getWidth());
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        // Example: an anchor at y 300 in the window with height 120 and a 16 px gap gives a top of
        // 436; on a 1920 px screen minus a 72 px bar the popup is 1412 px tall.
        int menuTopMargin = location[1] + anchorView.getHeight() + getResources().getDimensionPixelSize(R.dimen.l1);
        int screenHeight = ScreenUtils.getScreenHeight();
        int notificationBarHeight = getResources().getDimensionPixelSize(R.dimen.l2);
        questionPopup.setHeight(screenHeight - notificationBarHeight - menuTopMargin);
        // Focusable with outside touch and a background drawable lets a tap outside close the
        // popup; the transparent drawable leaves the layout's own look.
        questionPopup.setFocusable(true);
        questionPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        questionPopup.setOutsideTouchable(true);
        // setElevation exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            questionPopup.setElevation(getResources().getDimension(R.dimen.l0));
        }
        // The vertical offset uses the same dimension as the gap in menuTopMargin.
        questionPopup.showAsDropDown(anchorView, 0, (int) getResources().getDimension(R.dimen.l1));
    }


    /**
     * Overrides dismiss so each call to it, including the one from an item click, turns the arrow
     * back up.
     */
    final class QuestionPopupWindow extends PopupWindow {

        QuestionPopupWindow(View contentView) {
            super(contentView);
        }

        @Override
        public final void dismiss() {
            super.dismiss();
            arrowView.startAnimation(arrowUpAnimation);
        }
    }

    /**
     * Plain adapter over the shared question list: one row per string, the position doubles as the
     * id, and recycled rows are reused with only their text replaced.
     */
    final class QuestionAdapter extends BaseAdapter {

        Context context;
        ArrayList<String> questions;
        LayoutInflater inflater;

        QuestionAdapter(Context context, ArrayList<String> questions) {
            this.context = context;
            this.questions = questions;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public final int getCount() {
            return questions.size();
        }

        @Override
        public final Object getItem(int position) {
            return questions.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View rowView;
            if (convertView == null) {
                rowView = inflater.inflate(R.layout.lg, null);
            } else {
                rowView = convertView;
            }
            TextView txtView1 = (TextView) rowView.findViewById(R.id.ai6);
            txtView1.setText(questions.get(position));

            return rowView;
        }
    }
}
