/*
 * Shows a read-only student row with position, name and English name, student number, avatar and
 * one icon for the attendance type. bind makes the icon visible, then picks the image for type 1,
 * 2 or 3 or hides it for any other type. A null student leaves the row as it was.
 */
package com.sydarel.app.roll.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.bean.Student;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

/**
 * <p>学生考勤条目：
 * <ul>
 * <li>根据考勤结果的状态显示不同颜色的小图标</li>
 * <li>显示头像</li>
 * </ul>
 * </p>
 */
public class UserInfoViewHolder extends RefreshRecyclerView.RefreshViewHolder<Student> {
    private final TextView positionText;
    private final TextView nameText;
    private final TextView studentNoText;
    private final SimpleDraweeView avatar;
    private final ImageView typeIcon;

    public UserInfoViewHolder(Context context) {
        super(context, R.layout.list_item_attendance_user_info);
        positionText = (TextView) itemView.findViewById(R.id.position);
        nameText = (TextView) itemView.findViewById(R.id.item);
        studentNoText = (TextView) itemView.findViewById(R.id.student_no);
        avatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
        typeIcon = (ImageView) itemView.findViewById(R.id.type);
    }

    @Override
    public void bind(final int position, Student userInfo) {
        if (userInfo != null) {
            final String name = userInfo.getName();
            final String studentNo = userInfo.getStudentNo();
            final String nameEn = userInfo.getNameEn();
            avatar.setImageURI(userInfo.getAvatar());
            // The position is printed as given followed by a dot.
            positionText.setText(position + ".");
            // Each name part falls back to -- separately, so a missing English name gives the name
            // followed by a space and --.
            nameText.setText((TextUtils.isEmpty(name) ? "--" : name) + " "
                    + (TextUtils.isEmpty(nameEn) ? "--" : nameEn));
            studentNoText.setText(TextUtils.isEmpty(studentNo) ? "--"
                    : studentNo);
            // Reset to visible on every bind, so a row recycled from the hidden state shows its
            // icon again.
            typeIcon.setVisibility(View.VISIBLE);
            switch (userInfo.getType()) {
                case 1:// 迟到
                    typeIcon.setImageResource(R.mipmap.icon_atten_late_press);
                    break;
                // Type 2 uses the truant icon here, and type 3 uses the leave icon.
                case 2:// 旷
                    typeIcon.setImageResource(R.mipmap.icon_atten_truant_press);
                    break;
                case 3:// 请假
                    typeIcon.setImageResource(R.mipmap.icon_atten_leave_press);
                    break;
                // Any other type, including 0, hides the icon.
                default:
                    typeIcon.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
