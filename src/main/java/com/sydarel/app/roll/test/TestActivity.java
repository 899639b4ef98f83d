/*
 * Test screen that binds an ActivityPagingRecycler to the view with id test and asks it to refresh
 * once the layout is set up in onCreate. The activity serves as its own load-more listener, but
 * onLoadMore does nothing. The floating button scrolls the list back to its first item.
 */
package com.sydarel.app.roll.test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.sydarel.app.roll.R;
import com.sydarel.library.recycler.paging.host.ActivityPagingRecycler;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

public class TestActivity extends AppCompatActivity implements RefreshRecyclerView.OnLoadMoreListener {

    private ActivityPagingRecycler listHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        View fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a click arriving while listHelper is still unassigned.
                if (listHelper != null)
                    listHelper.getRecyclerView().smoothScrollToPosition(0);
            }
        });
        listHelper = new ActivityPagingRecycler(this, this);
        listHelper.bindViews(R.id.test, -1);
        listHelper.refresh();
    }

    /**
     * Called by the list for more items; isRefresh is ignored because the body is empty.
     */
    @Override
    public void onLoadMore(boolean isRefresh) {

    }
}
