/*
 * Fills the attendance list header with one title line built from an Attendance record. The
 * constructor finds the title and avatar views, but bind writes only the title and does nothing
 * for a null record.
 */
package com.sydarel.app.roll.holder;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.bean.Attendance;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

/**
 * <p>考勤列表头部：
 * <ul>
 * <li>显示班级名和课程名</li>
 * </ul>
 * </p>
 */
public class AttendanceHeaderViewHolder extends RefreshRecyclerView.RefreshViewHolder<Attendance> {
    private final TextView titleText;
    /**
     * Looked up in the constructor but not set by bind.
     */
    private final SimpleDraweeView avatar;

    public AttendanceHeaderViewHolder(Context context) {
        super(context, R.layout.list_item_attendance_header);
        titleText = (TextView) itemView.findViewById(R.id.item);
        avatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
    }

    @Override
    public void bind(final int position, final Attendance attendance) {
        if (attendance != null) {
            String className = attendance.getDmClassName();
            final String courseName = attendance.getCourseName();
            if (TextUtils.isEmpty(className)) {
                className = attendance.getCourseType();
            }
            // The class part falls back to the course type, then to --. The course part is simply
            // dropped when empty, so a class name 一班 with no course name gives 一班 followed by two
            // spaces.
            final String title = (TextUtils.isEmpty(className) ? "--" : className) + "  "
                    + (TextUtils.isEmpty(courseName) ? "" : courseName);
            titleText.setText(title);
        }
    }
}
