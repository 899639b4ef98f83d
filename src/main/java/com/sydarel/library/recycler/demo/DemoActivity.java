/*
 * Demo screen that fills the refresh recycler view with DemoAdapter. Each load runs WorkTask,
 * which builds ten strings off the main thread after a two-second pause and hands them to
 * onPostExecute on the main thread. onLoadMore with isNew true drops the adapter, so the next
 * result builds a new one and replaces the list; otherwise results are appended.
 */
package com.sydarel.library.recycler.demo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;

import com.sydarel.library.recycler.R;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DemoActivity extends AppCompatActivity implements RefreshRecyclerView.OnLoadMoreListener {

    private DemoAdapter mAdapter;
    private RefreshRecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        mRecyclerView = (RefreshRecyclerView) findViewById(R.id.demo);
        mRecyclerView.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_orange_light);
        mRecyclerView.setOnRefreshListener(this);
        getData();
    }

    private void getData() {
        new WorkTask().execute();
    }

    @Override
    public void onLoadMore(boolean isNew) {
        if (isNew) {
            mAdapter = null;
        }
        getData();
    }

    class WorkTask extends AsyncTask<Void, Void, List<String>>{

        @Override
        protected List<String> doInBackground(Void... params) {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < 10; i++) {
                list.add("班级名称 课程名称 " + i);
            }
            SystemClock.sleep(2000);
            return list;
        }

        @Override
        protected void onPostExecute(List<String> list) {
            if (mAdapter == null) {
                // The refresh indicator is stopped only here, so it is tied to the first load or a
                // restarted load.
                mRecyclerView.setRefreshing(false);
                mAdapter = new DemoAdapter(DemoActivity.this , list);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.addAll(list);
            }
            // Example: successive loads give 10, then 20, then 30 items, and only the third passes
            // 20 and marks the end.
            if (mAdapter.getDataCount() > 20){
                mAdapter.setIsEnd(true);
            }
            // addAll already notifies, but this call also redraws the bottom row after setIsEnd
            // changes the flag.
            mAdapter.notifyDataSetChanged();
        }
    }
}
