/*
 * Fills the attendance header row from a Course: one line of class and course name, and the course
 * logo in the image view.
 */
package com.sydarel.app.roll.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.bean.Course;
import com.sydarel.library.recycler.base.BaseViewHolder;

public class AttendanceTopHolder extends BaseViewHolder<Course> {

    private final TextView mTextView;
    private final SimpleDraweeView mAvatarView;

    public AttendanceTopHolder(Activity ctx) {
        super(ctx, R.layout.list_item_attendance_header);
        mTextView = (TextView) itemView.findViewById(R.id.item);
        mAvatarView = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
    }

    @Override
    public void refresh(int position, Course obj) {
        if (obj != null) {
            String className = obj.getClassName();
            String courseName = obj.getCourseName();


            // An empty class name falls back to the course type. For example, an empty class, type
            // "T" and course "C" give "T  C"; with all three empty the text is "--  ".
            if (TextUtils.isEmpty(className)) {
                className = obj.getCourseType();
            }

            mTextView.setText((TextUtils.isEmpty(className) ? "--" : className)
                    + "  " + (TextUtils.isEmpty(courseName) ? "" : courseName));

            mAvatarView.setImageURI(obj.getLogo());
        }
    }
}
