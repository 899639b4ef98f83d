/*
 * Shows the individual attendance records behind one Statistics entry. It reuses the statistics
 * layout with the bottom area hidden, and its totals come from the passed-in entry rather than
 * from the server. refresh runs loadMoreListener and then loadData. ApiClient.getAttendanceDetail
 * answers through onSuccess, which builds a new adapter with the entry as its header. Row taps do
 * nothing.
 */
package com.sydarel.app.roll.works.statistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sydarel.app.roll.R;
import com.sydarel.app.roll.bean.Statistics;
import com.sydarel.app.roll.bean.StatisticsInfo;
import com.sydarel.app.roll.http.ApiClient;
import com.sydarel.app.roll.widget.decoration.FullGridSpacingDecoration;
import com.sydarel.library.http.core.ResponseHandler;
import com.sydarel.library.recycler.paging.host.ActivityPagingRecycler;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

import java.util.List;

/**
 * 教师统计每次考勤详情
 */
public class StatisticsItemInfoActivity extends AppCompatActivity implements ResponseHandler.ResultListener<List<StatisticsInfo>> {
    private ActivityPagingRecycler pagingRecycler;

    private StatisticsItemAdapter adapter;

    private Statistics statistics;

    private String subject;
    private String studentId;
    /**
     * Passed through to the API. It is 0 if the extra is missing.
     */
    private int state;

    public static void start(Activity activity, int state, String subject, String studentId, Statistics statistics) {
        Intent i = new Intent(activity, StatisticsItemInfoActivity.class);

        i.putExtra("argsState", state);
        i.putExtra("argsSubject", subject);
        // The student ID travels under the "argsFlag" key, which onCreate reads back.
        i.putExtra("argsFlag", studentId);
        i.putExtra("argsObject", statistics);

        activity.startActivity(i);
    }

    @Override
    public void onFailure(String errorMessage) {
        // Only a toast is shown, and any list already on screen stays.
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(List<StatisticsInfo> obj) {
        showStatistics(obj);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        state = getIntent().getIntExtra("argsState", 0);
        subject = getIntent().getStringExtra("argsSubject");
        studentId = getIntent().getStringExtra("argsFlag");
        // statistics must be present. onCreate and loadData both dereference it with no null
        // check.
        statistics = getIntent().getParcelableExtra("argsObject");

        setContentView(R.layout.activity_statistics_info);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Hides the bottom area of the shared layout.
        findViewById(R.id.bottom_parent).setVisibility(View.GONE);

        pagingRecycler = new ActivityPagingRecycler(this, loadMoreListener);
        pagingRecycler.setItemDecoration(new FullGridSpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.activity_margin_half)));
        pagingRecycler.bindDefaultViews();
        pagingRecycler.refresh();

        TextView totalText = (TextView) findViewById(R.id.statistics_total);
        // The totals use the same format and argument order as the parent screen: late,
        // absenteeism, leave, normal.
        int absenteeism = statistics.getAbsenteeism();
        int late = statistics.getLate();
        int leave = statistics.getLeave();
        int normal = statistics.getNormal();
        String text = getString(R.string.statistics_total, late, absenteeism, leave, normal);
        totalText.setText(text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (android.R.id.home == item.getItemId()) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    private void loadData() {
        // The student id from StatisticsInfoActivity is forwarded unchanged with state and
        // subject.
        ApiClient.getAttendanceDetail(statistics.getCourseId(), statistics.getCourseType(), state, subject, studentId, statistics.getUserId(), this);
    }

    private void showStatistics(List<StatisticsInfo> items) {
        // Each response replaces the adapter, with the passed-in entry as the header.
        adapter = new StatisticsItemAdapter(this, statistics, items, itemClickListener);
        // The full list arrives in one response, so the end-of-list flag is set at once: load-more
        // is off and no more pages are expected.
        adapter.setLoading(true);

        pagingRecycler.setAdapter(adapter);
    }

    private RefreshRecyclerView.OnLoadMoreListener loadMoreListener = new RefreshRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore(boolean refreshable) {
            if (refreshable) {
                // A refresh resets the page counter before reloading. No page number is sent to
                // the API.
                pagingRecycler.resetPage();
            }

            loadData();
        }
    };

    /**
     * Row taps are accepted but do nothing.
     */
    private RefreshRecyclerView.OnItemClickListener itemClickListener = new RefreshRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(int position, RefreshRecyclerView.RefreshViewHolder refreshViewHolder) {

        }
    };
}
