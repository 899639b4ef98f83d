/*
 * Drives page-by-page loading for a RecyclerView found by a host subclass. The host binds the list
 * and progress views, then installs the layout manager, the decoration and the scroll listener.
 * This class tracks the page number and calls the load-more listener. Reaching the bottom raises
 * the page and asks for the next one with onLoadMore(false), while refresh resets to page 1 and
 * calls onLoadMore(true). The adapter's loading or empty state gates the bottom trigger, and
 * crossfade swaps the list and the progress bar while loading.
 */
package com.sydarel.library.recycler.paging;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.sydarel.library.recycler.R;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class PagingRecycler {

    protected ProgressBar progressBar;
    /**
     * Starts at 1. refresh and resetPage set it back to 1, and each bottom-reached scroll event on
     * an idle, non-empty adapter adds one.
     */
    protected AtomicInteger pageNumber = new AtomicInteger(1);
    protected RefreshRecyclerView.OnLoadMoreListener refreshListener;
    protected RecyclerView.ItemDecoration itemDecoration;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    protected RefreshRecyclerView.RefreshAdapter adapter;
    /**
     * Last vertical delta seen by scrollListener; positive values come from scrolling toward the
     * end of the list.
     */
    protected int scrollDy;

    public int getLayoutResId() {
        return R.layout.content_list_recycler;
    }

    public abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * Does nothing when no progress bar was bound. Each view's visibility is applied before its
     * fade starts and again when the fade ends.
     */
    protected void crossfade(Context context, final View contentView, final boolean isLoading) {
        if (progressBar != null) {
            int shortAnimTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);

            contentView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
            contentView.animate().setDuration(shortAnimTime).alpha(isLoading ? 0f : 1f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    contentView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
                }
            });

            progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            progressBar.animate().setDuration(shortAnimTime).alpha(isLoading ? 1f : 0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    protected RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {


        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // canScrollVertically(1) turns false once the list can't move further down. onScrolled
            // can fire several times there, so the adapter's loading or empty flag is what stops
            // further page increments.
            if (!recyclerView.canScrollVertically(1)) {
                if (refreshListener != null) {
                    // The adapter field stays null when setAdapter ran without a listener, so the
                    // bottom check is skipped then.
                    if (adapter != null && !adapter.isLoadingOrEmpty()) {
                        pageNumber.incrementAndGet();
                        refreshListener.onLoadMore(false);
                    }
                }

            }
            scrollDy = dy;
        }
    };

    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
    }

    protected void setOnLoadMoreListener(RefreshRecyclerView.OnLoadMoreListener onLoadMoreListener) {
        refreshListener = onLoadMoreListener;
    }

    /**
     * recyclerView must already be bound by the host. When a listener exists, the adapter must be
     * non-null because it receives the listener.
     */
    public void setAdapter(RefreshRecyclerView.RefreshAdapter adapter) {
        if (hasLoadMoreListener()) {
            this.adapter = adapter;
        }
        recyclerView.setAdapter(adapter);
        if (refreshListener != null) {
            adapter.setLoadMoreListener(refreshListener);
        }
    }

    public abstract void setLoading(boolean loading);

    /**
     * Shows the progress instead of the list while refreshing is true.
     */
    public void setRefreshing(boolean refreshing) {
        setLoading(refreshing);
    }

    /**
     * True marks the end of the list: the bottom row shows its end marker and load-more stops.
     */
    public void setNoMore(boolean noMore) {
        if (adapter != null) {
            adapter.setLoading(noMore);
        }
    }

    /**
     * Runs during binding; the host's createLayoutManager chooses between a preset manager and its
     * default.
     */
    protected void setLayoutManager() {
        recyclerView.setLayoutManager(createLayoutManager());
    }

    /**
     * The decoration is added only here, so setItemDecoration must come before the host binds
     * views.
     */
    protected void applyItemDecoration() {
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    public boolean hasLoadMoreListener() {
        return refreshListener != null;
    }

    public int getPageNumber() {
        return pageNumber.get();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Without a listener, neither the page nor the list changes.
     */
    public void refresh() {
        if (hasLoadMoreListener()) {
            resetPage();
            refreshListener.onLoadMore(true);
        }
    }

    public void resetPage() {
        pageNumber.set(1);
    }
}
