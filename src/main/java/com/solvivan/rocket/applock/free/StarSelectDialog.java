/*
 * Shows a star rating dialog and turns its buttons into the two Callback outcomes: a picked rating
 * followed by Submit leads to onSubmit, while Cancel or Back leads to onCancel. All of the wiring
 * is done in onCreate, using the callback given at construction.
 */
package com.solvivan.rocket.applock.free;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

/**
 * Lets the user pick one to five stars. Submit stays disabled until a star is picked; Cancel and
 * Back close the dialog as a cancel.
 */
public final class StarSelectDialog extends AlertDialog {

    interface Callback {
        void onSubmit();

        void onCancel();
    }

    private final Callback callback;

    StarSelectDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = View.inflate(getContext(), R.layout.star_select_dialog, null);
        setContentView(root);
        // Touching outside does not cancel, so Submit, Cancel and Back are the only ways to close
        // the dialog.
        setCanceledOnTouchOutside(false);

        final View submitButton = root.findViewById(R.id.star_select_dialog_submit);
        ((RatingBar) root.findViewById(R.id.star_select_dialog_rating)).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Any rating above 0 enables Submit; a rating of 0 disables it again.
                submitButton.setEnabled(rating > 0);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not run the cancel listener, so Submit reports onSubmit only, never
                // onCancel as well.
                dismiss();
                callback.onSubmit();
            }
        });
        root.findViewById(R.id.star_select_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel runs the cancel listener set below, the same path Back takes, so both end
                // in onCancel.
                cancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel();
            }
        });
    }
}
