/*
 * Adapts a list of Attendance records for the shared refreshable list. Each record is bound into a
 * MyAttendanceHolder, with a single view type and no rows ahead of the data.
 */
package com.sydarel.app.roll.home.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.sydarel.app.roll.bean.Attendance;
import com.sydarel.app.roll.holder.MyAttendanceHolder;
import com.sydarel.library.recycler.base.BaseRefreshAdapter;
import com.sydarel.library.recycler.base.BaseViewHolder;

import java.util.List;

public class NavAttendanceAdapter extends BaseRefreshAdapter<Attendance> {

    public NavAttendanceAdapter(Activity ctx, List<Attendance> list) {
        super(ctx, list);
    }

    @Override
    protected int getOffset() {
        // No rows come before the data, so a bound position is used directly as the list index.
        return 0;
    }

    @Override
    protected int getRefreshItemViewType(int position) {
        // Every row uses the same holder, so one view type is enough.
        return 0;
    }

    @Override
    protected BaseViewHolder onCreateRefreshViewHolder(ViewGroup parent, int viewType) {
        return new MyAttendanceHolder(mCtx);
    }

    @Override
    protected void onBindRefreshViewHolder(BaseViewHolder holder, int position) {
        holder.refresh(position, mList.get(position));
    }
}
