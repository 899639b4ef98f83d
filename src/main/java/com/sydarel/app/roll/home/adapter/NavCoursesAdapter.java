/*
 * Adapts Course entries into CourseHolder rows with no leading rows. When it binds a row, it tells
 * the holder whether that row is the last entry.
 */
package com.sydarel.app.roll.home.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.sydarel.app.roll.bean.Course;
import com.sydarel.app.roll.holder.CourseHolder;
import com.sydarel.library.recycler.base.BaseRefreshAdapter;
import com.sydarel.library.recycler.base.BaseViewHolder;

import java.util.List;

public class NavCoursesAdapter extends BaseRefreshAdapter<Course> {

    public NavCoursesAdapter(Activity ctx, List<Course> list) {
        super(ctx, list);
    }

    @Override
    protected int getOffset() {
        // Zero leading rows; both the last-item test and the list index in binding subtract this
        // offset.
        return 0;
    }

    @Override
    protected int getRefreshItemViewType(int position) {
        return position;
    }

    @Override
    protected BaseViewHolder onCreateRefreshViewHolder(ViewGroup parent, int viewType) {
        return new CourseHolder(mCtx);
    }

    /**
     * With three courses and offset 0, position 2 equals 3 - 1 + 0 and is bound with flag 1, while
     * positions 0 and 1 get 0; the course itself comes from position minus offset.
     */
    @Override
    protected void onBindRefreshViewHolder(BaseViewHolder holder, int position) {

        // 1 marks the last item of the list
        holder.refresh(position == mList.size()
                       - 1 + getOffset() ? 1 : 0, mList.get(position - getOffset()));

    }

}
