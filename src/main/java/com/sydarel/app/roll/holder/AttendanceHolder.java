/*
 * Binds an Attendance to a list_item_attendance row: class, course and teacher labels, each
 * showing "--" when its value is empty, plus the late, absent and leave counts as bare numbers.
 */
package com.sydarel.app.roll.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sydarel.app.roll.R;
import com.sydarel.app.roll.bean.Attendance;
import com.sydarel.library.recycler.base.BaseViewHolder;

public class AttendanceHolder extends BaseViewHolder<Attendance> {
    private final View mParent;

    private final TextView mClassNameView;
    private final TextView mCourseNameView;
    private final TextView mNameView;

    private final TextView mLateView;
    private final TextView mAbsentsView;
    private final TextView mLeaveView;


    /**
     * Views are looked up once and reused on every refresh; the class label goes to the view with
     * id time, the course to item and the teacher to course_name.
     */
    public AttendanceHolder(Activity ctx) {
        super(ctx, R.layout.list_item_attendance);
        mParent = itemView.findViewById(R.id.parent);
        mClassNameView = (TextView) itemView.findViewById(R.id.time);
        mCourseNameView = (TextView) itemView.findViewById(R.id.item);
        mNameView = (TextView) itemView.findViewById(R.id.course_name);
        mLateView = (TextView) itemView.findViewById(R.id.late);
        mAbsentsView = (TextView) itemView.findViewById(R.id.absents);
        mLeaveView = (TextView) itemView.findViewById(R.id.leave);
    }

    @Override
    public void refresh(int position, Attendance obj) {
        // A null item sets nothing, so the row keeps the texts of its previous binding.
        if (obj != null) {
            String dmClassName = obj.getDmClassName();
            String courseName = obj.getCourseName();
            String username = obj.getUsername();

            mClassNameView.setText("班级：" + (TextUtils.isEmpty(dmClassName) ? "--" : dmClassName));
            mCourseNameView.setText("课程：" + (TextUtils.isEmpty(courseName) ? "--" : courseName));
            mNameView.setText("教师：" + (TextUtils.isEmpty(username) ? "--" : username));

            // Appending an empty string makes the count a String; a count of 2 shows as "2".
            mLateView.setText(obj.getLateNum() + "");
            mAbsentsView.setText(obj.getAbsenteeismNum() + "");
            mLeaveView.setText(obj.getLeaveNum() + "");


        }
    }
}
