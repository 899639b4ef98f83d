/*
 * Binds a Course into a list_item_course row with a title of class and course name, the course
 * logo and three counts, each with a one-character prefix. The divider line is toggled by list
 * position before the null check, so it is set even for a null course.
 */
package com.sydarel.app.roll.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.bean.Course;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

/**
 * <p>课程列表的条目展示：
 * <ul>
 * <li>显示课程名称</li>
 * <li>显示统计人数的信息</li>
 * <li>显示课程Logo</li>
 * </ul>
 * </p>
 */
public class CourseViewHolder extends RefreshRecyclerView.RefreshViewHolder<Course> {
    /**
     * 班级和课程名称
     */
    private final TextView titleText;
    /**
     * Divider view, hidden only at position 1.
     */
    private final View line;
    private SimpleDraweeView avatar;
    /**
     * 迟到人数
     */
    private final TextView lateText;
    /**
     * 旷课人数
     */
    private final TextView leaveText;
    /**
     * 请假人数
     */
    private final TextView absentText;

    public CourseViewHolder(Context context) {
        super(context, R.layout.list_item_course);
        titleText = (TextView) itemView.findViewById(R.id.item);
        line = itemView.findViewById(R.id.line);
        avatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
        lateText = (TextView) itemView.findViewById(R.id.late);
        leaveText = (TextView) itemView.findViewById(R.id.leave);
        absentText = (TextView) itemView.findViewById(R.id.absents);
    }

    @Override
    public void bind(final int position, final Course course) {
        // Position 1 hides the divider and every other position shows it. This runs on every bind,
        // so a recycled row never keeps an old visibility.
        line.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
        if (course != null) {
            final String className = course.getClassName();
            // When both the class name and the course type are empty, the class part becomes 选修课
            // rather than --. For example, an empty name and type with course 英语 gives 选修课  英语.
            final String classTitle = TextUtils.isEmpty(className) ? course
                    .getCourseType() : className;
            final String courseName = course.getCourseName();
            String title = (TextUtils.isEmpty(classTitle) ? "选修课" : classTitle)
                    + "  "
                    + (TextUtils.isEmpty(courseName) ? "--" : courseName)
                    + "";
            titleText.setText(TextUtils.isEmpty(title.trim()) ? "--"
                    : title.trim());
            avatar.setImageURI(course.getLogo());
            // The late view shows 迟 with the late count, the leave view shows 旷 with the
            // absenteeism count, and the absents view shows 假 with the leave count.
            lateText.setText("迟" + course.getLateNum());
            leaveText.setText("旷" + course.getAbsenteeismNum());
            absentText.setText("假" + course.getLeaveNum());
        }
    }
}
