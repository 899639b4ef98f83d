/*
 * Turns one Attendance into a list whose row 0 is a header bound to the attendance and whose
 * remaining rows are its students. Students from later pages are appended to items by the
 * activity, while the header object stays fixed.
 */
package com.sydarel.app.roll.works.attendance.info;

import android.app.Activity;
import android.view.ViewGroup;

import com.sydarel.app.roll.Constants;
import com.sydarel.app.roll.holder.AttendanceViewHolder;
import com.sydarel.app.roll.holder.UserInfoViewHolder;
import com.sydarel.app.roll.bean.Attendance;
import com.sydarel.app.roll.bean.Student;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

/**
 * 考勤详情适配器
 */
public class AttendanceInfoAdapter extends RefreshRecyclerView.RefreshAdapter<Student> {
    /**
     * Used only for the header row. It may be null for the placeholder adapter.
     */
    private Attendance attendance;

    public AttendanceInfoAdapter(Activity activity, Attendance attendance) {
        // A null attendance gives the base adapter a null item list. The header row is still
        // counted.
        super(activity, attendance == null ? null : attendance.getStudents());
        this.attendance = attendance;
    }

    @Override
    public int getHeaderCount() {
        return 1;
    }

    @Override
    protected int getContentType(int position) {
        return position == 0 ? Constants.TYPE_HEADER : Constants.TYPE_ITEM;
    }

    @Override
    protected RefreshRecyclerView.RefreshViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return viewType == Constants.TYPE_HEADER
                ? new AttendanceViewHolder(context)
                : new UserInfoViewHolder(context);
    }

    @Override
    protected void bindContentViewHolder(RefreshRecyclerView.RefreshViewHolder viewHolder, int position) {
        // Position 0 binds the attendance. Any other position binds the student one place earlier,
        // for example position 3 binds items.get(2).
        if (position < getHeaderCount()) {
            viewHolder.bind(position, attendance);
        } else {
            viewHolder.bind(position, items.get(position - getHeaderCount()));
        }
    }
}
