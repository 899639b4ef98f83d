/*
 * Shows a flat list of students, binding each Student to a StudentSearchViewHolder. There are no
 * header rows and there is one view type, so a position maps straight to an items index; the click
 * listener goes to the base adapter.
 */
package com.sydarel.app.roll.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.sydarel.app.roll.holder.StudentSearchViewHolder;
import com.sydarel.app.roll.bean.Student;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

import java.util.List;

public class StudentAdapter extends RefreshRecyclerView.RefreshAdapter<Student> {

    public StudentAdapter(Context context, List<Student> items, RefreshRecyclerView.OnItemClickListener listener) {
        super(context, items, listener);
    }

    @Override
    public int getHeaderCount() {
        return 0;
    }

    @Override
    protected int getContentType(int position) {
        // One view type lets every row draw from the same holder pool.
        return 0;
    }

    @Override
    protected RefreshRecyclerView.RefreshViewHolder<Student> createContentViewHolder(ViewGroup parent, int viewType) {
        return new StudentSearchViewHolder(context);
    }

    @Override
    protected void bindContentViewHolder(RefreshRecyclerView.RefreshViewHolder holder, int position) {
        // Direct indexing relies on getHeaderCount being 0.
        holder.bind(position, items.get(position));
    }

}
