/*
 * Loads one saved attendance record by the id in the intent, lists its students with their
 * statuses, and saves the statuses the user changed. loadData requests the detail by page number.
 * Page 1 installs a new AttendanceEditPresenter; later pages append their students to it. The save
 * menu item takes a JSON list of changes from the presenter, asks for confirmation and sends it.
 * Success closes the screen, and failure opens AttendanceEditDoneActivity in edit mode.
 */
package com.sydarel.app.roll.works.attendance.edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.sydarel.app.roll.R;
import com.sydarel.app.roll.adapter.base.BaseActivity;
import com.sydarel.app.roll.bean.Attendance;
import com.sydarel.app.roll.http.ApiClient;
import com.sydarel.app.roll.widget.decoration.FullGridSpacingDecoration;
import com.sydarel.app.roll.widget.dialog.DialogFactory;
import com.sydarel.library.http.core.ResponseHandler;

/**
 * Receives the detail responses for every page; the save request uses its own inline listener.
 */
public class AttendanceEditActivity extends BaseActivity implements ResponseHandler.ResultListener<Attendance> {
    /**
     * Taken from the intent; when empty, loadData only stops the spinner.
     */
    private String attendanceId;
    /**
     * Set from the first successful response only and never replaced afterwards.
     */
    private Attendance attendance;

    private void saveAttendance() {
        // Nothing can be saved before loadData has created a presenter.
        if(adapter == null) {
            return;
        }

        AttendanceEditPresenter presenter = (AttendanceEditPresenter)adapter;
        final String json = presenter.getChangesJson();
        // TextUtils.isEmpty covers both the null returned for no changes and an empty string; in
        // either case a short toast is shown and nothing is sent.
        if(TextUtils.isEmpty(json)) {
            Toast.makeText(AttendanceEditActivity.this, "您未修改考勤表", Toast.LENGTH_SHORT).show();
            return;
        }

        DialogFactory.createEditAttendanceDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // json is final so the dialog listener can capture it for the request.
                ApiClient.updateAttendance(json, new ResponseHandler.ResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        refreshView.setRefreshing(false);
                        AttendanceEditActivity.this.finish();
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        refreshView.setRefreshing(false);
                        // Passing true picks the edit-error texts; the id is null because edit
                        // mode's buttons never delete.
                        AttendanceEditDoneActivity.start(AttendanceEditActivity.this, true, null);
                    }
                });

                // The progress is shown after the request starts and stays until either callback
                // hides it.
                refreshView.setRefreshing(true);
            }
        }).show();
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        int spacing = getResources().getDimensionPixelOffset(R.dimen.activity_margin_half);
        return new FullGridSpacingDecoration(spacing);
    }

    @Override
    protected void loadData() {
        if(TextUtils.isEmpty(attendanceId)) {
            refreshView.setRefreshing(false);
            return;
        }

        // Page 1 is the first load; an empty presenter stands in until the response arrives.
        ApiClient.getMyAttendanceDetail(AttendanceEditActivity.this, attendanceId, refreshView.getPageNumber());
        if(refreshView.getPageNumber() == 1) {
            // An empty placeholder presenter, created with a null attendance, stands in until the
            // first page arrives.
            adapter = new AttendanceEditPresenter(AttendanceEditActivity.this, null);
        }
    }

    @Override
    public void onSuccess(Attendance result) {
        // The first response is kept. Its student list is also the first presenter's list, so later
        // pages are added only through the presenter below.
        if(attendance == null) {
            attendance = result;
        }

        if(refreshView.getPageNumber() == 1) {
            adapter = new AttendanceEditPresenter(AttendanceEditActivity.this, result);
            refreshView.setAdapter(adapter);
        } else {
            // For example, a page 2 with 10 students appends them after the page 1 rows.
            adapter.addItems(result.getStudents());
            adapter.notifyDataSetChanged();
        }

        if(result.getStudents() != null) {
            // setLoading gets true only for an empty page: size 0 gives true, size 20 gives false.
            // A null list leaves the flag unchanged.
            adapter.setLoading(result.getStudents().size() == 0);
        }

        refreshView.setRefreshing(false);
    }

    @Override
    public void onFailure(String errMsg) {
        refreshView.setRefreshing(false);

        if(refreshView.getPageNumber() == 1) {
            // After a failed first load, the empty placeholder presenter is attached so the list
            // has an adapter.
            refreshView.setAdapter(adapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the id is already set for anything the base onCreate runs.
        attendanceId = getIntent().getStringExtra("argsSubject");
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if(android.R.id.home == id) {
            finish();
            return true;
        }

        if(R.id.action_save == id) {
            // The save is started here, and the call still falls through to the superclass.
            saveAttendance();
        }
        return super.onOptionsItemSelected(item);
    }

    public static void start(Activity from, String id) {
        Intent launcher = new Intent(from, AttendanceEditActivity.class);
        launcher.putExtra("argsSubject", id);
        // The caller stays open, so finishing after a successful save returns to it.
        from.startActivity(launcher);
    }
}
