package com.sydarel.app.roll.works.attendance.add;

import android.app.Activity;
import android.view.ViewGroup;

import com.sydarel.app.roll.Constants;
import com.sydarel.app.roll.holder.AttendanceTimeViewHolder;
import com.sydarel.app.roll.holder.StudentStateViewHolder;
import com.sydarel.app.roll.bean.Course;
import com.sydarel.app.roll.bean.Student;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

import java.util.Date;

/**
 * One date header row followed by one row per student of the course.
 */
public class AttendanceAddPresenter extends RefreshRecyclerView.RefreshAdapter<Student> {
    private boolean datePicked;
    private Course course;
    private Date date;

    public AttendanceAddPresenter(Activity context, Course course) {
        super(context, course.getStudents());
        this.course = course;
        // Starts at the current time with the picked flag off, so getPickedDate returns null
        // until a date is set with picked true.
        setDate(new Date(), false);
    }

    @Override
    public int getHeaderCount() {
        return 1;
    }

    @Override
    protected int getContentType(int position) {
        // Position 0 is the date header (type 0); every other position is a student (type 1).
        return position == 0 ? Constants.TYPE_HEADER : Constants.TYPE_ITEM;
    }

    @Override
    protected RefreshRecyclerView.RefreshViewHolder createContentViewHolder(
            ViewGroup parent, int contentType) {
        RefreshRecyclerView.RefreshViewHolder holder;

        switch (contentType) {
            case Constants.TYPE_HEADER:
                holder = new AttendanceTimeViewHolder(context, this);
                break;
            default:
                holder = new StudentStateViewHolder(context, this);
                break;
        }

        return holder;
    }

    @Override
    protected void bindContentViewHolder(RefreshRecyclerView.RefreshViewHolder holder, int position) {
        if(position < getHeaderCount()) {
            holder.bind(position, date);
            return;
        }

        // Student rows are shifted past the header: position 1 binds items[0].
        holder.bind(position, items.get(position - getHeaderCount()));
    }

    /**
     * picked marks the date as chosen by the user; only then does getPickedDate return it.
     */
    public void setDate(Date date, boolean picked) {
        this.date = date;
        this.datePicked = picked;
    }

    // The chosen date, or null when the default date was left unchanged
    public Date getPickedDate() {
        return datePicked ? date : null;
    }
}
