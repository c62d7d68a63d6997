/*
 * Adapts a list of ItemGroup objects to a RecyclerView by flattening them once, in the
 * constructor, into a single list of CardItem rows with headers, spacers and dividers added
 * between them. Each card supplies its own holder and binding, and its layout id serves as the
 * view type. getItemViewType records the first card seen for each layout, so onCreateViewHolder
 * can ask that card to build the holder. The nested items cover the added rows: spacers, dividers,
 * plain titles and a config header whose long press starts a remote config fetch.
 */
package com.solvivan.rocket.applock.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public final class CardData extends RecyclerView.Adapter {
    public List<CardItem<? extends RecyclerView.ViewHolder>> items = new ArrayList<>();
    private SparseArray<CardItem<? extends RecyclerView.ViewHolder>> viewTypes = new SparseArray<>();
    private Context context;

    public CardData(Context context, List<ItemGroup> itemGroups) {
        this.context = context;
        buildItems(itemGroups);
    }

    /**
     * Only visible cards are kept for each group, and a group with none adds nothing, not even its
     * header. A kept group gets its header, then its cards with a SpacerItem between neighbours,
     * then a DividerItem. For example, group A with two visible cards and group B with one give:
     * title A, card, spacer, card, divider, title B, card.
     */
    private void buildItems(List<ItemGroup> itemGroups) {
        if (itemGroups != null) {
            for (int i = 0; i < itemGroups.size(); i++) {
                ItemGroup group = itemGroups.get(i);
                List<CardItem<? extends RecyclerView.ViewHolder>> tmpList = new ArrayList<>();
                for (int j = 0; j < group.viewItems.size(); j++) {
                    CardItem<? extends RecyclerView.ViewHolder> cardItem = group.viewItems.get(j);
                    if (cardItem.isVisible()) {
                        tmpList.add(cardItem);
                    }
                }
                if (tmpList.size() <= 0) {
                    tmpList = null;
                }
                if (tmpList != null) {
                    // This compares resolved strings rather than resource ids. Any group whose
                    // title text matches gets the config header instead of a plain title, even
                    // when showTitle is false.
                    if (context.getString(itemGroups.get(i).titleRes).equals(context.getResources().getString(R.string.a0l))) {
                        ConfigItem titleItem = new ConfigItem();
                        items.add(titleItem);
                    } else if (itemGroups.get(i).showTitle) {
                        TitleItem titleItem = new TitleItem(itemGroups.get(i).titleRes);
                        items.add(titleItem);
                    }
                    for (int j = 0; j < tmpList.size(); j++) {
                        items.add(tmpList.get(j));
                        //判断是否需要添加间隔符
                        if ((j + 1) < tmpList.size()) {
                            items.add(new SpacerItem());
                        }
                    }
                    //判断是否需要添加分割线
                    if ((i + 1) < itemGroups.size()) {
                        // The test uses the group's position in the input, so a divider is still
                        // added when every later group turns out to have no visible cards.
                        items.add(new DividerItem());
                    }
                }
            }
        }
    }

    @Override // RecyclerView.Adapter
    public final int getItemCount() {
        return items.size();
    }

    /**
     * A null entry reports type 0. Otherwise the layout id is the type, and the first card with
     * that layout is kept as the factory for every row sharing it. For example, all TitleItems use
     * R.layout.jb, so the first one creates holders that later titles are bound into by
     * onBindViewHolder.
     */
    @Override // RecyclerView.Adapter
    public final int getItemViewType(int position) {
        int viewType;
        CardItem<? extends RecyclerView.ViewHolder> cardItem = items.get(position);
        if (cardItem == null) {
            viewType = 0;
        } else {
            if (viewTypes.indexOfKey(items.get(position).getLayoutRes()) < 0) {
                viewTypes.put(items.get(position).getLayoutRes(), cardItem);
            }
            viewType = items.get(position).getLayoutRes();
        }
        return viewType;
    }

    @Override // RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardItem<? extends RecyclerView.ViewHolder> cardItem = items.get(position);
        if (cardItem != null) {
            cardItem.bindViewHolder(context, this, holder);
        }
    }

    /**
     * Relies on RecyclerView calling getItemViewType for a position before it creates a holder of
     * that type, because that call is what fills viewTypes.
     */
    @Override // RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewTypes.get(viewType).createViewHolder(context);
    }

    /**
     * An empty row placed between two visible cards of the same group. It has nothing to bind.
     */
    final class SpacerItem implements CardItem {
        private SpacerItem() {
        }

        @Override // CardItem
        public final RecyclerView.ViewHolder createViewHolder(Context context) {
            return new SpacerHolder(LayoutInflater.from(context).inflate(getLayoutRes(), null));
        }

        @Override // CardItem
        public final void bindViewHolder(Context context, CardData cardAdapter, RecyclerView.ViewHolder viewHolder) {
        }

        @Override // CardItem
        public final boolean isVisible() {
            return true;
        }

        @Override // CardItem
        public final int getLayoutRes() {
            return R.layout.jd;
        }

        @Override // CardItem
        public final void release() {
        }
    }

    final class SpacerHolder extends RecyclerView.ViewHolder {
        public SpacerHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A row added after a kept group whenever a later group exists in the input. It binds nothing.
     */
    final class DividerItem implements CardItem {
        private DividerItem() {
        }

        @Override // CardItem
        public final RecyclerView.ViewHolder createViewHolder(Context context) {
            return new DividerHolder(LayoutInflater.from(context).inflate(getLayoutRes(), null));
        }

        @Override // CardItem
        public final void bindViewHolder(Context context, CardData cardAdapter, RecyclerView.ViewHolder viewHolder) {
        }

        @Override // CardItem
        public final boolean isVisible() {
            return true;
        }

        @Override // CardItem
        public final int getLayoutRes() {
            return R.layout.jc;
        }

        @Override // CardItem
        public final void release() {
        }
    }

    final class DividerHolder extends RecyclerView.ViewHolder {
        public DividerHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A header shown in place of a title for the group whose title matches R.string.a0l. It sets
     * that text and a touch listener. After a five-second hold, the listener shows a toast,
     * registers a receiver and asks ExceptionReporter for a remote config fetch.
     */
    final class ConfigItem implements CardItem {
        /**
         * Created on the first long press and kept for later presses, so it is registered at most
         * once per item. release unregisters it.
         */
        BroadcastReceiver configReceiver;
        private Context context;
        /**
         * Bound to the thread that builds the item, and used to post and cancel the delayed
         * long-press runnable.
         */
        Handler handler = new Handler();

        private ConfigItem() {
        }

        @Override // CardItem
        public final RecyclerView.ViewHolder createViewHolder(Context context) {
            return new TextHolder(LayoutInflater.from(context).inflate(getLayoutRes(), null));
        }

        @Override // CardItem
        public final void bindViewHolder(final Context context, CardData cardAdapter, RecyclerView.ViewHolder viewHolder) {
            if (viewHolder instanceof TextHolder) {
                // Kept for release, which unregisters through the most recently bound context.
                this.context = context;
                TextHolder holder = (TextHolder) viewHolder;
                holder.textView.setText(context.getResources().getString(R.string.a0l));
                holder.textView.setOnTouchListener(new View.OnTouchListener() {
                    // Runs after the title has been held for five seconds and triggers a remote config fetch.
                    private Runnable longPressRunnable = new Runnable() {
                        @Override
                        public final void run() {
                            Toast.makeText(context, "Start Fetch Remote Config", 0).show();
                            if (configReceiver == null) {
                                configReceiver = new BroadcastReceiver() {
                                    @Override
                                    public final void onReceive(Context context, Intent intent) {
                                        if ("hs.commons.config.CONFIG_LOAD_FINISHED".equals(intent.getAction())) {
                                            Toast.makeText(context, "Fetch Remote Config Success", 1).show();
                                        }
                                    }
                                };
                                IntentFilter filter = new IntentFilter();
                                filter.addAction("hs.commons.config.CONFIG_LOAD_FINISHED");
                                context.registerReceiver(configReceiver, filter);
                            }
                            ExceptionReporter.fetchRemoteConfig(true);
                        }
                    };

                    @Override // View.OnTouchListener
                    public final boolean onTouch(View v, MotionEvent event) {
                        // 0 is ACTION_DOWN, which starts the five-second timer. 1 is ACTION_UP and
                        // 3 is ACTION_CANCEL, which cancel it, so only a hold lasting at least five
                        // seconds fires. Other actions leave any pending timer as it is.
                        switch (event.getAction()) {
                            case 0:
                                handler.postDelayed(longPressRunnable, 5000L);
                                break;
                            case 1:
                            case 3:
                                handler.removeCallbacks(longPressRunnable);
                                break;
                            default:
                                break;
                        }
                        // Consumes every touch, so the view keeps receiving the rest of the
                        // gesture, including the up or cancel that clears the timer.
                        return true;
                    }
                });
            }
        }

        @Override // CardItem
        public final boolean isVisible() {
            return true;
        }

        @Override // CardItem
        public final int getLayoutRes() {
            return R.layout.ja;
        }

        @Override // CardItem
        public final void release() {
            // Does nothing unless a long press has registered the receiver.
            if (configReceiver != null) {
                context.unregisterReceiver(configReceiver);
            }
        }
    }

    /**
     * A plain group header that shows the group's title string resource.
     */
    final class TitleItem implements CardItem {
        private int textRes;

        public TitleItem(int textRes) {
            this.textRes = textRes;
        }

        @Override // CardItem
        public final RecyclerView.ViewHolder createViewHolder(Context context) {
            return new TextHolder(LayoutInflater.from(context).inflate(getLayoutRes(), null));
        }

        @Override // CardItem
        public final void bindViewHolder(Context context, CardData cardAdapter, RecyclerView.ViewHolder viewHolder) {
            if (viewHolder instanceof TextHolder) {
                ((TextHolder) viewHolder).textView.setText(textRes);
            }
        }

        @Override // CardItem
        public final int getLayoutRes() {
            return R.layout.jb;
        }

        @Override // CardItem
        public final boolean isVisible() {
            return true;
        }

        @Override // CardItem
        public final void release() {
        }
    }

    final class TextHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public TextHolder(View itemView) {
            super(itemView);
            // Both header layouts must contain a TextView with this id, since binding writes text
            // into it.
            this.textView = (TextView) itemView.findViewById(R.id.ajc);
        }
    }
}
