/*
 * Adapter for the detail screen of one statistics entry. Row 0 is a header bound to the Statistics
 * entry, and each later row is a StatisticsInfo record.
 */
package com.sydarel.app.roll.works.statistics;

import android.content.Context;
import android.view.ViewGroup;

import com.sydarel.app.roll.Constants;
import com.sydarel.app.roll.holder.StatisticsAttendanceViewHolder;
import com.sydarel.app.roll.holder.StatisticsInfoViewHolder;
import com.sydarel.app.roll.bean.Statistics;
import com.sydarel.app.roll.bean.StatisticsInfo;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

import java.util.List;

/**
 * 教师统计考勤列表
 */
public class StatisticsItemAdapter extends RefreshRecyclerView.RefreshAdapter<StatisticsInfo> {

	/**
	 * Header object, fixed at construction. It is the entry passed to the screen.
	 */
	private Statistics statistics;

	public StatisticsItemAdapter(Context context, Statistics statistics, List<StatisticsInfo> items, RefreshRecyclerView.OnItemClickListener itemClickListener) {
		super(context, items, itemClickListener);
		this.statistics = statistics;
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
				? new StatisticsAttendanceViewHolder(context)
				: new StatisticsInfoViewHolder(context);
	}

	@Override
	protected void bindContentViewHolder(RefreshRecyclerView.RefreshViewHolder viewHolder, int position) {
		// Position 0 gets the statistics entry, and position k of 1 or more gets items.get(k - 1).
		// For example, position 1 binds the first record.
		if (Constants.TYPE_ITEM == getContentType(position)) {
			viewHolder.bind(position, items.get(position - getHeaderCount()));
		} else {
			viewHolder.bind(position, statistics);
		}
	}
}
