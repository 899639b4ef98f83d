/*
 * Attendance-taking row that shows the name, number, avatar and position, plus three toggle icons
 * for late, leave and absent. Icon selection mirrors the student's type: 1, 2 and 3 select one
 * icon each, and any other value selects none. Tapping an icon writes the new type back to the
 * student and calls notifyDataSetChanged on the adapter given to the constructor. Every row then
 * rebinds and redraws its icons from the types, which leaves at most one icon selected per row.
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

public class StudentStateViewHolder extends RefreshRecyclerView.RefreshViewHolder<Student> {

    private final TextView nameView;
    private final TextView studentNoView;
    private final View lineView;

    private final TextView positionView;

    private final ImageView lateView;
    private final ImageView leaveView;
    private final ImageView absentsView;

    private final SimpleDraweeView avatarView;

    /**
     * The adapter goes to the superclass so that getRefreshAdapter can return it to the click
     * handlers.
     */
    public StudentStateViewHolder(Context context, RefreshRecyclerView.RefreshAdapter adapter) {
        super(context, R.layout.list_item_user_attendance_state, adapter);
        nameView = itemView.findViewById(R.id.item);
        studentNoView = itemView.findViewById(R.id.student_no);
        lineView = itemView.findViewById(R.id.line);

        positionView = itemView.findViewById(R.id.position);

        lateView = itemView.findViewById(R.id.late);
        leaveView = itemView.findViewById(R.id.leave);
        absentsView = itemView.findViewById(R.id.absents);

        avatarView = itemView.findViewById(R.id.avatar);
    }

    /**
     * All three icons are cleared before one is selected, so a recycled view does not keep an
     * earlier student's mark.
     */
    private void resetSelection() {
        lateView.setSelected(false);
        leaveView.setSelected(false);
        absentsView.setSelected(false);
    }

    /**
     * For example, type 2 selects only the leave icon; 0 or an unknown value leaves all three
     * cleared.
     */
    private void selectType(int type) {
        resetSelection();
        switch (type) {
            case 1:
                lateView.setSelected(true);
                break;
            case 2:
                leaveView.setSelected(true);
                break;
            case 3:
                absentsView.setSelected(true);
                break;
        }
    }

    @Override
    public void bind(int position, final Student student) {
        if (student != null) {
            String name = student.getName();
            String nameEn = student.getNameEn();
            String studentNo = student.getStudentNo();

            nameView.setText(String.format("%s %s",
                    TextUtils.isEmpty(name) ? "--" : name,
                    TextUtils.isEmpty(nameEn) ? "--" : nameEn
            ));
            studentNoView.setText(TextUtils.isEmpty(studentNo) ? "--" : studentNo);
            avatarView.setImageURI(student.getAvatar());
            // The position is shown exactly as passed in, followed by a dot.
            positionView.setText(position + ".");

            selectType(student.getType());

            // Listeners are replaced on every bind and capture the student just bound, so a
            // recycled row edits the student it currently shows.
            lateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a selected icon sets type 0. Tapping an unselected one sets its own
                    // type even if another icon was selected: tapping leave after late changes the
                    // type from 1 to 2, and the rebind then clears the late icon.
                    boolean selected = lateView.isSelected();
                    lateView.setSelected(!selected);
                    if (selected) {
                        student.setType(0);
                    } else {
                        student.setType(1);
                    }
                    // A full data-set refresh rebinds this row from the new type, and every other
                    // row along with it.
                    getRefreshAdapter().notifyDataSetChanged();
                }
            });

            leaveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean selected = leaveView.isSelected();
                    leaveView.setSelected(!selected);
                    if (selected) {
                        student.setType(0);
                    } else {
                        student.setType(2);
                    }
                    getRefreshAdapter().notifyDataSetChanged();
                }
            });

            absentsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean selected = absentsView.isSelected();
                    absentsView.setSelected(!selected);
                    if (selected) {
                        student.setType(0);
                    } else {
                        student.setType(3);
                    }
                    getRefreshAdapter().notifyDataSetChanged();
                }
            });
        }
    }
}
