/*
 * Footer row for a RefreshRecyclerView list. It uses the bound Boolean to show either an
 * end-of-list marker or a loading spinner.
 */
package com.sydarel.library.recycler.widget.items;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.sydarel.library.recycler.R;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

public class BottomViewHolder extends RefreshRecyclerView.RefreshViewHolder<Boolean> {
    private final View endView;
    private final ProgressBar progressBar;


    public BottomViewHolder(Context context) {
        super(context, R.layout.list_item_bottom);
        endView = itemView.findViewById(R.id.end);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
    }


    @Override
    public void bind(int position, Boolean data) {
        // True shows the end view and hides the spinner, and false does the reverse, so only one
        // is visible. Data must be non-null because it is unboxed.
        endView.setVisibility(data?View.VISIBLE:View.GONE);
        progressBar.setVisibility(data?View.GONE:View.VISIBLE);
    }

}
