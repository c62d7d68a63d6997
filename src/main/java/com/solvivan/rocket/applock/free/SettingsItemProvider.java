/*
 * Keeps one shared provider for settings cards and defines two language cards on the
 * title-and-subtitle row. The dialog card reads a two-way choice from SettingProvider, shows it as
 * the subtitle and, on tap, opens a dialog of two radio buttons whose rows toggle each other;
 * confirming stores whether the first button is checked, and any dismissal notifies the card data.
 * The other card shows the saved language name and opens the language screen. Both are inner
 * classes, so they are created through a provider instance.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.bridazo.test.module.setting.SettingLanguageActivity;
import com.bridazo.test.module.setting.SettingProvider;

import java.util.List;

public class SettingsItemProvider {
    /**
     * Volatile makes the double-checked lock in getInstance publish a fully built object to
     * threads that skip the lock.
     */
    private volatile static SettingsItemProvider instance;
    /**
     * Public and not assigned in this class, so it stays null until outside code sets it.
     */
    public ItemSource source;

    private SettingsItemProvider() {
    }

    /**
     * Checks once without the lock for the common path, then again inside it, so two threads
     * racing on the first call still create only one provider.
     */
    public static SettingsItemProvider getInstance() {
        if (instance == null) {
            synchronized (SettingsItemProvider.class) {
                if (instance == null) {
                    instance = new SettingsItemProvider();
                }
            }
        }
        return instance;
    }

    public interface ItemSource {
        List<ItemGroup> getItems();
    }

    /**
     * Being a non-static inner class, each instance keeps a reference to its SettingsItemProvider.
     * The dialog field holds only the most recent dialog opened from this card, replaced on each
     * tap, so release can close it.
     */
    public final class LanguageDialogItem implements CardItem<RecyclerView.ViewHolder> {
        BaseDialog dialog;

        // Stores the choice of the first radio button when the dialog is confirmed.
        final class PositiveClickListener implements DialogInterface.OnClickListener {

            final RadioButton radioButton;

            final Context context;

            PositiveClickListener(RadioButton radioButton, Context context) {
                this.radioButton = radioButton;
                this.context = context;
            }

            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                if (this.radioButton != null) {
                    // Only the first button's checked state is stored, as a boolean; the second
                    // button is not read.
                    SettingProvider.setFirstOptionSelected(this.context, this.radioButton.isChecked());
                }
            }
        }

        /**
         * Supplied so the negative button has a listener that does nothing; pressing it leaves the
         * stored choice unchanged.
         */
        final class NegativeClickListener implements DialogInterface.OnClickListener {
            NegativeClickListener() {
            }

            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
            }
        }

        /**
         * Wires the row clicks and colours the two dialog buttons once the dialog is showing: -1
         * and -2 are the platform's positive and negative button constants, which take the theme
         * colour and a fixed colour resource.
         */
        final class DialogShowListener implements DialogInterface.OnShowListener {

            final Context context;

            final RadioButton firstButton;

            final RadioButton secondButton;

            final View firstRow;

            final View secondRow;

            DialogShowListener(RadioButton firstButton, RadioButton secondButton, View firstRow, View secondRow, Context context) {
                this.firstButton = firstButton;
                this.secondButton = secondButton;
                this.firstRow = firstRow;
                this.secondRow = secondRow;
                this.context = context;
            }

            @Override
            public final void onShow(DialogInterface dialogInterface) {
                // If any of the four views is missing, no row listeners are set, but the buttons
                // are still coloured.
                if (!(this.firstButton == null || this.secondButton == null || this.firstRow == null || this.secondRow == null)) {
                    // A tap anywhere on a row checks that row's button and unchecks the other, so
                    // the pair acts as a single choice even though the buttons are set by hand.
                    this.firstRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            DialogShowListener.this.firstButton.setChecked(true);
                            DialogShowListener.this.secondButton.setChecked(false);
                        }
                    });
                    this.secondRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            DialogShowListener.this.secondButton.setChecked(true);
                            DialogShowListener.this.firstButton.setChecked(false);
                        }
                    });
                }
                ((BaseDialog) dialogInterface).getButton(-1).setTextColor(ThemeAttributes.getThemeColor());
                ((BaseDialog) dialogInterface).getButton(-2).setTextColor(ColorUtils.getColor(this.context, R.color.kw));
            }
        }

        private LanguageDialogItem() {
        }

        /**
         * The byte argument is ignored; this public constructor only forwards to the private one.
         */
        public LanguageDialogItem(byte b) {
            this();
        }

        @Override
        public final RecyclerView.ViewHolder createViewHolder(Context context) {
            return new IgnoreListCardHolder(IgnoreListCardHolder.inflateView(context));
        }

        @Override
        public final void bindViewHolder(final Context context, final CardData data, RecyclerView.ViewHolder viewHolder) {
            if (viewHolder instanceof IgnoreListCardHolder) {
                IgnoreListCardHolder ignoreListCardHolder = (IgnoreListCardHolder) viewHolder;
                ignoreListCardHolder.title.setText(context.getResources().getString(R.string.a2s));
                // The subtitle reflects the stored flag at bind time, so it changes only when the
                // row is bound again.
                ignoreListCardHolder.subtitle.setText(SettingProvider.isFirstOptionSelected(context) ? context.getString(R.string.a2n) : context.getString(R.string.a2r));
                ignoreListCardHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Each tap builds a new dialog from scratch: it inflates the content,
                        // preselects the stored option, adds both buttons and their listeners,
                        // then shows it.
                        BaseDialog.DialogCompatBuilder dialogCompatBuilder = new BaseDialog.DialogCompatBuilder(context);
                        dialogCompatBuilder.setTitle(context.getString(R.string.a2q));
                        View contentView = LayoutInflater.from(context).inflate(R.layout.mb, null);
                        final RadioButton firstButton = (RadioButton) contentView.findViewById(R.id.abm);
                        final RadioButton secondButton = (RadioButton) contentView.findViewById(R.id.abn);
                        View firstRow = contentView.findViewById(R.id.a2z);
                        View secondRow = contentView.findViewById(R.id.a31);
                        // If either button is missing, neither is preselected; if the first is
                        // missing, the positive listener gets null and saves nothing.
                        if (!(firstButton == null || secondButton == null)) {
                            // Preselects from the stored flag: true checks the first button and
                            // false the second, so exactly one starts checked.
                            if (SettingProvider.isFirstOptionSelected(context)) {
                                firstButton.setChecked(true);
                                secondButton.setChecked(false);
                            } else {
                                secondButton.setChecked(true);
                                firstButton.setChecked(false);
                            }
                        }
                        dialogCompatBuilder.setView(contentView);
                        String string = context.getString(R.string.ti);
                        SpannableString spannableString = new SpannableString(string);
                        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; the span covers the whole
                        // label, from 0 to its length, so it draws in the medium sans-serif face.
                        spannableString.setSpan(new TypefaceSpan("sans-serif-medium"), 0, string.length(), 33);
                        dialogCompatBuilder.setPositiveButton(spannableString, new PositiveClickListener(firstButton, context));
                        string = context.getString(R.string.e5);
                        spannableString = new SpannableString(string);
                        spannableString.setSpan(new TypefaceSpan("sans-serif-medium"), 0, string.length(), 33);
                        dialogCompatBuilder.setNegativeButton(spannableString, new NegativeClickListener());
                        LanguageDialogItem.this.dialog = dialogCompatBuilder.create();
                        // The show listener is set before show() so that it runs for this showing
                        // and can reach the buttons.
                        LanguageDialogItem.this.dialog.setOnShowListener(new DialogShowListener(firstButton, secondButton, firstRow, secondRow, context));
                        // Runs on every dismissal, whether confirmed, cancelled or closed by
                        // release, so the card data is notified even when nothing was saved.
                        LanguageDialogItem.this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public final void onDismiss(DialogInterface dialogInterface) {
                                data.notifyDataSetChanged();
                            }
                        });
                        LanguageDialogItem.this.dialog.show();
                    }
                });
            }
        }

        @Override
        public final boolean isVisible() {
            return true;
        }

        @Override
        public final int getLayoutRes() {
            return IgnoreListCardHolder.getLayoutRes();
        }

        @Override
        public final void release() {
            if (this.dialog != null) {
                if (this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
                this.dialog = null;
            }
        }
    }

    /**
     * Inner-class card that shows the saved language's display name and opens the language screen
     * on tap; it keeps no state.
     */
    public final class LanguageActivityItem implements CardItem {
        private LanguageActivityItem() {
        }

        public LanguageActivityItem(byte b) {
            this();
        }

        @Override
        public final RecyclerView.ViewHolder createViewHolder(Context context) {
            return new IgnoreListCardHolder(IgnoreListCardHolder.inflateView(context));
        }

        @Override
        public final void bindViewHolder(final Context context, CardData cardData, RecyclerView.ViewHolder viewHolder) {
            if (viewHolder instanceof IgnoreListCardHolder) {
                IgnoreListCardHolder ignoreListCardHolder = (IgnoreListCardHolder) viewHolder;
                ignoreListCardHolder.title.setText(context.getResources().getString(R.string.a2v));
                // Looked up on each bind, so the subtitle follows whatever language is saved when
                // the row is next bound.
                ignoreListCardHolder.subtitle.setText(LanguageUtils.getLanguageDisplayName(LanguageUtils.getSavedLanguage()));
                ignoreListCardHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Intent intent = new Intent(context, SettingLanguageActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK lets the screen start
                        // from a context that is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
            }
        }

        @Override
        public final boolean isVisible() {
            return true;
        }

        @Override
        public final int getLayoutRes() {
            return IgnoreListCardHolder.getLayoutRes();
        }

        @Override
        public final void release() {
        }
    }
}
