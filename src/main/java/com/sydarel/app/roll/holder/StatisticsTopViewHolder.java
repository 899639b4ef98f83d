/*
 * Writes a student's name, student number and class into one text line, using the
 * statistics_item_top string resource with three arguments. Nothing is written for a null student.
 */
package com.sydarel.app.roll.holder;

import android.content.Context;
import android.widget.TextView;

import com.sydarel.app.roll.R;
import com.sydarel.app.roll.bean.Student;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

/**
 * <p>显示学生姓名、学号和班级信息</p>
 */
public class StatisticsTopViewHolder extends RefreshRecyclerView.RefreshViewHolder<Student> {
    public final TextView nameText;

    public StatisticsTopViewHolder(Context context, RefreshRecyclerView.RefreshAdapter adapter) {
        super(context, R.layout.list_item_statistics_top, adapter);
        nameText = (TextView) itemView.findViewById(R.id.name);
    }

    @Override
    public void bind(int position, Student student) {
        if (student != null) {
            // There are no empty checks here, so a null part is joined as the word null. For
            // example, a missing English name adds null after the space.
            final String name = student.getName() + " " + student.getNameEn();
            final String studentNo = student.getStudentNo();
            final String classInfo = student.getGradeName() + " " + student.getClassName();
            String text = context.getString(R.string.statistics_item_top, name, studentNo, classInfo);
            nameText.setText(text);
        }
    }
}
