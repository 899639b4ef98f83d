/*
 * Activity-hosted pager: the constructor stores the activity and listener. bindViews then finds
 * the list and an optional progress bar in the activity's layout and installs the layout manager,
 * decoration and scroll listener. setAdapter and setLoading rely on that binding having run first.
 */
package com.sydarel.library.recycler.paging.host;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;

import com.sydarel.library.recycler.R;
import com.sydarel.library.recycler.paging.PagingRecycler;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

public class ActivityPagingRecycler extends PagingRecycler {

    protected Activity activity;

    public ActivityPagingRecycler(Activity activity, RefreshRecyclerView.OnLoadMoreListener onLoadMoreListener) {
        this.activity = activity;
        setOnLoadMoreListener(onLoadMoreListener);
    }

    public void bindViews(@IdRes int listViewId, @IdRes int progressId) {
        // Passing -1 leaves progressBar null, so setLoading and setRefreshing then have no visible
        // effect.
        if (progressId != -1) {
            progressBar = (ProgressBar) activity.findViewById(progressId);
        }
        recyclerView = (RecyclerView) activity.findViewById(listViewId);
        setLayoutManager();
        applyItemDecoration();
        if (hasLoadMoreListener()) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Falls back to a one-span GridLayoutManager, which lays rows out as a single vertical
        // column.
        return layoutManager != null ? layoutManager : new GridLayoutManager(activity, 1);
    }

    public void setLoading(boolean loading) {
        crossfade(activity, recyclerView, loading);
    }

    /**
     * Expects the activity layout to use the library's list and progressBar ids.
     */
    public void bindDefaultViews() {
        bindViews(R.id.list, R.id.progressBar);
    }

}
