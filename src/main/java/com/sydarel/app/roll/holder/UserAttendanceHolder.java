/*
 * Shows a student read-only, with avatar, position, name and English name, and three counts with
 * short labels.
 */
package com.sydarel.app.roll.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.bean.Student;
import com.sydarel.library.recycler.base.BaseViewHolder;

public class UserAttendanceHolder extends BaseViewHolder<Student> {

    private final TextView mNameView;
    private final View mLine;
    private final TextView mPositionView;

    private final TextView mLateView;
    private final TextView mLeaveView;
    private final TextView mAbsentsView;
    private final SimpleDraweeView mAvatarView;

    public UserAttendanceHolder(Activity ctx) {
        super(ctx, R.layout.list_item_user_attendance);
        mNameView = (TextView) itemView.findViewById(R.id.item);
        mLine = itemView.findViewById(R.id.line);
        mPositionView = (TextView) itemView.findViewById(R.id.position);

        mLateView = (TextView) itemView.findViewById(R.id.late);
        mLeaveView = (TextView) itemView.findViewById(R.id.leave);
        mAbsentsView = (TextView) itemView.findViewById(R.id.absents);
        mAvatarView = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
    }

    @Override
    public void refresh(int position, Student obj) {
        if (obj != null) {
            String name = obj.getName();
            String nameEn = obj.getNameEn();

            // A blank name or English name each becomes "--"; a student with name "A" and no
            // English name shows "A --".
            mNameView.setText((TextUtils.isEmpty(name) ? "--" : name)
                    + " " + (TextUtils.isEmpty(nameEn) ? "--" : nameEn));
            mAvatarView.setImageURI(obj.getAvatar());
            // Position 5 prints as "5.".
            mPositionView.setText(position + ".");
            // Same pairing as CourseHolder: the late view gets 迟 plus the late count, the leave
            // view gets 旷 plus the absenteeism count, and the absents view gets 假 plus the leave
            // count. A count of 0 shows as 迟0.
            mLateView.setText("迟" + obj.getLateNum());
            mLeaveView.setText("旷" + obj.getAbsenteeismNum());
            mAbsentsView.setText("假" + obj.getLeaveNum());
        }
    }
}
