/*
 * Holds the container, title and subtitle views of one title-and-subtitle card row, looked up once
 * from the inflated layout so binders can set them directly.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class IgnoreListCardHolder extends RecyclerView.ViewHolder {
    public RelativeLayout container;
    public TextView title;
    public TextView subtitle;

    public IgnoreListCardHolder(View view) {
        super(view);
        this.container = (RelativeLayout) view.findViewById(R.id.ajd);
        this.title = (TextView) view.findViewById(R.id.ajg);
        this.subtitle = (TextView) view.findViewById(R.id.aje);
    }

    public static int getLayoutRes() {
        return R.layout.j8;
    }

    public static View inflateView(Context context) {
        // Inflates with a null parent, so the layout root gets no layout params from a parent at
        // this point.
        return LayoutInflater.from(context).inflate(R.layout.j8, null);
    }
}
