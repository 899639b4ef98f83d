/*
 * Fragment version of the paged list. onCreateView builds a ViewPagingRecycler around a load-more
 * listener and inflates the layout it supplies. onViewCreated binds that inflated view, refreshes
 * and shows the loading state. Load requests end in the subclass's loadData, and an initial
 * request resets the page first.
 */
package com.sydarel.app.roll.adapter.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydarel.app.roll.App;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.widget.decoration.GridSpacingDecoration;
import com.sydarel.library.recycler.paging.host.ViewPagingRecycler;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

public abstract class BaseFragment extends Fragment {

    protected ViewPagingRecycler refreshView;
    protected RefreshRecyclerView.RefreshAdapter adapter;

    /**
     * Protected, unlike the activity's listener, so subclasses can reach the same reset-then-load
     * path.
     */
    protected RefreshRecyclerView.OnLoadMoreListener refreshListener = new RefreshRecyclerView.OnLoadMoreListener() {

        @Override
        public void onLoadMore(boolean initial) {
            if (initial) {
                refreshView.resetPage();
            }

            loadData();
        }
    };

    /*************************************************************************
     **************************** 请子类重写的方法 ****************************
     *************************************************************************/

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new GridSpacingDecoration(
                getResources().getDimensionPixelOffset(R.dimen.activity_margin_half)
        );
    }

    /**
     * Returns true when there is no user or the user id is null or empty, and stops the loading
     * indicator in that case. For example, a null App.user gives true; a user with id "7" gives
     * false and leaves loading unchanged.
     */
    protected boolean checkLogin() {
        boolean result = false;
        if (App.user == null || TextUtils.isEmpty(App.user.getId())) {
            refreshView.setLoading(false);
            result = true;
        }
        return result;
    }

    protected abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The recycler is created here because onCreateView runs before onViewCreated, which binds
        // and refreshes it.
        refreshView = new ViewPagingRecycler(getContext(), refreshListener);
        return inflater.inflate(refreshView.getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        refreshView.setItemDecoration(createItemDecoration());
        refreshView.bindViews(view);

        // Refresh is requested on every view creation, including when the fragment's view is
        // rebuilt.
        refreshView.refresh();
        refreshView.setLoading(true);
    }

}
