/*
 * Shows a list of Attendance records with one row per record and no header rows, so each list
 * position equals an index into items. Every row has a single view type and uses an
 * AttendanceDetailViewHolder. The click listener is handed to the base adapter.
 */
package com.sydarel.app.roll.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.sydarel.app.roll.holder.AttendanceDetailViewHolder;
import com.sydarel.app.roll.bean.Attendance;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

import java.util.List;

public class AttendanceAdapter extends RefreshRecyclerView.RefreshAdapter<Attendance> {

    public AttendanceAdapter(Context context, List<Attendance> datas, RefreshRecyclerView.OnItemClickListener itemClickListener) {
        super(context, datas, itemClickListener);
    }

    @Override
    protected int getContentType(int position) {
        return 0;
    }

    @Override
    protected RefreshRecyclerView.RefreshViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return new AttendanceDetailViewHolder(context);
    }

    @Override
    protected void bindContentViewHolder(RefreshRecyclerView.RefreshViewHolder holder, int position) {
        // Indexing items by the raw position only works because getHeaderCount returns 0; adding a
        // header row would shift every row by one.
        holder.bind(position, items.get(position));
    }

    @Override
    public int getHeaderCount() {
        return 0;
    }

}
