/*
 * Binds an Attendance record into the shared list_item_attendance layout as a per-course summary
 * with class, course and teacher lines plus three counts. The views are looked up once. bind
 * writes only when the record is not null and, unlike the detail holder, does not call setItem.
 */
package com.sydarel.app.roll.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sydarel.app.roll.R;
import com.sydarel.app.roll.bean.Attendance;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

/**
 * <p>课程考勤情况的条目展示：
 * <ul>
 * <li>显示班级、课程和教师信息</li>
 * <li>显示迟到，请假，旷课人数</li>
 * </ul>
 * </p>
 */
public class AttendanceViewHolder extends RefreshRecyclerView.RefreshViewHolder<Attendance> {
    /**
     * Looked up in the constructor but not written in bind.
     */
    private final View parentView;
    private final TextView timeText;
    private final TextView classText;
    private final TextView courseNameText;
    private final TextView lateText;
    private final TextView absentText;
    private final TextView leaveText;

    public AttendanceViewHolder(Context context) {
        super(context, R.layout.list_item_attendance);
        parentView = itemView.findViewById(R.id.parent);
        timeText = (TextView) itemView.findViewById(R.id.time);
        classText = (TextView) itemView.findViewById(R.id.item);
        courseNameText = (TextView) itemView.findViewById(R.id.course_name);
        lateText = (TextView) itemView.findViewById(R.id.late);
        absentText = (TextView) itemView.findViewById(R.id.absents);
        leaveText = (TextView) itemView.findViewById(R.id.leave);
    }

    @Override
    public void bind(final int position, final Attendance attendance) {
        if (attendance != null) {
            final String className = attendance.getDmClassName();
            final String courseName = attendance.getCourseName();
            final String userName = attendance.getUsername();
            // Here the view with id time carries the class line, the view with id item the course
            // line, and course_name the teacher line. Each empty or null value shows as --.
            timeText.setText("班级：" + (TextUtils.isEmpty(className) ? "--"
                    : className));
            classText.setText("课程：" + (TextUtils.isEmpty(courseName) ? "--"
                    : courseName));
            courseNameText.setText("教师：" + (TextUtils.isEmpty(userName) ? "--"
                    : userName));
            // Concatenating with an empty string hands setText text instead of an int that would
            // be treated as a resource id.
            lateText.setText("" + attendance.getLateNum());
            absentText.setText("" + attendance.getAbsenteeismNum());
            leaveText.setText("" + attendance.getLeaveNum());
        }
    }
}
