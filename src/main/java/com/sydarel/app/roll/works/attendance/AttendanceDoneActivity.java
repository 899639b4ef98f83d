/*
 * Shows the outcome of an attendance submission, using a boolean from the launching intent (false
 * if missing) to pick the icon state, title, message and button labels. On success the first
 * button opens MainActivity with the attendance flag. On failure it closes this screen so the user
 * can resubmit. The second button always goes home, and the up arrow also closes the screen.
 */
package com.sydarel.app.roll.works.attendance;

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

    private static final String argsState = "argsState";
    /**
     * Unlike AttendanceActivity.attendance, the caller is left running, so finishing this screen
     * returns to the submit screen.
     */
    public static void done(Activity ctx, boolean state) {
        Intent starter = new Intent(ctx, AttendanceDoneActivity.class);
        starter.putExtra(argsState, state);
        ctx.startActivity(starter);
    }

    private boolean mIsDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_done);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        mIsDone = getIntent().getBooleanExtra(argsState, false);
        View iconView = findViewById(R.id.icon);
        TextView titleView = (TextView) findViewById(R.id.title);
        TextView contentView = (TextView) findViewById(R.id.content);
        Button buttonStartView = (Button) findViewById(R.id.button_start);
        Button buttonEndView = (Button) findViewById(R.id.button_end);

        // The icon's selected state mirrors the result, so its look can differ between success and
        // failure.
        iconView.setSelected(mIsDone);
        if (mIsDone) {
            titleView.setText(R.string.attendance_success_title);
            contentView.setText(R.string.attendance_success_content);
            buttonStartView.setText(R.string.attendance_success_button_start);
            buttonEndView.setText(R.string.attendance_success_button_end);
        } else {
            titleView.setText(R.string.attendance_error_title);
            contentView.setText(R.string.attendance_error_content);
            buttonStartView.setText(R.string.attendance_error_button_start);
            buttonEndView.setText(R.string.attendance_error_button_end);
        }
        buttonStartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mIsDone is set once in onCreate, so each click follows the outcome this screen
                // was opened with.
                if (mIsDone) {
                    gotoDetails();
                } else {
                    gotoReSubmit();
                }
            }
        });
        buttonEndView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoHome();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (android.R.id.home == itemId) {
            // The up arrow acts like the failure button and finishes this screen. The result of
            // super is still what gets returned.
            gotoReSubmit();
        }
        return super.onOptionsItemSelected(item);
    }

    private void gotoDetails() {
        MainActivity.startWithFlag(this, Constants.FLAG_HOME_ATTENDANCE);
    }

    private void gotoHome() {
        MainActivity.start(this);
    }

    /**
     * Resubmitting only means finishing, which returns to whichever activity launched this one.
     */
    private void gotoReSubmit() {
        finish();
    }
}
