/*
 * Turns an attendance record into a list with one leading row for the record above its student
 * rows. A null record is accepted: the base gets a null list, and the leading row is bound with
 * null. Position 0 uses view type 0 with AttendanceHolder, and later positions use type 1 with
 * AttendanceUserInfoHolder.
 */
package com.sydarel.app.roll.works.info;

import android.app.Activity;
import android.view.ViewGroup;

import com.sydarel.app.roll.bean.Attendance;
import com.sydarel.app.roll.bean.Student;
import com.sydarel.app.roll.holder.AttendanceHolder;
import com.sydarel.app.roll.holder.AttendanceUserInfoHolder;
import com.sydarel.library.recycler.base.BaseRefreshAdapter;
import com.sydarel.library.recycler.base.BaseViewHolder;

public class AttendanceInfoAdapter extends BaseRefreshAdapter<Student> {

    private Attendance mAttendance;

    public AttendanceInfoAdapter(Activity ctx, Attendance attendance) {
        // Unlike AttendanceAdapter, getStudents is called only when attendance is non-null.
        super(ctx, attendance == null ? null : attendance.getStudents());
        mAttendance = attendance;
    }

    @Override
    protected int getOffset() {
        return 1;
    }

    @Override
    protected int getRefreshItemViewType(int position) {
        if (position == 0) {
            // These literal types must match the cases in onCreateRefreshViewHolder, where any
            // type other than 0 falls to the student holder.
            return 0;
        }
        return 1;
    }

    @Override
    protected BaseViewHolder onCreateRefreshViewHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case 0:
                holder = new AttendanceHolder(mCtx);
                break;
            default:
                holder = new AttendanceUserInfoHolder(mCtx);
                break;
        }
        return holder;
    }

    @Override
    protected void onBindRefreshViewHolder(BaseViewHolder holder, int position) {
        if (position < getOffset()) {
            holder.refresh(position, mAttendance);
        } else {
            // With the offset of 1, position 1 binds the first student, mList.get(0).
            holder.refresh(position, mList.get(position - getOffset()));
        }
    }
}
