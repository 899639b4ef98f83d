/*
 * Lists a Course as "class  course", using the course type when the class name is empty and "--"
 * for blank parts; tapping the text opens AttendanceActivity.attendance for that course.
 */
package com.sydarel.app.roll.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sydarel.app.roll.R;
import com.sydarel.app.roll.bean.Course;
import com.sydarel.app.roll.works.attendance.AttendanceActivity;
import com.sydarel.library.recycler.base.BaseViewHolder;

public class ClassesHolder extends BaseViewHolder<Course> {

    private final TextView mText;

    public ClassesHolder(Activity ctx) {
        super(ctx, R.layout.list_item_classse);
        mText = (TextView) itemView.findViewById(R.id.item);
    }

    @Override
    public void refresh(int position, final Course obj) {
        if (obj != null) {
            String courseType = obj.getCourseType();
            String courseName = obj.getCourseName();
            String className = obj.getClassName();

            if (TextUtils.isEmpty(className)) {
                className = courseType;
            }
            mText.setText((TextUtils.isEmpty(className) ? "--" : className)
                    + "  " + (TextUtils.isEmpty(courseName) ? "--" : courseName));

            // Set on every refresh, replacing the old listener, so a recycled row opens the course
            // it now shows.
            mText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AttendanceActivity.attendance(mCtx, obj);
                }
            });
        }
    }
}
