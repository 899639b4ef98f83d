/*
 * Base fragment for paged lists whose view is a RefreshRecyclerView created in code. A subclass
 * supplies getData, sets mAdapter, and can call isEmptyRequest to skip requests while no one is
 * signed in. Pages are chosen through the shared offset field in two ways. The refresh listener
 * restarts at the first page or steps one page forward. Separately, scrolling down at the bottom
 * of the list steps forward until the adapter reports its end.
 */
package com.sydarel.app.roll.holder.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydarel.app.roll.Constants;
import com.sydarel.app.roll.App;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.widget.decoration.GridSpacingDecoration;
import com.sydarel.library.recycler.base.BaseRefreshAdapter;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

/**
 * 下拉刷新、滑到底部分页的列表（旧版）；offset 为页码，从 1 开始
 */
public abstract class BaseRefreshFragment extends Fragment {

    protected RefreshRecyclerView mRefreshView;
    protected BaseRefreshAdapter mAdapter;
    /**
     * Page index read by getData. The refresh listener and the scroll listener both change it just
     * before they call getData.
     */
    protected int offset = Constants.DEFAULT_OFFSET;

    protected abstract void getData();

    /**
     * Default spacing is half the activity margin, converted to pixels. Subclasses override this
     * for a different decoration.
     */
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new GridSpacingDecoration(
                getResources().getDimensionPixelOffset(R.dimen.activity_margin_half));
    }

    /** 未登录时停止刷新，不发请求 */
    protected boolean isEmptyRequest() {
        // Returns true to tell the caller to skip its request. The spinner is switched off first,
        // so a pull made while signed out does not keep spinning.
        if (App.user == null || TextUtils.isEmpty(App.user.getId())) {
            mRefreshView.setRefreshing(false);
            return true;
        }
        return false;
    }

    /** 只显示或隐藏刷新圈，不重新加载 */
    protected void showProgress(boolean show) {
        mRefreshView.getRefreshView().setRefreshing(show);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout file is used: the refresh view itself is the fragment's root.
        mRefreshView = new RefreshRecyclerView(getContext());
        return mRefreshView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshView.setDecoration(getItemDecoration());
        mRefreshView.setOnRefreshListener(new RefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isNew) {
                // Example: with offset 3, isNew true gives DEFAULT_OFFSET and isNew false gives 4.
                offset = isNew ? Constants.DEFAULT_OFFSET : offset + 1;
                getData();
            }
        });
        mRefreshView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires only on downward scrolls (dy > 0) when the list can scroll no further
                // down. It waits until a subclass has set mAdapter, and stops once the adapter
                // reports isEnd.
                if (dy > 0 && !recyclerView.canScrollVertically(1)
                        && mAdapter != null && !mAdapter.isEnd()) {
                    offset++;
                    getData();
                }
            }
        });
        // Runs last, after the decoration and both listeners are in place.
        mRefreshView.setRefreshing(true);
    }
}
