/*
 * Wraps an EmptyViewHolder so that adapters built on BaseViewHolder can show the same empty-list
 * view. The wrapped holder's itemView becomes this holder's view, and refresh forwards to the
 * wrapped holder's bind.
 */
package com.sydarel.app.roll.holder.empty;

import android.app.Activity;

import com.sydarel.app.roll.adapter.empty.EmptyViewHolder;
import com.sydarel.library.recycler.base.BaseViewHolder;

/**
 * 空列表提示（旧适配器用），显示同 {@link EmptyViewHolder}
 */
public class EmptyContentHolder extends BaseViewHolder<Object> {

    private final EmptyViewHolder holder;

    /**
     * Java requires the super call to come first, so the EmptyViewHolder is built in this argument
     * list. It is then handed to the private constructor, which both passes its itemView to super
     * and keeps it.
     */
    public EmptyContentHolder(Activity ctx, String type) {
        this(ctx, new EmptyViewHolder(ctx, type));
    }

    private EmptyContentHolder(Activity ctx, EmptyViewHolder holder) {
        super(ctx, holder.itemView);
        this.holder = holder;
    }

    @Override
    public void refresh(int position, Object obj) {
        holder.bind(position, obj);
    }
}
