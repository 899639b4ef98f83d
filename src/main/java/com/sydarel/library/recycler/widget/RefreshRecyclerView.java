/*
 * Wraps a RecyclerView in a SwipeRefreshLayout inflated from a library layout. It also defines
 * adapter and holder types that add a trailing loading row and an empty placeholder. Both a pull
 * gesture and setRefreshing(true) call the OnLoadMoreListener with isNew true. RefreshAdapter
 * derives its row count and view types from the header count, the data size and footerEnabled. For
 * the bottom and empty view types it returns one cached holder each.
 */
package com.sydarel.library.recycler.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ArrayRes;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sydarel.library.recycler.Constants;
import com.sydarel.library.recycler.R;
import com.sydarel.library.recycler.adapter.ItemViewHolder;
import com.sydarel.library.recycler.base.BaseRefreshAdapter;
import com.sydarel.library.recycler.widget.items.BottomViewHolder;
import com.sydarel.library.recycler.widget.items.EmptyViewHolder;

import java.util.List;

public class RefreshRecyclerView extends FrameLayout {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * A null listener makes both the swipe and setRefreshing(true) silent.
     */
    private OnLoadMoreListener onRefreshListener;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.ItemDecoration itemDecoration;
    private RefreshAdapter adapter;

    public RefreshRecyclerView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    private void requestRefresh() {
        if (onRefreshListener != null) {
            onRefreshListener.onLoadMore(true);
        }
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        // Inflates into this frame, so the refresh layout and the list exist as soon as any
        // constructor returns.
        View refreshView = inflate(getContext(), R.layout.lib_view_refresh_recycler, this);
        refreshLayout = (SwipeRefreshLayout) refreshView.findViewById(R.id.refresh_parent);
        recyclerView = (RecyclerView) refreshView.findViewById(R.id.refresh_recycler);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RefreshRecyclerView, defStyleAttr, 0);
        // Spacing defaults to on, with the half activity margin as the gap. isDecoration false
        // leaves itemDecoration null.
        boolean isDecoration = typedArray.getBoolean(R.styleable.RefreshRecyclerView_isDecoration, true);
        int spacing = typedArray.getDimensionPixelOffset(R.styleable.RefreshRecyclerView_decoration, getResources().getDimensionPixelOffset(R.dimen.activity_margin_half));
        typedArray.recycle();

