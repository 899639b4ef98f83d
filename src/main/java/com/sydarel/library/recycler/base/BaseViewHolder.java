/*
 * Base row holder that inflates a layout resource without a parent and keeps the activity. The
 * three-argument form also keeps a refresh adapter so a row can call back into it, as the empty
 * row does with reload. Adapters push each row's data in through refresh.
 */
package com.sydarel.library.recycler.base;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Description:通用ViewHolder
 */
public abstract class BaseViewHolder<E> extends RecyclerView.ViewHolder {

    protected Activity mCtx;
    protected BaseRefreshAdapter mAdapter;

    public BaseViewHolder(Activity ctx, int resourceId, BaseRefreshAdapter adapter) {
        this(ctx, View.inflate(ctx, resourceId, null));
        mAdapter = adapter;
    }

    public BaseViewHolder(Activity ctx, int resourceId) {
        this(ctx, View.inflate(ctx, resourceId, null));
    }

    public BaseViewHolder(Activity ctx, View view) {
        super(view);
        this.mCtx = ctx;
    }

    public abstract void refresh(int position, E obj);
}
