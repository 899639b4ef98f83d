/*
 * Base activity whose whole content is a RefreshRecyclerView created in code. A subclass supplies
 * getData, sets mAdapter and may override the item decoration. A pull on the list resets offset to
 * the first page and calls getData. Unlike BaseRefreshFragment, nothing here loads further pages
 * on scroll. onCreate ends by putting the view into its refreshing state.
 */
package com.sydarel.app.roll.holder.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.sydarel.app.roll.Constants;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.widget.decoration.GridSpacingDecoration;
import com.sydarel.library.recycler.base.BaseRefreshAdapter;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

/**
 * 下拉刷新的列表页（旧版）；offset 为页码，从 1 开始
 */
public abstract class BaseRefreshActivity extends AppCompatActivity {

    protected RefreshRecyclerView mRefreshView;
    protected BaseRefreshAdapter mAdapter;
    /**
     * Page index for the next getData call. It starts at Constants.DEFAULT_OFFSET and is reset to
     * it on every refresh callback.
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

    /** 只显示或隐藏刷新圈，不重新加载 */
    protected void showProgress(boolean show) {
        mRefreshView.getRefreshView().setRefreshing(show);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRefreshView = new RefreshRecyclerView(this);
        setContentView(mRefreshView);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mRefreshView.setDecoration(getItemDecoration());
        // isNew is ignored, so every callback, including one asking for more, reloads from the
        // first page.
        mRefreshView.setOnRefreshListener(new RefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isNew) {
                offset = Constants.DEFAULT_OFFSET;
                getData();
            }
        });
        // Runs after the decoration and the listener are set, so the spinner shows on a list that
        // is already fully wired.
        mRefreshView.setRefreshing(true);
    }
}