        if (isDecoration) {
            itemDecoration = new SpaceItemDecoration(spacing);
            recyclerView.addItemDecoration(itemDecoration);
        }
        // getLayoutManager keeps returning this instance even if the list's manager is later
        // replaced through getRecyclerView.
        layoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onRefreshListener != null) {
                    onRefreshListener.onLoadMore(true);
                }
            }
        });
    }

    public RefreshAdapter getAdapter() {
        return adapter;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getRefreshView() {
        return refreshLayout;
    }

    /**
     * Stored so getAdapter can return it. The BaseRefreshAdapter overload leaves this field
     * untouched, so getAdapter then returns the previous RefreshAdapter or null.
     */
    public void setAdapter(RefreshAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(this.adapter);
    }

    /**
     * The older adapter: its empty holder's reload button refreshes through this view.
     */
    public void setAdapter(BaseRefreshAdapter adapter) {
        adapter.setmRefreshView(this);
        recyclerView.setAdapter(adapter);
    }

    public void setColorSchemeArrayRes(@ArrayRes int colorSchemeArrayRes) {
        if (refreshLayout != null) {
            // Each array entry is read as a resource reference, and entries that aren't references
            // yield -1.
            TypedArray typedArray = getResources().obtainTypedArray(colorSchemeArrayRes);
            int[] colors = new int[typedArray.length()];
            for (int i = 0, len = colors.length; i < len; i++) {
                colors[i] = typedArray.getResourceId(i, -1);
            }
            typedArray.recycle();
            refreshLayout.setColorSchemeResources(colors);
        }
    }

    public void setColorSchemeColors(@ColorInt int... colors) {
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeColors(colors);
        }
    }

    public void setColorSchemeResources(@ColorRes int... resIds) {
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(resIds);
        }
    }

    public void setDecoration(RecyclerView.ItemDecoration decoration) {
        // The current decoration is removed first so its spacing isn't applied twice.
        recyclerView.removeItemDecoration(itemDecoration);
        itemDecoration = decoration;
        recyclerView.addItemDecoration(itemDecoration);
    }

    public void setOnRefreshListener(OnLoadMoreListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * Passing false only stops the spinner; the listener is not called.
     */
    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
        if (refreshing) {//开始加载
            requestRefresh();//执行请求
        }
    }

    /**
     * isNew is true for a fresh load (swipe, setRefreshing, refresh, loadMore) and false when
     * PagingRecycler asks for the next page at the bottom.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(boolean isNew);
    }

    /**
     * Holder that also keeps the item it shows and exposes its owning adapter typed as
     * RefreshAdapter.
     */
    public static abstract class RefreshViewHolder<E> extends ItemViewHolder<E> {

        public E item;

        public RefreshViewHolder(Context context, @LayoutRes int layoutId) {
            super(context, layoutId);
        }

        public RefreshViewHolder(Context context, int layoutId, RefreshAdapter adapter) {
            super(context, layoutId, adapter);
        }

        public void setItem(E item) {
            this.item = item;
        }

        /**
         * Returns the same stored adapter, cast to RefreshAdapter. It is null when the holder was
         * built with only a context and a layout.
         */
        @Override
        public RecyclerView.Adapter getAdapter() {
            return getRefreshAdapter();
        }

        public E getItem() {
            return item;
        }

        public RefreshAdapter getRefreshAdapter() {
            return (RefreshAdapter) super.getAdapter();
        }
    }

    /**
     * Row layout: header rows from getHeaderCount, then data rows, then one bottom row showing the
     * loading state. With no data and the footer enabled, a single empty row takes their place,
     * optionally after the headers when showEmptyFooter returns true.
     */
    public static abstract class RefreshAdapter<E> extends RecyclerView.Adapter {

        private final int headerType = 1;
        protected Context context;
        protected List<E> items;
        protected OnItemClickListener itemClickListener;
        private OnLoadMoreListener loadMoreListener;
        private RefreshViewHolder footerHolder;
        private RefreshViewHolder bottomHolder;
        /**
         * Recomputed on every getItemCount call; getItemViewType and isLoadingOrEmpty read the
         * value from the latest count.
         */
        private boolean empty;
        /**
         * Shown by the bottom row. Together with empty, it stops PagingRecycler from asking for
         * another page.
         */
        private boolean loading;
        private String footerText;
        private boolean footerEnabled = true;

        public RefreshAdapter(Context context, List<E> items) {
            this(context, items, null);
        }

        public RefreshAdapter(Context context, List<E> items, OnItemClickListener listener) {
            this.context = context;
            this.items = items;
            itemClickListener = listener;
        }

        /**
         * Created lazily and reused, so every TYPE_BOTTOM row gets this same holder instance.
         */
        private RefreshViewHolder getBottomHolder() {
            if (bottomHolder == null) {
                bottomHolder = new BottomViewHolder(context);
            }
            return bottomHolder;
        }

        protected boolean showEmptyFooter() {
            return false;
        }

        public abstract int getHeaderCount();

        protected abstract RefreshViewHolder createContentViewHolder(ViewGroup parent, int viewType);

        protected abstract int getContentType(int position);

        protected abstract void bindContentViewHolder(RefreshViewHolder holder, int position);

        protected void onItemClick(int position, RefreshViewHolder holder) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, holder);
            }
        }

        public void setLoadMoreListener(OnLoadMoreListener listener) {
            loadMoreListener = listener;
        }

        /**
         * Also one lazy instance, used for TYPE_EMPTY rows; setFooterHolder replaces it.
         */
        public RefreshViewHolder getFooterHolder() {
            if (footerHolder == null) {
                footerHolder = new EmptyViewHolder(context, this);
            }
            return footerHolder;
        }

        public void setFooterHolder(RefreshViewHolder footerHolder) {
            this.footerHolder = footerHolder;
        }

        public boolean isLoadingOrEmpty() {
            return loading || empty;
        }

        /**
         * A null or empty current list is replaced by newItems rather than appended to, so later
         * additions go into the caller's list object.
         */
        public void addItems(List<E> newItems) {
            // Example: 1 header, 3 items, adding 2 gives 7 rows, so the insert starts at 7 - 1 - 2
            // = 4 and covers positions 4 and 5.
            if (newItems != null) {
                if (items != null && items.size() > 0) {
                    items.addAll(newItems);
                } else {
                    items = newItems;
                }
                // The new items end just before the footer row.
                notifyItemRangeInserted(getItemCount() - 1 - newItems.size(), newItems.size());
            }
        }

        public void loadMore() {
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(true);
            }
        }

        /**
         * Only the last row is redrawn, which is the bottom row when data exists and the empty row
         * otherwise.
         */
        public void setLoading(boolean loading) {
            this.loading = loading;
            notifyItemChanged(getItemCount() - 1);
        }

        public int getDataCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemCount() {
            // Example: 2 headers and 5 items give 8 rows, with the bottom row at 7. With no data
            // and the footer on, there are 3 rows when showEmptyFooter is true and 1 otherwise.
            // With the footer off, an empty list shows the headers plus the bottom row.
            int itemCount;
            int dataCount = getDataCount();
            this.empty = dataCount <= 0;
            if (this.empty && footerEnabled) {
                if (showEmptyFooter()) {
                    itemCount = getHeaderCount() + 1;
                } else {
                    itemCount = 1;
                }
            } else {
                itemCount = getHeaderCount() + dataCount + 1;
            }
            return itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            int type;
            if (empty && footerEnabled) {
                // With no data, header positions keep their content type only when showEmptyFooter
                // is true; every other position is the empty row.
                if (showEmptyFooter() && position < getHeaderCount()) {//需要empty footer 且 header 存在
                    type = getContentType(position);
                } else {
                    //is empty footer
                    type = Constants.TYPE_EMPTY;
                }
            } else {
                if (position == getItemCount() - 1) {
                    // loading row at the end of the list
                    type = Constants.TYPE_BOTTOM;
                } else {
                    type = getContentType(position);
                }
            }
            return type;
        }

        /**
         * Both built-in types return cached holders, so parent is used only for content rows.
         */
        public RefreshViewHolder createRefreshViewHolder(ViewGroup parent, int viewType) {
            RefreshViewHolder refreshViewHolder;
            switch (viewType) {
                case Constants.TYPE_BOTTOM:
                    refreshViewHolder = getBottomHolder();
                    break;
                case Constants.TYPE_EMPTY:
                    refreshViewHolder = getFooterHolder();
                    break;
                default:
                    refreshViewHolder = createContentViewHolder(parent, viewType);
                    break;
            }
            return refreshViewHolder;
        }

        /**
         * Only valid for data positions: with 1 header, position 1 returns items.get(0).
         */
        public E getItem(int position) {
            return items.get(position - getHeaderCount());
        }

        public void setBottomHolder(RefreshViewHolder bottomHolder) {
            this.bottomHolder = bottomHolder;
        }

        public void bindViewHolder(final RefreshViewHolder holder, final int position) {
            switch (getItemViewType(position)) {
                case Constants.TYPE_BOTTOM:
                    // The bottom holder receives the loading flag and the empty holder the footer
                    // text, each through the holder's untyped bind.
                    holder.bind(position, loading);
                    break;
                case Constants.TYPE_EMPTY:
                    holder.bind(position, footerText);
                    break;
                default:
                    bindContentViewHolder(holder, position);
                    if (itemClickListener != null) {
                        // A new listener is set on each bind and captures the position passed to
                        // that bind.
                        holder.itemView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onItemClick(position, holder);
                            }
                        });
                    }
                    break;
            }
        }

        /**
         * Turning it off leaves empty-row mode, so an empty list then shows headers plus the
         * bottom row. No notify is sent here.
         */
        public void setFooterEnabled(boolean footerEnabled) {
            this.footerEnabled = footerEnabled;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((RefreshViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createRefreshViewHolder(parent, viewType);
        }

    }

    /**
     * Called from onItemClick with the bound position and its holder.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, RefreshViewHolder holder);
    }
}
