package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormerio.app.framework.HSApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists selectable items and keeps selectedPaths free of duplicates, in the order items were
 * checked.
 */
public final class AppSelectAdapter extends BaseAdapter {
    private Context context;
    private List<Item> items;
    public ArrayList<String> selectedPaths;

    public static final class Item {
        String name;
        String path;
        boolean selected;

        public Item(String str, String str2) {
            this.name = str;
            this.path = str2;
            this.selected = false;
        }
    }

    final class ViewHolder {
        CheckBox cb;
        ImageView icon = null;
        TextView name;

    }

    public AppSelectAdapter(Context context, List<Item> list) {
        this.context = context;
        this.items = list;
        this.selectedPaths = new ArrayList<>();
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so no rows are requested.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Every row reports id 0; row ids can't tell items apart.
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.cq, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) view.findViewById(R.id.by);
            viewHolder.name = (TextView) view.findViewById(R.id.de);
            viewHolder.cb = (CheckBox) view.findViewById(R.id.a1a);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final Item item = (Item) this.items.get(i);
        // The listener must be replaced before setChecked below. Otherwise a recycled row's old
        // listener would write this item's state into the previous item.
        viewHolder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                item.selected = z;
                if (!z) {
                    AppSelectAdapter.this.selectedPaths.remove(item.path);
                } else if (!AppSelectAdapter.this.selectedPaths.contains(item.path)) {
                    AppSelectAdapter.this.selectedPaths.add(item.path);
                }
            }
        });
        ImageLoader.with(HSApplication.xv()).load(item.path).into(viewHolder.icon);
        viewHolder.name.setText(item.name);
        // Fires the new listener with the item's own state, which leaves selected and
        // selectedPaths unchanged.
        viewHolder.cb.setChecked(item.selected);
        return view;
    }
}
