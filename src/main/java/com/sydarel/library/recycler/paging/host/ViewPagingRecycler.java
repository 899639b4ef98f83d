/*
 * Paging setup for a list inside any inflated view tree. Both ids are looked up under the given
 * root, so the views must already exist. Binding has to come before setAdapter, which uses
 * recyclerView.
 */
package com.sydarel.library.recycler.paging.host;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.sydarel.library.recycler.R;
import com.sydarel.library.recycler.paging.PagingRecycler;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

public class ViewPagingRecycler extends PagingRecycler {

    protected Context context;

    public ViewPagingRecycler(Context context, RefreshRecyclerView.OnLoadMoreListener onLoadMoreListener) {
        this.context = context;
        setOnLoadMoreListener(onLoadMoreListener);
    }

    public void bindViews(View root) {
        bindViewsById(root, R.id.list, R.id.progressBar);
    }

    public void bindViewsById(View root, @IdRes int listViewId, @IdRes int progressId) {
        // There is no -1 check here. An id missing under root yields a null progress bar, which
        // makes crossfade a no-op.
        progressBar = (ProgressBar) root.findViewById(progressId);
        recyclerView = (RecyclerView) root.findViewById(listViewId);
        setLayoutManager();
        applyItemDecoration();
        if (hasLoadMoreListener()) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Uses the same one-span grid default as the activity host when no manager was preset.
        return layoutManager != null ? layoutManager : new GridLayoutManager(context, 1);
    }

    public void setLoading(boolean loading) {
        crossfade(context, recyclerView, loading);
    }
}
