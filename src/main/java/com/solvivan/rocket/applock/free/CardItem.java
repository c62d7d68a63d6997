/*
 * The contract for one row in a CardData list: the row builds and binds its own holder, and its
 * layout id doubles as the adapter's view type.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public interface CardItem<VH extends RecyclerView.ViewHolder> {
    VH createViewHolder(Context context);

    void bindViewHolder(Context context, CardData cardAdapter, RecyclerView.ViewHolder viewHolder);

    //判断布局是否可见
    boolean isVisible();

    //返回布局的id(注意这个是作为标识条目的id)
    int getLayoutRes();

    //释放资源
    void release();

}
