/*
 * Lists a course's students for attendance and submits the result. The course arrives as a
 * serializable intent extra. getData, driven by the inherited refresh logic, requests course info
 * and prepares an AttendanceAdapter. On the first page, onResponse swaps in the server's copy of
 * the course. Submitting goes through a confirm dialog and then HttpHelper.attendanceSave. Either
 * outcome opens AttendanceDoneActivity with a success flag, and mIsSubmit makes getData ignore
 * refreshes until the save answers.
 */
package com.sydarel.app.roll.works.attendance;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.sydarel.app.roll.Constants;
import com.sydarel.app.roll.App;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.bean.Course;
import com.sydarel.app.roll.holder.base.BaseRefreshActivity;
import com.sydarel.app.roll.http.HttpHelper;
import com.sydarel.app.roll.widget.decoration.FullGridSpacingDecoration;
import com.sydarel.app.roll.widget.dialog.DialogFactory;
import com.sydarel.library.http.core.Response;

public class AttendanceActivity extends BaseRefreshActivity implements Response.Listener<Course> {

    public static final String argsSubject = "argsSubject";
    /**
     * Finishes the calling activity, so going back from this screen skips it.
     */
    public static void attendance(Activity ctx, Course course) {
        Intent starter = new Intent(ctx, AttendanceActivity.class);
        starter.putExtra(argsSubject, course);
        ctx.startActivity(starter);
        ctx.finish();
    }

    private Course mCourse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before the inherited onCreate runs, so mCourse is already in place. It is null if
        // the extra is absent.
        mCourse = (Course) getIntent().getSerializableExtra(argsSubject);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new FullGridSpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.activity_margin_half));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_submit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int itemId = item.getItemId();
        if (android.R.id.home == itemId) {
            finish();
            handled = true;
        } else {
            // Submit only opens the confirm dialog, and only once there is a course. Handling still
            // falls through to super, and its return value is what gets returned.
            if (R.id.action_submit == itemId && mCourse != null) {
                showDialog();
            }
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Only reached with a non-null mCourse. The user id and course are sent together. Both
     * callbacks clear the flag and stop the refresh indicator, then open the result screen without
     * finishing this one. Finishing that screen therefore lands back here for another try.
     */
    private void showDialog() {
        DialogFactory.createAttendanceSubmitDialog(this, mCourse.getCourseName(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                showProgress(true);
                dialog.dismiss();
                // Set before the request goes out, so any refresh started while saving is ignored
                // by getData.
                mIsSubmit = true;
                HttpHelper.attendanceSave(new Response.Listener<String>() {
                    @Override
                    public void onError(String result) {
                        showProgress(false);
                        mIsSubmit = false;
                        mRefreshView.setRefreshing(false);
                        AttendanceDoneActivity.done(AttendanceActivity.this, false);
                    }

                    @Override
                    public void onResponse(String result) {
                        showProgress(false);
                        mIsSubmit = false;
                        mRefreshView.setRefreshing(false);
                        AttendanceDoneActivity.done(AttendanceActivity.this, true);
                    }
                }, App.user.getId(), mCourse);
            }
        }).show();
    }

    /**
     * True only between confirming submit and either save callback.
     */
    private boolean mIsSubmit;
    @Override
    protected void getData() {
        // While saving, the refresh indicator is left running; the save callbacks turn it off.
        if (!mIsSubmit) {
            if (mCourse == null) {
                // With no course there is nothing to request, so the spinner is simply stopped.
                mRefreshView.setRefreshing(false);
            } else {
                HttpHelper.getCourseInfo(this, mCourse, offset);
                // On the first page, an adapter is built from the intent's course so that onError
                // has something to attach if the request fails.
                if (offset == Constants.DEFAULT_OFFSET) {
                    mAdapter = new AttendanceAdapter(this, mCourse);
                }
            }
        }
    }

    @Override
    public void onError(String result) {
        mRefreshView.setRefreshing(false);
        // On a failed first load, the placeholder adapter from getData is shown. Later pages keep
        // the adapter already attached.
        if (offset == Constants.DEFAULT_OFFSET) {
            mRefreshView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onResponse(Course course) {
        // A first-page response replaces both the course and the adapter with the returned data.
        if (offset == Constants.DEFAULT_OFFSET) {
            mCourse = course;
            mAdapter = new AttendanceAdapter(this, course);
            mRefreshView.setAdapter(mAdapter);
        }
        // Marked as ended after every response, treating the returned course as the complete
        // student list.
        mAdapter.setIsEnd(true);
        mRefreshView.setRefreshing(false);
    }
}
