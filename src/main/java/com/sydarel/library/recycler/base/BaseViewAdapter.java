/*
 * Simpler adapter with no bottom, empty or refresh rows. The count is list size plus the
 * subclass's offset, and positions below the offset get no refresh call, leaving them for headers.
 * With offset 1, position 1 shows element 0. mList must be non-null, and subclasses still supply
 * onCreateViewHolder.
 */
package com.sydarel.library.recycler.base;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Description:一个没有刷新 分页 提示空列表的列表
 */
public abstract class BaseViewAdapter<E> extends RecyclerView.Adapter<BaseViewHolder>{
    private int offset = 0;
    protected List<E> mList;
    protected Activity mCtx;

    public BaseViewAdapter(Activity ctx, List<E> list){
        mCtx = ctx;
        mList = list;
        offset = getOffset();
    }

    protected abstract int getOffset();

    public void addAll(List<E> list){
        if (mList != null && mList.size() > 0){
            mList.addAll(list);
        }else {
            mList = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position >= offset) holder.refresh(position, mList.get(position - offset));
    }

    @Override
    public int getItemCount() {
        return mList.size() + offset;
    }
}
