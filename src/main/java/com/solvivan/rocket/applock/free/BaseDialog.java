/*
 * Wraps the support AlertDialog. DialogCompatBuilder collects title, message, view, icon, buttons
 * and cancelability in a DialogParams object. create() builds a BaseDialog from those params and
 * applies only the values that were set.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The app's alert dialog. Screens either subclass it and set their own content, or build a
 * standard title / message / buttons alert with DialogCompatBuilder.
 */
public class BaseDialog extends android.support.v7.app.AlertDialog {
    public BaseDialog(Context context) {
        super(context);
    }

    /**
     * Values collected by the builder; callers may set fields directly before create().
     */
    public static final class DialogParams {
        /**
         * The context the dialog is built with. setPositiveButton(int) also resolves its text from
         * this context.
         */
        public final Context context;
        public CharSequence title;
        public CharSequence message;
        public View view;
        /**
         * There is no builder setter for the icon. 0 means no icon, and create() skips it.
         */
        public int iconId;
        /**
         * There is no builder setter for this field. When true, create() also lets a touch outside
         * the dialog cancel it.
         */
        public boolean cancelable = true;
        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;
        public CharSequence neutralButtonText;
        public DialogInterface.OnClickListener neutralButtonListener;

        /**
         * Package-private, so code outside this package gets a DialogParams only through the
         * builder.
         */
        DialogParams(Context context) {
            this.context = context;
        }
    }

    public static class DialogCompatBuilder {
        /**
         * Public so that callers can set iconId or cancelable directly before create().
         */
        public final DialogParams params;

        public DialogCompatBuilder(Context context) {
            params = new DialogParams(context);
        }

        public DialogCompatBuilder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public DialogCompatBuilder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        public DialogCompatBuilder setView(View view) {
            params.view = view;
            return this;
        }

        public DialogCompatBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            // Uses getText, not getString, so styled spans in the resource text are kept.
            return setPositiveButton(params.context.getText(textId), listener);
        }

        /**
         * A null listener still shows the button. Clicking it only dismisses the dialog.
         */
        public DialogCompatBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            params.positiveButtonText = text;
            params.positiveButtonListener = listener;
            return this;
        }

        public DialogCompatBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            params.negativeButtonText = text;
            params.negativeButtonListener = listener;
            return this;
        }

        public DialogCompatBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            params.neutralButtonText = text;
            params.neutralButtonListener = listener;
            return this;
        }

        /**
         * A button without text is not shown. Any button click also dismisses the dialog.
         */
        public BaseDialog create() {
            BaseDialog dialog = new BaseDialog(params.context);
            // Unset fields are skipped, so the AlertDialog defaults stay in place. For example, a
            // builder with only a message and one button gives a dialog with no title bar text and
            // no icon.
            if (params.title != null) {
                dialog.setTitle(params.title);
            }
            if (params.message != null) {
                dialog.setMessage(params.message);
            }
            if (params.view != null) {
                dialog.setView(params.view);
            }
            if (params.iconId != 0) {
                dialog.setIcon(params.iconId);
            }
            if (params.positiveButtonText != null) {
                dialog.setButton(BUTTON_POSITIVE, params.positiveButtonText, params.positiveButtonListener);
            }
            if (params.negativeButtonText != null) {
                dialog.setButton(BUTTON_NEGATIVE, params.negativeButtonText, params.negativeButtonListener);
            }
            if (params.neutralButtonText != null) {
                dialog.setButton(BUTTON_NEUTRAL, params.neutralButtonText, params.neutralButtonListener);
            }
            // When cancelable is false, the dialog cannot be cancelled, and the outside-touch flag
            // is never set.
            dialog.setCancelable(params.cancelable);
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            return dialog;
        }
    }
}
