/*
 * Base holder that inflates or wraps an item view and keeps the context and an optional owning
 * adapter. Subclasses bind each position to its data.
 */
package com.sydarel.library.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ItemViewHolder<E> extends RecyclerView.ViewHolder {

    protected Context context;
    private RecyclerView.Adapter adapter;

    public abstract void bind(int position, E data);

    public ItemViewHolder(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    public ItemViewHolder(Context context, int layoutId, RecyclerView.Adapter adapter) {
        // View.inflate with a null parent ignores the layout_ attributes of the XML root.
        this(context, View.inflate(context, layoutId, null), adapter);
    }

    public ItemViewHolder(Context context, View itemView) {
        this(context, itemView, null);
    }

    public ItemViewHolder(Context context, View itemView, RecyclerView.Adapter adapter) {
        super(itemView);
        this.context = context;
        this.adapter = adapter;
    }

    /**
     * Null when the holder was built through a constructor that takes no adapter.
     */
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }
}
