/*
 * Adapter for a student's statistics screen. Row 0 is a header bound to the Student, and each
 * later row is a Statistics entry from the list. Both holder types receive this adapter.
 */
package com.sydarel.app.roll.works.statistics;

import android.content.Context;
import android.view.ViewGroup;

import com.sydarel.app.roll.Constants;
import com.sydarel.app.roll.holder.StatisticsTopViewHolder;
import com.sydarel.app.roll.holder.StatisticsViewHolder;
import com.sydarel.app.roll.bean.Statistics;
import com.sydarel.app.roll.bean.Student;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

import java.util.List;

public class StatisticsAdapter extends RefreshRecyclerView.RefreshAdapter<Statistics> {

	/**
	 * Header object, fixed at construction. The activity builds a new adapter when the student
	 * changes.
	 */
	private Student student;

	public StatisticsAdapter(Context context, Student student, List<Statistics> items, RefreshRecyclerView.OnItemClickListener itemClickListener) {
		super(context, items, itemClickListener);
		this.student = student;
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
				? new StatisticsTopViewHolder(context, this)
				: new StatisticsViewHolder(context, this);
	}

	@Override
	protected void bindContentViewHolder(RefreshRecyclerView.RefreshViewHolder viewHolder, int position) {
		// The view type decides the binding. Position 0 gets the student, and position k of 1 or
		// more gets items.get(k - 1).
		if (Constants.TYPE_ITEM == getContentType(position)) {
			viewHolder.bind(position, items.get(position - getHeaderCount()));
		} else {
			viewHolder.bind(position, student);
		}
	}
}
