/*
 * Updates a text-entry form on every edit. It refreshes a length counter, enables the button only
 * for non-blank text, switches to a warning style from 30 characters and hides an optional hint
 * view. Only onTextChanged does any work.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public final class CharCountWatcher implements TextWatcher {
    private Context context;
    private EditText editText;
    private TextView countView;
    private Button button;
    private TextView hintView;

    public CharCountWatcher(Context context, EditText editText, TextView countView, Button button, TextView hintView) {
        this.context = context;
        this.editText = editText;
        this.countView = countView;
        this.button = button;
        this.hintView = hintView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length counts every character, spaces included.
        countView.setText(context.getString(R.string.zj, s.length()));
        // Text made only of spaces, such as "   ", trims to empty and leaves the button disabled.
        if (!TextUtils.isEmpty(s.toString().trim())){
            button.setEnabled(true);
            button.setBackgroundColor(context.getResources().getColor(R.color.fs));
        } else {
            button.setEnabled(false);
            button.setBackgroundColor(context.getResources().getColor(R.color.kn));
        }
        // At 30 or more characters the field background and counter colour switch. Below 30 they
        // switch back, so deleting text restores them.
        if (s.length() >= 30) {
            editText.setBackgroundResource(R.drawable.on);
            countView.setTextColor(context.getResources().getColor(R.color.kq));
        } else {
            editText.setBackgroundResource(R.drawable.ol);
            countView.setTextColor(context.getResources().getColor(R.color.kp));
        }
        // hintView may be null. Any edit hides it, and nothing here shows it again.
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
    }
}
