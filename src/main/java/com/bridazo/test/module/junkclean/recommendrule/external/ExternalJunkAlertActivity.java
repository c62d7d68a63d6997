/*
 * Shows a junk-cleaning alert as a dialog over an otherwise empty activity, filled from string
 * extras of the launching intent. The activity lives only as long as the dialog: dismissing it,
 * pressing either button, or the activity being stopped all finish it. The close button just ends
 * the flow. The action button opens MainActivity aimed at the junk feature and records the click
 * with AppLockTracker. When placement and content names are both present, it also logs an
 * analytics event. Touches outside the dialog do not close it.
 */
package com.bridazo.test.module.junkclean.recommendrule.external;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.AppLockTracker;
import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.BaseDialog;
import com.solvivan.rocket.applock.free.ImageLoader;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.bridazo.test.ExternalAppCompatActivity;
import com.bridazo.test.main.MainActivity;

public class ExternalJunkAlertActivity extends ExternalAppCompatActivity {

    @Override
    public final int getThemeResId() {
        return R.style.j_;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarTinter.tint(this);
        JunkAlertDialog junkAlertDialog = new JunkAlertDialog(this);
        junkAlertDialog.setCanceledOnTouchOutside(false);
        // Every way the dialog goes away, cancel included, ends the activity so no blank screen is
        // left behind.
        junkAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ExternalJunkAlertActivity.this.finish();
            }
        });
        junkAlertDialog.show();
    }

    @Override
    protected void onStop() {
        // Finishing on stop means the alert does not survive being sent to the background; showing
        // it again needs a new launch.
        super.onStop();
        finish();
    }

    final class JunkAlertDialog extends BaseDialog {

        protected JunkAlertDialog(Context context) {
            super(context);
        }

        @Override
        protected final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String junkDescSub = getIntent().getStringExtra("EXTRA_JUNK_DESC_SUB");
            // Layout cu is used when the sub text is null or empty, otherwise ct; both must
            // contain every id looked up below.
            setContentView(TextUtils.isEmpty(junkDescSub) ? R.layout.cu : R.layout.ct);
            findViewById(R.id.ap).setVisibility(View.GONE);
            findViewById(R.id.ii).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JunkAlertDialog.this. dismiss();
                    ExternalJunkAlertActivity.this.finish();
                }
            });

            CharSequence junkDescHead = getIntent().getCharSequenceExtra("EXTRA_JUNK_DESC_HEAD");
            new StringBuilder("Alert descHead: ").append((Object) junkDescHead);
            // Head and sub text are set only when non-empty, so otherwise the layout's own text
            // stays.
            if (!TextUtils.isEmpty(junkDescHead)) {
                ((TextView) findViewById(R.id.kf)).setText(junkDescHead);
            }
            if (!TextUtils.isEmpty(junkDescSub)) {
                ((TextView) findViewById(R.id.kg)).setText(junkDescSub);
            }
            String packageName = getIntent().getStringExtra("EXTRA_JUNK_PACKAGE_NAME");
            // With a package name, view by is made visible and shows that app's icon through
            // ImageLoader, and the icon view gets drawable ch. Without one, the icon view gets bc
            // and by keeps its layout visibility.
            if (!TextUtils.isEmpty(packageName)) {
                ImageView iconImageView = (ImageView) findViewById(R.id.by);
                iconImageView.setVisibility(View.VISIBLE);
                ImageLoader.with(ExternalJunkAlertActivity.this).load(packageName).into(iconImageView);
                ((ImageView)findViewById(com.facebook.R.id.icon)).setImageResource(R.drawable.ch);
            } else {
                ((ImageView)findViewById(com.facebook.R.id.icon)).setImageResource(R.drawable.bc);
            }
            findViewById(R.id.i6).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JunkAlertDialog.this.dismiss();
                    ExternalJunkAlertActivity.this.finish();
                    String adPlacement = getIntent().getStringExtra("EXTRA_PLACEMENT_NAME");
                    String adContent = getIntent().getStringExtra("EXTRA_CONTENT_NAME");
                    Intent intent = new Intent(ExternalJunkAlertActivity.this, MainActivity.class);
                    // CLEAR_TOP with SINGLE_TOP hands the intent to an existing MainActivity at
                    // the top of its task rather than creating a second one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_JUNK");
                    intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                    // Missing extras still produce text: placement "p" with no content gives
                    // "p_null".
                    intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", adPlacement + "_" + adContent);
                    ExternalJunkAlertActivity.this.startActivity(intent);
                    AppLockTracker.track(2);
                    // The event needs both names and is skipped if either is empty, while the
                    // tracker call above runs on every click.
                    if(!TextUtils.isEmpty(adPlacement) && !TextUtils.isEmpty(adContent)){
                        AnalyticsTracker.logEventWithFlagAndParams("External_Content_Clicked", true,
                                new String[]{"Placement_Content", adPlacement + "_" + adContent,
                                "Placement_Content_Controller", adPlacement + "_" + adContent + "_Alert"});
                    }
                }
            });
        }
    }
}
