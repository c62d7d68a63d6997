/*
 * Holds the views of a card row with a title, a subtitle and a switch, found once in the inflated
 * layout; it uses the same container, title and subtitle ids as the title-and-subtitle holder and
 * adds only the switch.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class SwitchSubtitleViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout container;
    public TextView title;
    public TextView subtitle;
    public SwitchCompat switchView;

    public SwitchSubtitleViewHolder(View view) {
        super(view);
        this.container = (RelativeLayout) view.findViewById(R.id.ajd);
        this.title = (TextView) view.findViewById(R.id.ajg);
        this.subtitle = (TextView) view.findViewById(R.id.aje);
        this.switchView = (SwitchCompat) view.findViewById(R.id.ajf);
    }

    public static int getLayoutRes() {
        return R.layout.j9;
    }

    public static View inflateView(Context context) {
        // Passing a null parent inflates the row detached, leaving attachment to the list.
        return LayoutInflater.from(context).inflate(R.layout.j9, null);
    }
}
