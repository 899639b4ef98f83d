/*
 * Turns a course into a list with one header row for the course above its student rows. getOffset
 * reports that single leading row. Position 0 gets a header holder bound to the course, and later
 * positions get a student-state holder that is also handed this adapter.
 */
package com.sydarel.app.roll.works.attendance;

import android.app.Activity;
import android.view.ViewGroup;

import com.sydarel.app.roll.Constants;
import com.sydarel.app.roll.bean.Course;
import com.sydarel.app.roll.bean.Student;
import com.sydarel.app.roll.holder.AttendanceTopHolder;
import com.sydarel.app.roll.holder.UserAttendanceStateHolder;
import com.sydarel.library.recycler.base.BaseRefreshAdapter;
import com.sydarel.library.recycler.base.BaseViewHolder;

public class AttendanceAdapter extends BaseRefreshAdapter<Student> {

    private Course mCourse;

    /**
     * course must not be null, because getStudents is called on it directly.
     */
    public AttendanceAdapter(Activity ctx, Course course) {
        super(ctx, course.getStudents());
        mCourse = course;
    }

    @Override
    protected int getOffset() {
        return 1;
    }

    @Override
    protected int getRefreshItemViewType(int position) {
        // Only position 0 is the header, whatever mCourse holds.
        if (position == 0) {
            return Constants.TYPE_HEADER;
        }
        return Constants.TYPE_ITEM;
    }

    @Override
    protected BaseViewHolder onCreateRefreshViewHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case Constants.TYPE_HEADER:
                holder = new AttendanceTopHolder(mCtx);
                break;
            default:
                holder = new UserAttendanceStateHolder(mCtx, this);
                break;
        }
        return holder;
    }

    @Override
    protected void onBindRefreshViewHolder(BaseViewHolder holder, int position) {
        if (position < getOffset()) {
            holder.refresh(position, mCourse);
        } else {
            // Positions are shifted past the header: position 3, minus offset 1, binds
            // mList.get(2).
            holder.refresh(position, mList.get(position - getOffset()));
        }
    }
}
