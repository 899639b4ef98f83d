/*
 * Binds a Statistics record into list_item_statistics with the course name as title, a subtitle
 * from a string resource and three prefixed counts. The view fields are public and set once in the
 * constructor, and bind leaves them untouched for a null record.
 */
package com.sydarel.app.roll.holder;

import android.content.Context;
import android.widget.TextView;

import com.sydarel.app.roll.R;
import com.sydarel.app.roll.bean.Statistics;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

/**
 * <p>课程的统计情况：
 * <ul>
 * <li>显示课程名称、类型和教师</li>
 * <li>显示迟到，旷课，请假次数</li>
 * </ul>
 * </p>
 */
public class StatisticsViewHolder extends RefreshRecyclerView.RefreshViewHolder<Statistics> {
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView lateText;
    public final TextView leaveText;
    public final TextView absentText;

    public StatisticsViewHolder(Context context, RefreshRecyclerView.RefreshAdapter adapter) {
        super(context, R.layout.list_item_statistics, adapter);
        titleText = (TextView) itemView.findViewById(R.id.title);
        subtitleText = (TextView) itemView.findViewById(R.id.subtitle);
        lateText = (TextView) itemView.findViewById(R.id.late);
        leaveText = (TextView) itemView.findViewById(R.id.leave);
        absentText = (TextView) itemView.findViewById(R.id.absents);
    }

    @Override
    public void bind(int position, Statistics statistics) {
        if (statistics != null) {
            final String courseName = statistics.getCourseName();
            final String courseType = statistics.getCourseType();
            final String userName = statistics.getUserName();
            // 课程名称
            titleText.setText(courseName);
            // Course type and user name fill the two placeholders of statistics_item_sub, with no
            // fallback for empty values.
            String subtitle = context.getString(R.string.statistics_item_sub, courseType, userName);
            subtitleText.setText(subtitle);
            // Each count gets a one-character prefix: 迟 for late, 旷 for absenteeism and 假 for
            // leave.
            lateText.setText("迟" + statistics.getLate());
            absentText.setText("旷" + statistics.getAbsenteeism());
            leaveText.setText("假" + statistics.getLeave());
        }
    }
}
