/*
 * Shows the outcome of an attendance submit, chosen by the boolean extra that start puts in the
 * intent. onCreate fills the shared layout with either the success or the error texts and marks
 * the icon selected only on success. On success the first button opens the main screen's
 * attendance tab; on error it closes this screen. The second button always goes home.
 */
package com.sydarel.app.roll.works.attendance.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sydarel.app.roll.Constants;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.home.MainActivity;

public class AttendanceDoneActivity extends AppCompatActivity {
    /**
     * Read once in onCreate, then used by the first button's click handler to pick its action.
     */
    private boolean success;

    private void goToMainTab() {
        MainActivity.startWithFlag(AttendanceDoneActivity.this, Constants.FLAG_HOME_ATTENDANCE);
    }

    private void goHome() {
        MainActivity.start(AttendanceDoneActivity.this);
    }

    private void close() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_done);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // A missing extra reads as false, so the error texts are shown.
        success = getIntent().getBooleanExtra("argsState", false);
        View iconView = findViewById(R.id.icon);
        TextView titleView = (TextView)findViewById(R.id.title);
        TextView contentView = (TextView)findViewById(R.id.content);
        Button actionStartView = (Button)findViewById(R.id.button_start);
        Button actionEndView = (Button)findViewById(R.id.button_end);

        // The icon's selected state lets its drawable show a different look for success.
        iconView.setSelected(success);
        if(success) {
            titleView.setText(R.string.attendance_success_title);
            contentView.setText(R.string.attendance_success_content);
            actionStartView.setText(R.string.attendance_success_button_start);
            actionEndView.setText(R.string.attendance_success_button_end);
        } else {
            titleView.setText(R.string.attendance_error_title);
            contentView.setText(R.string.attendance_error_content);
            actionStartView.setText(R.string.attendance_error_button_start);
            actionEndView.setText(R.string.attendance_error_button_end);
        }

        actionStartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(success) {
                    goToMainTab();
                } else {
                    // After an error, closing reveals the screen that started this one, which
                    // start leaves open.
                    close();
                }
            }
        });
        actionEndView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(android.R.id.home == item.getItemId()) {
            // Home closes this screen, and the call still goes on to the superclass.
            close();
        }

        return super.onOptionsItemSelected(item);
    }

    public static void start(Activity from, boolean success) {
        Intent launcher = new Intent(from, AttendanceDoneActivity.class);
        launcher.putExtra("argsState", success);
        // Unlike AttendanceActivity.start, the caller is not finished here.
        from.startActivity(launcher);
    }
}
