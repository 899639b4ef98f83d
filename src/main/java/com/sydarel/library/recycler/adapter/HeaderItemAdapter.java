/*
 * Maps adapter positions onto a list that follows a fixed number of header rows, and shifts each
 * position down by that count before binding the item to an ItemViewHolder.
 */
package com.sydarel.library.recycler.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class HeaderItemAdapter<E> extends RecyclerView.Adapter {

    protected Activity activity;
    protected List<E> items;
    private int headerCount = 0;

    protected abstract int getHeaderCount();

    public HeaderItemAdapter(Activity activity, List<E> items) {
        this.activity = activity;
        this.items = items;
        // This runs before subclass field initializers, so an override must not depend on subclass
        // fields. The value is read once and kept.
        headerCount = getHeaderCount();

    }

    public void bindItem(ItemViewHolder holder, int position) {
        // Header positions bind nothing here. For example, with 2 headers, position 2 binds
        // items.get(0).
        if (position >= headerCount) {
            holder.bind(position, items.get(position - headerCount));
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + headerCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

}
