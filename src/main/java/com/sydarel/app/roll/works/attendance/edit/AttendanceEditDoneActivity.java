/*
 * Shows either an edit-error screen or a delete screen, chosen by the argsState flag, and reuses
 * the attendance-done layout. In edit mode the first button closes the screen and the second opens
 * the main screen's attendance tab. Otherwise the first button deletes the record named by argsID
 * and the second closes the screen. While a delete is pending, showProgress swaps the content for
 * a progress view. On success it goes home; on failure the content comes back.
 */
package com.sydarel.app.roll.works.attendance.edit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sydarel.app.roll.Constants;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.home.MainActivity;
import com.sydarel.app.roll.http.ApiClient;
import com.sydarel.library.http.core.ResponseHandler;

public class AttendanceEditDoneActivity extends AppCompatActivity {
    /**
     * Read from the intent once; the click handlers use it to choose each button's action.
     */
    private boolean editMode;
    /**
     * progressView and contentView are found in onCreate and must be set before showProgress runs.
     */
    private View progressView;
    private View contentView;
    /**
     * May be null or empty, in which case deleteAttendance does nothing.
     */
    private String attendanceId;

    private void goToMainTab() {
        MainActivity.startWithFlag(AttendanceEditDoneActivity.this, Constants.FLAG_HOME_ATTENDANCE);
    }

    private void goHome() {
        MainActivity.start(AttendanceEditDoneActivity.this);
    }

    private void close() {
        finish();
    }

    private void deleteAttendance() {
        // With no id, no request is sent and the progress view is never shown.
        if(!TextUtils.isEmpty(attendanceId)) {
            ApiClient.deleteAttendance(attendanceId, new ResponseHandler.ResultListener<String>() {
                @Override
                public void onSuccess(String result) {
                    showProgress(false);
                    // The app goes home only after the server confirms the delete; a failure just
                    // restores the content.
                    goHome();
                }

                @Override
                public void onFailure(String errMsg) {
                    showProgress(false);
                }
            });

            // The progress view is shown after the request is sent, and each callback hides it
            // again.
            showProgress(true);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    protected void showProgress(final boolean show) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // The platform's short animation duration is used for both fades.
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            contentView.setVisibility(show ? View.GONE : View.VISIBLE);
            contentView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Visibility is set again when the fade ends, so the final state holds after
                    // the animation.
                    contentView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });

            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            contentView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same layout as AttendanceDoneActivity, with extra progress and parent views that
        // this screen uses.
        setContentView(R.layout.activity_attendance_done);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Without an intent, editMode stays false and the id stays null, so the delete button does
        // nothing.
        if(getIntent() != null) {
            editMode = getIntent().getBooleanExtra("argsState", false);
            attendanceId = getIntent().getStringExtra("argsID");
        }
        progressView = findViewById(R.id.progress);
        // The container that is hidden while the delete request is pending.
        contentView = findViewById(R.id.parent);
        View iconView = findViewById(R.id.icon);
        TextView titleView = (TextView)findViewById(R.id.title);
        TextView contentTextView = (TextView)findViewById(R.id.content);
        Button actionStartView = (Button)findViewById(R.id.button_start);
        Button actionEndView = (Button)findViewById(R.id.button_end);

        // The icon is never selected here, unlike the success case in AttendanceDoneActivity.
        iconView.setSelected(false);
        // editMode true picks the edit-error texts; false picks the delete texts.
        if(editMode) {
            if(actionBar != null) {
                actionBar.setTitle("考勤表修改");
            }
            titleView.setText(R.string.attendance_edit_error_title);
            contentTextView.setText(R.string.attendance_edit_error_content);
            actionStartView.setText(R.string.attendance_edit_error_button_start);
            actionEndView.setText(R.string.attendance_edit_error_button_end);
        } else {
            if(actionBar != null) {
                actionBar.setTitle("考勤表删除");
            }
            titleView.setText(R.string.attendance_delete_error_title);
            contentTextView.setText(R.string.attendance_delete_error_content);
            actionStartView.setText(R.string.attendance_delete_error_button_start);
            actionEndView.setText(R.string.attendance_delete_error_button_end);
        }

        actionStartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the first button closes the screen; in delete mode it sends the
                // delete.
                if(editMode) {
                    close();
                } else {
                    deleteAttendance();
                }
            }
        });
        actionEndView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the second button opens the attendance tab; in delete mode it
                // closes the screen.
                if(editMode) {
                    goToMainTab();
                } else {
                    close();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(android.R.id.home == item.getItemId()) {
            close();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * id may be null; the edit screen passes null together with editMode true.
     */
    public static void start(Activity from, boolean editMode, String id) {
        Intent launcher = new Intent(from, AttendanceEditDoneActivity.class);
        launcher.putExtra("argsState", editMode);
        launcher.putExtra("argsID", id);
        // The caller is not finished, so closing this screen returns to it.
        from.startActivity(launcher);
    }
}
