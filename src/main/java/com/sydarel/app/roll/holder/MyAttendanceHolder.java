/*
 * Binds an Attendance to a list_item_attendance row showing update time, class, course and the
 * three counts, and opens AttendanceInfoActivity.start for the record when the row is tapped.
 */
package com.sydarel.app.roll.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sydarel.app.roll.R;
import com.sydarel.app.roll.bean.Attendance;
import com.sydarel.app.roll.works.attendance.info.AttendanceInfoActivity;
import com.sydarel.library.recycler.base.BaseViewHolder;

public class MyAttendanceHolder extends BaseViewHolder<Attendance> {
    private final View mParent;

    private final TextView mClassNameView;
    private final TextView mCourseNameView;
    private final TextView mTimeView;

    private final TextView mLateView;
    private final TextView mAbsentsView;
    private final TextView mLeaveView;

    /**
     * Uses the same layout as AttendanceHolder, but puts the class label in item, the course in
     * course_name and the time in time.
     */
    public MyAttendanceHolder(Activity ctx) {
        super(ctx, R.layout.list_item_attendance);
        mParent = itemView.findViewById(R.id.parent);
        mClassNameView = (TextView) itemView.findViewById(R.id.item);
        mCourseNameView = (TextView) itemView.findViewById(R.id.course_name);
        mTimeView = (TextView) itemView.findViewById(R.id.time);
        mLateView = (TextView) itemView.findViewById(R.id.late);
        mAbsentsView = (TextView) itemView.findViewById(R.id.absents);
        mLeaveView = (TextView) itemView.findViewById(R.id.leave);
    }

    @Override
    public void refresh(int position, final Attendance obj) {
        if (obj != null) {
            String updateTime = obj.getUpdateTime();
            String courseName = obj.getCourseName();
            String dmClassName = obj.getDmClassName();
            String courseType = obj.getCourseType();

            // The course type stands in only when the class name is empty and the type is not;
            // with both empty the label shows "--".
            if (TextUtils.isEmpty(dmClassName) && !TextUtils.isEmpty(courseType)) {
                dmClassName = courseType;
            }

            mTimeView.setText(TextUtils.isEmpty(updateTime) ? "--" : updateTime);

            mClassNameView.setText("班级：" + (TextUtils.isEmpty(dmClassName) ? "--" : dmClassName));
            mCourseNameView.setText("课程：" + (TextUtils.isEmpty(courseName) ? "--" : courseName));

            mLateView.setText(obj.getLateNum() + "");
            mAbsentsView.setText(obj.getAbsenteeismNum() + "");
            mLeaveView.setText(obj.getLeaveNum() + "");

            // Set on each refresh so a recycled row opens the record it now shows.
            mParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the item's own class name, not the course-type fallback shown above,
                    // together with its id.
                    AttendanceInfoActivity.start(mCtx, obj.getDmClassName(), obj.getId());
                }
            });
        }
    }
}
