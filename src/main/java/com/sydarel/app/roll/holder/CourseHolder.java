/*
 * Shows a Course with its logo, a title of class and course name, and three labelled counts; the
 * divider line is hidden on position 1.
 */
package com.sydarel.app.roll.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.bean.Course;
import com.sydarel.library.recycler.base.BaseViewHolder;

public class CourseHolder extends BaseViewHolder<Course> {

    private final TextView mText;
    private final View mLine;
    private SimpleDraweeView mAvatarView;

    private final TextView mLateView;
    private final TextView mLeaveView;
    private final TextView mAbsentsView;

    public CourseHolder(Activity ctx) {
        super(ctx, R.layout.list_item_course);
        mText = (TextView) itemView.findViewById(R.id.item);
        mLine = itemView.findViewById(R.id.line);
        mAvatarView = (SimpleDraweeView) itemView.findViewById(R.id.avatar);

        mLateView = (TextView) itemView.findViewById(R.id.late);
        mLeaveView = (TextView) itemView.findViewById(R.id.leave);
        mAbsentsView = (TextView) itemView.findViewById(R.id.absents);
    }


    @Override
    public void refresh(int position, Course obj) {
        // Runs before the null check, so the divider follows the position even for a null item:
        // position 1 hides it and position 2 shows it.
        mLine.setVisibility(position == 1 ? View.GONE : View.VISIBLE);

        if (obj != null) {
            String className = obj.getClassName();
            if (TextUtils.isEmpty(className)) {
                className = obj.getCourseType();
            }
            String courseName = obj.getCourseName();
            // When both class name and course type are empty, the label 选修课 is used; an empty
            // course name becomes "--".
            String title = (TextUtils.isEmpty(className) ? "选修课" : className)
                    + "  " + (TextUtils.isEmpty(courseName) ? "--" : courseName);
            // Trim turns a title of only spaces into an empty string. For example, class " " and
            // course " " give "     ", which becomes "--" below.
            title = title.trim();
            mText.setText(TextUtils.isEmpty(title) ? "--" : title);

            mAvatarView.setImageURI(obj.getLogo());

            // The late view gets 迟 with the late count, the leave view gets 旷 with the absenteeism
            // count, and the absents view gets 假 with the leave count.
            mLateView.setText("迟" + obj.getLateNum());
            mLeaveView.setText("旷" + obj.getAbsenteeismNum());
            mAbsentsView.setText("假" + obj.getLeaveNum());

        }


    }

}
