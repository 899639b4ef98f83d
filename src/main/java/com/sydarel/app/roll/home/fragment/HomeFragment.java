/*
 * Shows the signed-in user's home summary: late, absent and leave counts, plus the number of
 * courses taught and attendance sheets submitted, with a button that opens the class list screen.
 * The text views are bound in onViewCreated. Each onStart requests the summary when a user with an
 * academy is set, and a successful result fills the views through showHomeData. A failure changes
 * nothing, so the last values stay on screen.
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
import com.sydarel.app.roll.http.ApiClient;
import com.sydarel.app.roll.works.classes.ClassesActivity;
import com.sydarel.library.http.core.ResponseHandler;

public class HomeFragment extends Fragment implements ResponseHandler.ResultListener<Home> {

    private TextView lateText;
    private TextView absentsText;
    private TextView leaveText;
    private TextView courseCountText;
    private TextView attendanceCountText;

    /**
     * Failures are ignored, so the previous values stay on screen.
     */
    @Override
    public void onFailure(String msg) { }

    @Override
    public void onSuccess(Home object) {
        showHomeData(object);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_main, container, false);
    }

    private void loadHomeData() {
        // Without a user or academy, no request is sent and the fields keep whatever they already
        // show.
        if (App.user == null || App.user.getAcademy() == null) {
            return;
        }
        ApiClient.getHome(this, App.user.getId(), App.user.getAcademy().getId());
    }

    @Override
    public void onStart() {
        // Runs on every start, so returning to the screen reloads the numbers. onStart comes after
        // onViewCreated, so the text views are bound before a result can arrive.
        loadHomeData();
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lateText = (TextView) view.findViewById(R.id.late);
        absentsText = (TextView) view.findViewById(R.id.absents);
        leaveText = (TextView) view.findViewById(R.id.leave);
        courseCountText = (TextView) view.findViewById(R.id.course_count);
        attendanceCountText = (TextView) view.findViewById(R.id.attendance_count);
        Button actionView = (Button) view.findViewById(R.id.action);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassesActivity.start(getActivity());
            }
        });
    }


    private void showHomeData(Home object) {
        // A null result leaves every view unchanged.
        if (object == null)
            return;

        int late = object.getLateNum();
        int absents = object.getAbsenteeismNum();
        int leave = object.getLeaveNum();
        int course = object.getCourseNum();
        int attendance = object.getSubmitAttendanceNum();

        // Appending to an empty string turns each int into its decimal text, so 3 becomes "3".
        // Calling setText with a bare int would instead treat it as a string resource id.
        lateText.setText(late + "");
        absentsText.setText(absents + "");
        leaveText.setText(leave + "");
        // The course and attendance counts are placed between fixed label text and a unit suffix.
        courseCountText.setText("本学期授课：" + course + "门");
        attendanceCountText.setText("已提交考勤表：" + attendance + "张");
    }
}
