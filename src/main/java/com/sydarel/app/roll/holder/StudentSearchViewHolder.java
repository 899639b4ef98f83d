/*
 * Search-result row for a student. bind stores the student as the holder's item and fills in the
 * name, a formatted number-and-class line and the avatar; a null student leaves the row untouched.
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

public class StudentSearchViewHolder extends RefreshRecyclerView.RefreshViewHolder<Student> {

    private final TextView nameView;
    private final TextView studentNoView;
    private final View lineView;
    private final SimpleDraweeView avatarView;

    public StudentSearchViewHolder(Context context) {
        super(context, R.layout.list_item_user_search);
        nameView = itemView.findViewById(R.id.item);
        studentNoView = itemView.findViewById(R.id.student_no);
        lineView = itemView.findViewById(R.id.line);
        avatarView = itemView.findViewById(R.id.avatar);
    }

    @Override
    public void bind(int position, Student student) {
        if (student != null) {
            setItem(student);

            String name = student.getName();
            String nameEn = student.getNameEn();
            String studentNo = student.getStudentNo();
            // Grade and class names are joined with no separator, for example "3" and "A" give
            // "3A"; a null part is appended as the text "null".
            String clazzInfo = student.getGradeName() + student.getClassName();

            // The raw student number and the class text fill the two placeholders of the
            // statistics_item_search string. Unlike the name, an empty number gets no "--"
            // fallback here.
            studentNo = context.getString(R.string.statistics_item_search, studentNo, clazzInfo);

            // Each empty name part shows as "--", so a name "Li" with no English name gives "Li
            // --".
            nameView.setText(String.format("%s %s",
                TextUtils.isEmpty(name) ? "--" : name,
                TextUtils.isEmpty(nameEn) ? "--" : nameEn
            ));
            studentNoView.setText(studentNo);
            avatarView.setImageURI(student.getAvatar());
        }
    }
}
