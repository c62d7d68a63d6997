package com.bridazo.test.module.appprotect.lockscreen;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Panel with four optional texts, two of which act as buttons. The pending flag only changes
 * through lock and unlock.
 */
public class LockPageAboveDialogView extends RelativeLayout {
    public AtomicBoolean pending = new AtomicBoolean();

    public interface LockPageActionListener {
        void onNegativeClick();

        void onPositiveClick();
    }

    public LockPageAboveDialogView(Context context) {
        super(context);
    }

    public LockPageAboveDialogView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public LockPageAboveDialogView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public final void lock() {
        this.pending.set(true);
    }

    public final void bindContent(String str, String str2, String str3, String str4, final LockPageActionListener lockPageActionListener) {
        TextView textView = (TextView) findViewById(R.id.tp);
        // An empty text hides its view with GONE, which frees its space. The two button views
        // below use INVISIBLE instead, so they keep their place in the layout.
        if (TextUtils.isEmpty(str)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(str);
        }
        TextView textView2 = (TextView) findViewById(R.id.tm);
        if (TextUtils.isEmpty(str2)) {
            textView2.setVisibility(View.GONE);
        } else {
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(str2);
        }
        TextView textView3 = (TextView) findViewById(R.id.to);
        if (TextUtils.isEmpty(str3)) {
            textView3.setVisibility(View.INVISIBLE);
        } else {
            textView3.setVisibility(View.VISIBLE);
            textView3.setText(str3);
            // The listener may be null. A click then does nothing.
            textView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (lockPageActionListener != null) {
                        lockPageActionListener.onPositiveClick();
                    }
                }
            });
        }
        // The variable is reused for the second button. An empty text returns early, so no click
        // listener is set on that view.
        textView3 = (TextView) findViewById(R.id.tn);
        if (TextUtils.isEmpty(str4)) {
            textView3.setVisibility(View.INVISIBLE);
            return;
        }
        textView3.setVisibility(View.VISIBLE);
        textView3.setText(str4);
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (lockPageActionListener != null) {
                    lockPageActionListener.onNegativeClick();
                }
            }
        });
    }

    public final void unlock() {
        this.pending.set(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
