/*
 * Caches the container, title and switch of a card row without a subtitle, looked up by the same
 * ids as the other holders, and exposes its layout id and an inflater for it.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class SwitchViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout container;
    public TextView title;
    public SwitchCompat switchView;

    public SwitchViewHolder(View view) {
        super(view);
        this.container = (RelativeLayout) view.findViewById(R.id.ajd);
        this.title = (TextView) view.findViewById(R.id.ajg);
        this.switchView = (SwitchCompat) view.findViewById(R.id.ajf);
    }

    public static int getLayoutRes() {
        // The id returned here and the one inflated below must stay the same layout.
        return R.layout.j_;
    }

    public static View inflateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.j_, null);
    }
}
