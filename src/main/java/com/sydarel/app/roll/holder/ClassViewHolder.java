/*
 * Shows one Course as a single title line of class and course name in list_item_classse. bind
 * stores the course with setItem and writes nothing for null.
 */
package com.sydarel.app.roll.holder;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.sydarel.app.roll.R;
import com.sydarel.app.roll.bean.Course;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

/**
 * <p>班级部分条目展示：
 * <ul>
 * <li>展示班级和课程的标题信息</li>
 * </ul>
 * </p>
 */
public class ClassViewHolder extends RefreshRecyclerView.RefreshViewHolder<Course> {
    /**
     * 班级和课程名称
     */
    private final TextView titleText;

    public ClassViewHolder(Context context) {
        super(context, R.layout.list_item_classse);
        titleText = (TextView) itemView.findViewById(R.id.item);
    }

    @Override
    public void bind(final int position, final Course course) {
        if (course != null) {
            setItem(course);
            final String courseType = course.getCourseType();
            final String courseName = course.getCourseName();
            final String className = course.getClassName();
            // The class part uses the class name, else the course type, else --. The course part
            // uses the course name, else --. For example, an empty class with type 必修 and course
            // 数学 gives 必修  数学.
            final String classTitle = TextUtils.isEmpty(className) ? courseType : className;
            String title = (TextUtils.isEmpty(classTitle) ? "--" : classTitle) + "  " +
                    (TextUtils.isEmpty(courseName) ? "--" : courseName);
            titleText.setText(title);
        }
    }
}
