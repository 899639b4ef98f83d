/*
 * Read-only attendance summary row. bind fills in the student's name with "--" for empty parts,
 * the number or "--", the avatar, the list position and three counters that each carry a
 * one-character label. A null student leaves the row as it was.
 */
package com.sydarel.app.roll.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.bean.Student;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

public class StudentViewHolder extends RefreshRecyclerView.RefreshViewHolder<Student> {

    private final TextView nameView;
    private final TextView studentNoView;
    private final View lineView;

    private final TextView positionView;

    private final TextView lateView;
    private final TextView leaveView;
    private final TextView absentsView;

    private final SimpleDraweeView avatarView;

    public StudentViewHolder(Context context) {
        super(context, R.layout.list_item_user_attendance);
        nameView = itemView.findViewById(R.id.item);
        studentNoView = itemView.findViewById(R.id.student_no);
        lineView = itemView.findViewById(R.id.line);

        positionView = itemView.findViewById(R.id.position);

        lateView = itemView.findViewById(R.id.late);
        leaveView = itemView.findViewById(R.id.leave);
        absentsView = itemView.findViewById(R.id.absents);

        avatarView = itemView.findViewById(R.id.avatar);
    }

    @Override
    public void bind(int position, Student student) {
        if (student != null) {
            String name = student.getName();
            String nameEn = student.getNameEn();
            String studentNo = student.getStudentNo();

            nameView.setText(String.format("%s %s",
                TextUtils.isEmpty(name) ? "--" : name,
                TextUtils.isEmpty(nameEn) ? "--" : nameEn
            ));
            // An empty or null student number shows as "--".
            studentNoView.setText(TextUtils.isEmpty(studentNo) ? "--" : studentNo);
            avatarView.setImageURI(student.getAvatar());
            // The position is shown as passed in plus a dot, for example 5 gives "5.".
            positionView.setText(position + ".");

            // Each count is appended to its label through string concatenation, for example a late
            // count of 2 gives "迟2", and whatever the getter returns is printed as text.
            lateView.setText("迟" + student.getLateNum());
            leaveView.setText("旷" + student.getAbsenteeismNum());
            absentsView.setText("假" + student.getLeaveNum());
        }
    }
}
