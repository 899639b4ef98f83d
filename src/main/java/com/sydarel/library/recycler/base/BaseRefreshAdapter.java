/*
 * Adapts a list for the refresh recycler view. It adds a bottom row that shows loading or end
 * state, and it swaps the whole list for one empty row when there is no data. getItemCount sets
 * mIsEmpty as a side effect and getItemViewType reads it, so type lookups rely on a count having
 * been taken first, which RecyclerView does before asking for types. Rows that are neither bottom
 * nor empty go to the subclass through the abstract create, bind and type methods. The default
 * empty row calls reload, which acts only once setmRefreshView has been called.
 */
package com.sydarel.library.recycler.base;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.sydarel.library.recycler.Constants;
import com.sydarel.library.recycler.base.holder.BottomHolder;
import com.sydarel.library.recycler.base.holder.EmptyHolder;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

import java.util.List;

/**
 * 通用的Adapter
 *
 * @param <E> 此RecyclerView的list的Item类型
 */
public abstract class BaseRefreshAdapter<E> extends RecyclerView.Adapter<BaseViewHolder> {

    private BaseViewHolder mEmptyHolder;
    private BaseViewHolder mLoadingHolder;
    private BaseViewHolder mEndHolder;
    private String mEmptyText;
    private int imageId;
    private boolean mIsEnd;
    private boolean mIsEmpty;
    private final int DEFAULT_OFFSET = 1;
    private int offset = DEFAULT_OFFSET;
    protected List<E> mList;
    protected Activity mCtx;
    private RefreshRecyclerView mRefreshView;
    private OnItemClickListener mListener;

    public BaseRefreshAdapter(Activity ctx, List<E> list) {
        this.imageId = 0;
        this.mCtx = ctx;
        this.mList = list;
        // getOffset runs inside the superclass constructor, before subclass fields are set, so an
        // override must return a value that doesn't depend on its own instance state.
        this.offset = getOffset();
    }

    protected abstract int getOffset();

    protected abstract BaseViewHolder onCreateRefreshViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindRefreshViewHolder(BaseViewHolder holder, int position);

    protected abstract int getRefreshItemViewType(int position);

    public void setmRefreshView(RefreshRecyclerView refreshView) {
        mRefreshView = refreshView;
    }

    public void setEmptyHolder(BaseViewHolder emptyHolder) {
        mEmptyHolder = emptyHolder;
    }

    public void setEmptyText(String emptyText) {
        mEmptyText = emptyText;
    }

    public void setEmptyImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setLoadingHolder(BaseViewHolder loadingHolder) {
        mLoadingHolder = loadingHolder;
    }

    public void setEndHolder(BaseViewHolder endHolder) {
        mEndHolder = endHolder;
    }

    public void setIsEnd(boolean isEnd) {
        mIsEnd = isEnd;
    }

    public boolean isEnd(){
        return mIsEnd;
    }

    public void addAll(List<E> list) {
        // A null or empty current list is replaced by the given list object itself, so later
        // addAll calls append into the caller's list.
        if (mList != null && mList.size() > 0) {
            mList.addAll(list);
        } else {
            mList = list;
        }
        notifyDataSetChanged();
    }

    public int getDataCount(){
        return mList == null? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: three items with offset 0 give a count of 4, so position 3 is the bottom row
        // and positions 0 to 2 go to the subclass. Subclass types must not be 10010 or 10011,
        // because onCreateViewHolder routes those to the built-in holders.
        return mIsEmpty ? Constants.TYPE_EMPTY : (position == getItemCount() - 1 ? Constants.TYPE_BOTTOM : getRefreshItemViewType(position));
    }

    @Override public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case Constants.TYPE_BOTTOM://底部
                holder = mEndHolder == null ? new BottomHolder(mCtx) : mEndHolder;
                break;
            case Constants.TYPE_EMPTY://空列表
                // The default empty holder gets this adapter so its button can call reload, and the
                // image id set through setEmptyImageId.
                holder = mEmptyHolder == null ? new EmptyHolder(mCtx, this, imageId) : mEmptyHolder;
                break;
            default://自定义类型
                holder = onCreateRefreshViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    @Override public void onBindViewHolder(BaseViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType){
            case Constants.TYPE_BOTTOM:
                // Bottom holders get a Boolean and empty holders a String through the raw-typed
                // refresh, so holders passed to setEndHolder or setEmptyHolder must accept those
                // types.
                holder.refresh(position, mIsEnd);
                break;
            case Constants.TYPE_EMPTY:
                holder.refresh(position, mEmptyText);
                break;
            default:
                onBindRefreshViewHolder(holder, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // an empty list still shows one item: the empty view
        int count = 1;
        // Example: three items with offset 1 give 3 + 1 = 4, then one more for the bottom row, so
        // 5.
        if (mList == null || mList.size() <= 0) {
            mIsEmpty = true;
        }else {
            mIsEmpty = false;
            count = mList.size() + offset;
        }
        if (!mIsEmpty) count++;
        return count;
    }

    public void onItemClick(int position, Object obj) {
        if (mListener != null) mListener.onItemClick(position, obj);
    }

    public void reload() {
        if (mRefreshView != null) mRefreshView.setRefreshing(true);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Object obj);
    }
}
