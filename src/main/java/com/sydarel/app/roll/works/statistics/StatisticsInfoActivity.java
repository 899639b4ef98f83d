/*
 * Shows one student's attendance statistics: a header for the student, a row for each Statistics
 * entry, and a totals line underneath. onCreate reads state, subject and student from the intent,
 * then calls pagingRecycler.refresh, which runs loadMoreListener and then loadData.
 * ApiClient.getStudentStatistics answers through onSuccess, which replaces the student, rebuilds
 * the adapter and fills in the totals. Tapping a non-header row opens StatisticsItemInfoActivity
 * with the same state and subject, the student ID and that entry.
 */
package com.sydarel.app.roll.works.statistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.sydarel.app.roll.R;
import com.sydarel.app.roll.bean.Statistics;
import com.sydarel.app.roll.bean.Student;
import com.sydarel.app.roll.http.ApiClient;
import com.sydarel.app.roll.http.bean.impl.StudentStatistical;
import com.sydarel.app.roll.widget.decoration.FullGridSpacingDecoration;
import com.sydarel.library.http.core.ResponseHandler;
import com.sydarel.library.recycler.paging.host.ActivityPagingRecycler;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

import java.util.List;

/**
 * 统计详情
 */
public class StatisticsInfoActivity extends AppCompatActivity implements ResponseHandler.ResultListener<StudentStatistical> {
    private ActivityPagingRecycler pagingRecycler;

    private StatisticsAdapter adapter;

    private Student student;
    private String subject;
    /**
     * Passed through unchanged to the API and to the next screen. It is 0 if the extra is missing.
     */
    private int state;
    private TextView totalText;

    public static void start(Activity activity, int state, String subject, Student student) {
        Intent i = new Intent(activity, StatisticsInfoActivity.class);

        i.putExtra("argsState", state);
        i.putExtra("argsSubject", subject);
        // Student goes in as a Parcelable, and onCreate reads it back with getParcelableExtra.
        i.putExtra("argsObject", student);

        activity.startActivity(i);
    }

    @Override
    public void onFailure(String errorMessage) {
        // Only a toast is shown, and the list and totals stay as they were.
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(StudentStatistical obj) {
        // A null response changes nothing.
        if (obj != null) {
            // The server's student replaces the one from the intent, so the header and later row
            // clicks use the server's ID.
            student = obj.getStudent();
            showStatistics(obj.getList());

            StudentStatistical.TotalCount total = obj.getTotal();
            if (total != null) {
                // The arguments go in the order late, absenteeism, leave, normal. For example, 2
                // late, 1 absent, 0 leave and 10 normal pass (2, 1, 0, 10). A null total keeps the
                // previous text.
                String text = getString(R.string.statistics_total, total.getLate(), total.getAbsenteeism(), total.getLeave(), total.getNormal());
                totalText.setText(text);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        state = getIntent().getIntExtra("argsState", 0);
        subject = getIntent().getStringExtra("argsSubject");
        student = getIntent().getParcelableExtra("argsObject");

        setContentView(R.layout.activity_statistics_info);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        pagingRecycler = new ActivityPagingRecycler(this, loadMoreListener);
        pagingRecycler.setItemDecoration(new FullGridSpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.activity_margin_half)));
        pagingRecycler.bindDefaultViews();
        // refresh drives loadMoreListener, which calls loadData with the student from the
        // intent.
        pagingRecycler.refresh();

        totalText = (TextView) findViewById(R.id.statistics_total);
        // The totals show all zeros until a response arrives.
        String text = getString(R.string.statistics_total, 0, 0, 0, 0);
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
        // student must be non-null here. On the first load it comes from the intent.
        ApiClient.getStudentStatistics(state, subject, student.getId(), this);
    }

    private void showStatistics(List<Statistics> items) {
        // Each response builds a new adapter rather than appending. setNoMore(true) then treats
        // that one response as the whole list.
        adapter = new StatisticsAdapter(this, student, items, itemClickListener);
        adapter.setLoading(true);

        pagingRecycler.setAdapter(adapter);
        pagingRecycler.setNoMore(true);
    }

    private RefreshRecyclerView.OnLoadMoreListener loadMoreListener = new RefreshRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore(boolean refreshable) {
            // A pull-to-refresh resets the page counter first. The page number is not sent to the
            // API.
            if (refreshable) {
                pagingRecycler.resetPage();
            }

            loadData();
        }
    };

    private RefreshRecyclerView.OnItemClickListener itemClickListener = new RefreshRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(int position, RefreshRecyclerView.RefreshViewHolder refreshViewHolder) {
            // Taps before the first response, or on the header row, are ignored.
            if (adapter == null || position < adapter.getHeaderCount()) {
                return;
            }

            Statistics statistics = adapter.getItem(position);
            StatisticsItemInfoActivity.start(StatisticsInfoActivity.this, state, subject, student.getId(), statistics);
        }
    };
}
