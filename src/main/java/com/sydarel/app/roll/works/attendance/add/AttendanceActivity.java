/*
 * Shows the students of one course for taking attendance and submits that attendance to the
 * server. The course comes from the intent, and loadData requests its detail through ApiClient,
 * with this activity as the listener. The response callbacks install an AttendanceAddPresenter on
 * refreshView. The submit menu item opens a confirmation dialog; confirming sends either a plain
 * save or, when a date was picked in the presenter, an additional save with that date. The result
 * opens AttendanceDoneActivity. A submitting flag shared by the dialog, loadData and
 * submitCallback blocks reloads while a submit is pending.
 */
package com.sydarel.app.roll.works.attendance.add;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.sydarel.app.roll.App;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.adapter.base.BaseActivity;
import com.sydarel.app.roll.bean.Course;
import com.sydarel.app.roll.http.ApiClient;
import com.sydarel.app.roll.widget.decoration.FullGridSpacingDecoration;
import com.sydarel.app.roll.widget.dialog.DialogFactory;
import com.sydarel.library.http.core.ResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Receives the course detail response itself; submit results go to the separate submitCallback.
 */
public class AttendanceActivity extends BaseActivity implements ResponseHandler.ResultListener<Course> {
    /**
     * Starts as the intent extra and is replaced by the server detail after a successful first
     * page; while null, loading stops at once and the submit item does nothing.
     */
    private Course course;
    /**
     * Set when the dialog is confirmed and cleared by either submitCallback outcome.
     */
    private boolean submitting;
    /**
     * Both outcomes hide the progress and clear the submitting flag, then open the result screen
     * with the outcome.
     */
    private ResponseHandler.ResultListener<String> submitCallback = new ResponseHandler.ResultListener<String>() {

        @Override
        public void onSuccess(String result) {
            refreshView.setRefreshing(false);

            submitting = false;

            AttendanceDoneActivity.start(AttendanceActivity.this, true);
        }

        @Override
        public void onFailure(String errMsg) {
            refreshView.setRefreshing(false);

            submitting = false;

            AttendanceDoneActivity.start(AttendanceActivity.this, false);
        }
    };

    private void showSubmitDialog() {
        DialogFactory.createAttendanceSubmitDialog(this, course.getCourseName(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The spinner and the flag are set before any request, so a refresh in the
                // meantime returns early from loadData.
                refreshView.setRefreshing(true);
                dialog.dismiss();

                submitting = true;

                if(adapter != null) {
                    // The cast relies on adapter being the AttendanceAddPresenter that loadData or
                    // onSuccess assigned.
                    AttendanceAddPresenter presenter = (AttendanceAddPresenter)adapter;
                    Date date = presenter.getPickedDate();
                    if(date != null) {
                        // Minute precision, using the default time zone; a picked time of 14:05
                        // ends the string with "14:05".
                        String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
                        ApiClient.saveAdditionalAttendance(submitCallback, App.user.getId(), course, dateTime);
                        // Returning here keeps the plain save below from also being sent.
                        return;
                    }
                }

                // Reached when there is no presenter or no date was picked, so no date string is
                // sent.
                ApiClient.saveAttendance(submitCallback, App.user.getId(), course);
            }
        }).show();
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Half the activity margin, rounded to whole pixels, is used as the grid spacing.
        int spacing = getResources().getDimensionPixelOffset(R.dimen.activity_margin_half);
        return new FullGridSpacingDecoration(spacing);
    }

    @Override
    protected void loadData() {
        // Skipping reloads during a submit keeps the presenter, and its picked date, from being
        // replaced mid-request.
        if(submitting)
            return;

        if(course == null) {
            // No request is made, so the spinner is stopped here instead of by a callback.
            refreshView.setRefreshing(false);
            return;
        }

        // The page number is sent with the request; page 1 is treated as the first load.
        ApiClient.getCourseDetail(AttendanceActivity.this, course, refreshView.getPageNumber());
        if(refreshView.getPageNumber() == 1) {
            // A presenter is created before the response arrives, so the submit dialog can cast
            // adapter even if the detail has not returned yet.
            adapter = new AttendanceAddPresenter(AttendanceActivity.this, course);
        }
    }

    @Override
    public void onSuccess(Course result) {
        refreshView.setRefreshing(false);

        // On the first load the response replaces the course from the intent, and a presenter
        // built from it is attached to the list.
        if(refreshView.getPageNumber() == 1) {
            course = result;
            adapter = new AttendanceAddPresenter(AttendanceActivity.this, result);
            refreshView.setAdapter(adapter);
        }

        // Pages after the first only reach this call; their result is not added to the list.
        adapter.setLoading(true);
    }

    @Override
    public void onFailure(String errMsg) {
        refreshView.setRefreshing(false);

        if(refreshView.getPageNumber() == 1) {
            // After a failed first load, the placeholder presenter built from the intent course is
            // shown, so its students are still listed.
            refreshView.setAdapter(adapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the course is already set for anything the base onCreate
        // runs.
        course = (Course)getIntent().getSerializableExtra("argsSubject");

        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null && course != null) {
            String className = course.getClassName();
            String courseName = course.getCourseName();
            // The title prefix falls back from class name to course type, then to "--"; with an
            // empty class name, type "Lab" and name "Math", the title is "Lab  Math".
            if(TextUtils.isEmpty(className))
                className = course.getCourseType();
            actionBar.setTitle((TextUtils.isEmpty(className) ? "--" : className) + "  " +
                    (TextUtils.isEmpty(courseName) ? "" : courseName));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_submit, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if(android.R.id.home == id) {
            finish();
            return true;
        }

        // Submitting needs a course; the call still falls through to the superclass.
        if(R.id.action_submit == id && course != null) {
            showSubmitDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    public static void start(Activity from, Course course) {
        Intent launcher = new Intent(from, AttendanceActivity.class);
        launcher.putExtra("argsSubject", course);
        from.startActivity(launcher);
        // The caller is finished, so Back from this screen does not return to it.
        from.finish();
    }
}
