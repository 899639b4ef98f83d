/*
 * Binds one Attendance record into a list_item_attendance row that shows the update time, a class
 * line, a course line and three counts. The constructor looks up the views once, and bind fills
 * them each time the list reuses the row. A null record leaves the views as they were from the
 * last bind. setItem hands the record to the base holder before any text is written.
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
 * <p>考勤列表的条目展示：显示多个考勤数据的大概信息
 * <ul>
 * <li>显示班级和考勤时间</li>
 * <li>显示迟到，请假，旷课人数</li>
 * </ul>
 * </p>
 */
public class AttendanceDetailViewHolder extends RefreshRecyclerView.RefreshViewHolder<Attendance> {
    /**
     * Looked up in the constructor but never written by bind.
     */
    private final View parentView;
    private final TextView timeText;
    private final TextView classText;
    private final TextView courseNameText;
    private final TextView lateText;
    private final TextView absentText;
    private final TextView leaveText;

    public AttendanceDetailViewHolder(Context context) {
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
            setItem(attendance);
            final String updateTime = attendance.getUpdateTime();
            final String courseName = attendance.getCourseName();
            final String className = attendance.getDmClassName();
            final String courseType = attendance.getCourseType();
            // The class name is used first. When it is null or empty, the course type is used
            // instead, and if both are empty the line reads 班级：--. For example, an empty class
            // name with course type 选修 gives 班级：选修.
            final String classTitle = TextUtils.isEmpty(className) ? courseType : className;
            // A null or empty update time shows as -- rather than a blank.
            timeText.setText(TextUtils.isEmpty(updateTime) ? "--" : updateTime);
            classText.setText("班级：" + (TextUtils.isEmpty(classTitle) ? "--"
                    : classTitle));
            courseNameText.setText("课程：" + (TextUtils.isEmpty(courseName) ? "--"
                    : courseName));
            // Prefixing an empty string turns the count into text. A number passed straight to
            // setText(int) would be read as a string resource id.
            lateText.setText("" + attendance.getLateNum());
            absentText.setText("" + attendance.getAbsenteeismNum());
            leaveText.setText("" + attendance.getLeaveNum());
        }
    }
}
