/*
 * Shows one student in an attendance list: avatar, position, name with English name, and an icon
 * for the student's type, which is hidden for types it does not know.
 */
package com.sydarel.app.roll.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.bean.Student;
import com.sydarel.library.recycler.base.BaseViewHolder;

public class AttendanceUserInfoHolder extends BaseViewHolder<Student> {

    private final TextView mPositionView;
    private final TextView mNameView;
    private final SimpleDraweeView mAvatarView;
    private final ImageView mTypeView;

    public AttendanceUserInfoHolder(Activity ctx) {
        super(ctx, R.layout.list_item_attendance_user_info);
        mPositionView = (TextView) itemView.findViewById(R.id.position);
        mNameView = (TextView) itemView.findViewById(R.id.item);
        mAvatarView = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
        mTypeView = (ImageView) itemView.findViewById(R.id.type);
    }

    @Override
    public void refresh(int position, Student obj) {
        if (obj != null) {
            String name = obj.getName();
            String nameEn = obj.getNameEn();

            mAvatarView.setImageURI(obj.getAvatar());
            // The position is printed as given with a trailing dot, so position 3 reads "3.".
            mPositionView.setText(position + ".");
            mNameView.setText((TextUtils.isEmpty(name) ? "--" : name) + " "
                    + (TextUtils.isEmpty(nameEn) ? "--" : nameEn));

            // Made visible first because a recycled row may still be hidden from a student whose
            // type fell to the default branch.
            mTypeView.setVisibility(View.VISIBLE);
            // Type 1 shows icon_atten_late_press, 2 shows icon_atten_truant_press and 3 shows
            // icon_atten_leave_press; any other value, such as 0, hides the icon.
            switch (obj.getType()) {
                case 1:
                    mTypeView.setImageResource(R.mipmap.icon_atten_late_press);
                    break;
                case 2:
                    mTypeView.setImageResource(R.mipmap.icon_atten_truant_press);
                    break;
                case 3:
                    mTypeView.setImageResource(R.mipmap.icon_atten_leave_press);
                    break;
                default:
                    mTypeView.setVisibility(View.GONE);
                    break;
            }

        }

    }
}
