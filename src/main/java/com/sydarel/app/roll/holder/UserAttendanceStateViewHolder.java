/*
 * Lets a teacher mark one student's attendance in a row with three toggle icons. bind shows the
 * name, student number, avatar and position, then selects the icon that matches the student's
 * type. Each icon's click flips its own selection, writes the new type back to the Student and
 * sends it through the adapter cast to AttendanceEditPresenter. It then asks the adapter to
 * redraw, and the rebind runs setState, which leaves only the icon for the new type selected. The
 * adapter must be an AttendanceEditPresenter, or the cast in bind fails.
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
import com.sydarel.app.roll.works.attendance.edit.AttendanceEditPresenter;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

/**
 * <p>学生考勤条目的展示：
 * <ul>
 * <li>显示状态按钮，有3种状态，点击后立即更新考勤状态{@link AttendanceEditPresenter}</li>
 * <li>显示头像</li>
 * </ul>
 * </p>
 */
public class UserAttendanceStateViewHolder extends RefreshRecyclerView.RefreshViewHolder<Student> {
    private final TextView nameText;
    private final TextView studentNoText;
    private final View line;
    private final TextView positionText;
    private final ImageView lateIcon;
    private final ImageView leaveIcon;
    private final ImageView absentIcon;
    private final SimpleDraweeView avatar;

    public UserAttendanceStateViewHolder(Context context, RefreshRecyclerView.RefreshAdapter adapter) {
        super(context, R.layout.list_item_user_attendance_state, adapter);
        nameText = (TextView) itemView.findViewById(R.id.item);
        studentNoText = (TextView) itemView.findViewById(R.id.student_no);
        line = itemView.findViewById(R.id.line);
        positionText = (TextView) itemView.findViewById(R.id.position);

        lateIcon = (ImageView) itemView.findViewById(R.id.late);
        leaveIcon = (ImageView) itemView.findViewById(R.id.leave);
        absentIcon = (ImageView) itemView.findViewById(R.id.absents);
        avatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
    }

    private void resetStates() {
        // 清除所有考勤状态按钮的选中状态
        lateIcon.setSelected(false);
        leaveIcon.setSelected(false);
        absentIcon.setSelected(false);
    }

    /**
     * Selects at most one icon: 1 the late icon, 2 the leave icon and 3 the absents icon. Any
     * other value, such as 0, leaves all three cleared because resetStates runs first.
     */
    private void setState(int type) {
        resetStates();
        // 打开对应的条目考勤状态
        switch (type) {
            case 1:// 迟到
                lateIcon.setSelected(true);
                break;
            case 2:
                leaveIcon.setSelected(true);
                break;
            case 3:
                absentIcon.setSelected(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void bind(final int position, final Student student) {
        if (student != null) {
            // Cast once per bind and captured by the three click listeners below.
            final AttendanceEditPresenter presenter = (AttendanceEditPresenter) getRefreshAdapter();
            final String name = student.getName();
            final String nameEn = student.getNameEn();
            final String studentNo = student.getStudentNo();
            nameText.setText((TextUtils.isEmpty(name) ? "--" : name) + " "
                    + (TextUtils.isEmpty(nameEn) ? "--" : nameEn));
            studentNoText.setText(TextUtils.isEmpty(studentNo) ? "--"
                    : studentNo);
            avatar.setImageURI(student.getAvatar());
            // The position passed to bind is printed as given with a dot, so 3 shows as 3.
            positionText.setText(position + ".");

            // Selection is set from the stored type before the listeners are attached. The
            // listeners are replaced on every bind, so they always refer to the current student.
            setState(student.getType());
            lateIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 控制显示条目状态
                    boolean selected = lateIcon.isSelected();
                    // The old state, read just above, decides the new type: a selected icon clears
                    // to 0, and an unselected one sets 1.
                    lateIcon.setSelected(!selected);

                    //设置考勤结果状态
                    int type = selected ? 0 : 1;
                    // The Student is updated before the request, so the rebind below shows the new
                    // type. For example, tapping late while leave is selected sets type 1, and
                    // setState then deselects leave.
                    student.setType(type);
                    // Every tap sends the detail id and the new type at once. A tap that clears
                    // the state sends 0.
                    presenter.putStatus(student.getAttendanceDetailId(), type);
                    // 刷新列表
                    getRefreshAdapter().notifyDataSetChanged();
                }
            });
            // Follows the same pattern as the late icon, using type 2.
            leaveIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 控制显示条目状态
                    boolean selected = leaveIcon.isSelected();
                    leaveIcon.setSelected(!selected);

                    //设置考勤结果状态
                    int type = selected ? 0 : 2;
                    student.setType(type);
                    presenter.putStatus(student.getAttendanceDetailId(), type);
                    // 刷新列表
                    getRefreshAdapter().notifyDataSetChanged();
                }
            });
            // Follows the same pattern, using type 3.
            absentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean selected = absentIcon.isSelected();
                    absentIcon.setSelected(!selected);

                    //设置考勤结果状态
                    int type = selected ? 0 : 3;
                    student.setType(type);
                    presenter.putStatus(student.getAttendanceDetailId(), type);
                    // 刷新列表
                    getRefreshAdapter().notifyDataSetChanged();
                }
            });
        }
    }
}
