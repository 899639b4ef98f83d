/*
 * Adapter for a flat list of courses with no header. Every row is a ClassViewHolder bound to the
 * course at the same position.
 */
package com.sydarel.app.roll.works.classes;

import android.content.Context;
import android.view.ViewGroup;

import com.sydarel.app.roll.holder.ClassViewHolder;
import com.sydarel.app.roll.bean.Course;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

import java.util.List;

/**
 * 我的课程适配器
 */
public class ClassesAdapter extends RefreshRecyclerView.RefreshAdapter<Course> {
    public ClassesAdapter(Context context, List<Course> items, RefreshRecyclerView.OnItemClickListener itemClickListener) {
        super(context, items, itemClickListener);
    }

    @Override
    public int getHeaderCount() {
        return 0;
    }

    @Override
    protected int getContentType(int position) {
        // Every row shares the single view type 0.
        return 0;
    }

    @Override
    protected RefreshRecyclerView.RefreshViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return new ClassViewHolder(context);
    }

    @Override
    protected void bindContentViewHolder(RefreshRecyclerView.RefreshViewHolder viewHolder, int position) {
        // With no header, the position indexes items directly.
        viewHolder.bind(position, items.get(position));
    }
}
