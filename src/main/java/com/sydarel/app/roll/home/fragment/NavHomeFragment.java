/*
 * Shows home counters (late, absent and leave counts, plus course and submitted attendance
 * totals), fetched for the user and academy each time the fragment starts. The text views are
 * looked up once in onViewCreated, and the network reply fills them through refresh. A button
 * opens ClassesActivity.
 */
package com.sydarel.app.roll.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sydarel.app.roll.App;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.bean.Home;
import com.sydarel.app.roll.http.HttpHelper;
import com.sydarel.app.roll.works.classes.ClassesActivity;
import com.sydarel.library.http.core.Response;

public class NavHomeFragment extends Fragment implements Response.Listener<Home> {

    private TextView mLateView;
    private TextView mAbsentsView;
    private TextView mLeaveView;
    private TextView mCourseCountView;
    private TextView mAttendanceCountView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLateView = (TextView) view.findViewById(R.id.late);
        mAbsentsView = (TextView) view.findViewById(R.id.absents);
        mLeaveView = (TextView) view.findViewById(R.id.leave);
        mCourseCountView = (TextView) view.findViewById(R.id.course_count);
        mAttendanceCountView = (TextView) view.findViewById(R.id.attendance_count);

        Button actionButton = (Button) view.findViewById(R.id.action);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassesActivity.start(getActivity());
            }
        });
    }

    @Override
    public void onStart() {
        // Runs on every start, so returning to the screen reloads the counters; the views already
        // exist because onViewCreated comes before onStart.
        getData();
        super.onStart();
    }

    private void refresh(Home home) {

        // A null reply changes nothing and leaves the layout's text or the last values shown.
        if (home != null) {
            int lateNum = home.getLateNum();
            int absenteeismNum = home.getAbsenteeismNum();
            int leaveNum = home.getLeaveNum();
            int courseNum = home.getCourseNum();
            int submitAttendanceNum = home.getSubmitAttendanceNum();

            // Adding an empty string turns the int into its decimal text, so 3 becomes "3".
            mLateView.setText(lateNum + "");
            mAbsentsView.setText(absenteeismNum + "");
            mLeaveView.setText(leaveNum + "");

            // The course and attendance totals sit inside fixed labels; courseNum 4 gives the
            // label prefix, then 4, then the unit suffix.
            mCourseCountView.setText("本学期授课：" + courseNum + "门");
            mAttendanceCountView.setText("已提交考勤表：" + submitAttendanceNum + "张");
        }

    }

    private void getData() {
        // The request needs both a user and an academy; without them the screen keeps what it
        // already shows.
        if (App.user == null || App.user.getAcademy() == null) {
            return;
        }

        HttpHelper.home(this, App.user.getId(), App.user.getAcademy().getId());
    }

    /**
     * Failures are ignored, so the last values stay on screen.
     */
    @Override
    public void onError(String error) {

    }

    @Override
    public void onResponse(Home home) {
        refresh(home);
    }
}
