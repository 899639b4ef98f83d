/*
 * Shows one Statistics record in the list_item_attendance layout as three labelled text lines and
 * three counts. The constructor finds the views once. bind writes them only for a non-null record
 * and stores nothing else.
 */
package com.sydarel.app.roll.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sydarel.app.roll.R;
import com.sydarel.app.roll.bean.Statistics;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

/**
 * <p>考勤统计列表的条目展示：
 * <ul>
 * <li>显示课程和老师信息</li>
 * <li>显示迟到，请假，旷课人数</li>
 * </ul>
 * </p>
 */
public class StatisticsAttendanceViewHolder extends RefreshRecyclerView.RefreshViewHolder<Statistics> {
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

    public StatisticsAttendanceViewHolder(Context context) {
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
    public void bind(int position, Statistics statistics) {
        if (statistics != null) {
            final String courseType = statistics.getCourseType();
            final String courseName = statistics.getCourseName();
            final String userName = statistics.getUserName();
            // The 班级 line is filled from the course type, not from a class name. A null or empty
            // value shows --.
            timeText.setText("班级：" + (TextUtils.isEmpty(courseType) ? "--"
                    : courseType));
            // The course line goes into the item view and the teacher line into course_name, each
            // falling back to --.
            classText.setText("课程：" + (TextUtils.isEmpty(courseName) ? "--"
                    : courseName));
            courseNameText.setText("教师：" + (TextUtils.isEmpty(userName) ? "--"
                    : userName));
            // Empty-string concatenation gives setText text instead of an int resource id.
            lateText.setText("" + statistics.getLate());
            absentText.setText("" + statistics.getAbsenteeism());
            leaveText.setText("" + statistics.getLeave());
        }
    }
}
