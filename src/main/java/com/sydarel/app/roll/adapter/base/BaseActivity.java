/*
 * Base for activities that show a paged, pull-to-refresh list. onCreate builds an
 * ActivityPagingRecycler around a load-more listener, sets the layout that recycler supplies and
 * binds its default views. Each onStart asks it to refresh. Every load request ends in the
 * subclass's loadData, and an initial request resets the page first.
 */
package com.sydarel.app.roll.adapter.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.sydarel.app.roll.R;
import com.sydarel.app.roll.widget.decoration.GridSpacingDecoration;
import com.sydarel.library.recycler.paging.host.ActivityPagingRecycler;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

public abstract class BaseActivity extends AppCompatActivity {

    protected ActivityPagingRecycler refreshView;
    protected RefreshRecyclerView.RefreshAdapter adapter;

    /**
     * An initial request resets paging before loadData runs, so the subclass fetches from the
     * first page again; later requests keep the current page.
     */
    private RefreshRecyclerView.OnLoadMoreListener refreshListener = new RefreshRecyclerView.OnLoadMoreListener() {

        @Override
        public void onLoadMore(boolean initial) {
            if (initial) {
                refreshView.resetPage();
            }

            loadData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The recycler must exist before setContentView, because the default getLayoutId reads the
        // layout resource from it; swapping the two lines would dereference a null field.
        refreshView = new ActivityPagingRecycler(this, refreshListener);
        setContentView(getLayoutId());

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        refreshView.setItemDecoration(createItemDecoration());
        refreshView.bindDefaultViews();

        // The loading indicator is turned on only when the recycler reports a load-more listener.
        if (refreshView.hasLoadMoreListener()) {
            refreshView.setLoading(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on first display and again on every return to the foreground, so the list
        // refreshes each time.
        refreshView.refresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the activity, and the item is still handed to the superclass.
        if (android.R.id.home == item.getItemId()) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /*************************************************************************
     **************************** 请子类重写的方法 ****************************
     *************************************************************************/

    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Default spacing is half the activity margin, taken as a whole pixel offset.
        return new GridSpacingDecoration(
                getResources().getDimensionPixelOffset(R.dimen.activity_margin_half)
        );
    }

    /**
     * Called from onCreate after refreshView is created; by default the recycler chooses its own
     * layout.
     */
    protected int getLayoutId() {
        return refreshView.getLayoutResId();
    }

    protected abstract void loadData();
}
