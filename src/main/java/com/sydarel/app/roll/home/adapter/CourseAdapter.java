/*
 * Lists courses with no header rows, using a CourseViewHolder for every row. Each holder is told
 * whether its row is the last course.
 */
package com.sydarel.app.roll.home.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.sydarel.app.roll.holder.CourseViewHolder;
import com.sydarel.app.roll.bean.Course;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

import java.util.List;

public class CourseAdapter extends RefreshRecyclerView.RefreshAdapter<Course> {

    public CourseAdapter(Activity activity, List<Course> items) {
        super(activity, items);
    }

    @Override
    public int getHeaderCount() {
        return 0;
    }

    @Override
    protected int getContentType(int position) {
        // Each position gets its own view type, so RecyclerView keeps a separate holder pool per
        // position and never reuses one row's holder for another; createContentViewHolder ignores
        // the type.
        return position;
    }

    @Override
    protected RefreshRecyclerView.RefreshViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return new CourseViewHolder(context);
    }

    @Override
    protected void bindContentViewHolder(RefreshRecyclerView.RefreshViewHolder holder, int position) {
        // 1 marks the last item
        holder.bind(position == items.size() - 1 + getHeaderCount() ? 1 : 0, items.get(position - getHeaderCount()));
    }

}
