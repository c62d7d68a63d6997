/*
 * A RelativeLayout that fills a title, a message and two button views from strings and passes
 * button taps to a LockPageActionListener. It also holds a shared flag that lock sets and unlock
 * clears. bindContent looks up its children by id, so it must run after the layout has been
 * inflated. It can be called again to rebind; each call sets the visibility of all four views
 * again.
 */
package com.bridazo.test.module.appprotect.lockscreen;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class LockPageAboveDialogView extends RelativeLayout {
    /**
     * Written only by lock and unlock in this class. It is public and atomic so other code,
     * possibly on other threads, can read the latest value.
     */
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

    public LockPageAboveDialogView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public final void lock() {
        this.pending.set(true);
    }

    /**
     * Null or empty text hides the matching view. A null listener is allowed; the buttons then do
     * nothing when tapped.
     */
    public final void bindContent(String title, String message, String positiveText, String negativeText, final LockPageActionListener lockPageActionListener) {
        TextView titleView = (TextView) findViewById(R.id.tp);
        // An empty text hides its view with GONE, which frees its space. The two button views
        // below use INVISIBLE instead, so they keep their place in the layout.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        TextView messageView = (TextView) findViewById(R.id.tm);
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        // Positive button. A new click listener is set on each bind that has text, replacing the
        // previous one.
        TextView buttonView = (TextView) findViewById(R.id.to);
        if (TextUtils.isEmpty(positiveText)) {
            buttonView.setVisibility(View.INVISIBLE);
        } else {
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setText(positiveText);
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (lockPageActionListener != null) {
                        lockPageActionListener.onPositiveClick();
                    }
                }
            });
        }
        // The same variable now refers to the negative button.
        buttonView = (TextView) findViewById(R.id.tn);
        if (TextUtils.isEmpty(negativeText)) {
            buttonView.setVisibility(View.INVISIBLE);
            // Nothing follows the negative button, so the method can return here.
            return;
        }
        buttonView.setVisibility(View.VISIBLE);
        buttonView.setText(negativeText);
        buttonView.setOnClickListener(new View.OnClickListener() {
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
