/*
 * Gives grid cells horizontal padding that is halved on the side facing another column, top
 * padding on the first row, and bottom padding on every item. For non-grid layout managers only
 * the full left and right spacing is applied.
 */
package com.sydarel.app.roll.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FullGridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public FullGridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The view's adapter position; the column arithmetic below treats position 1 as the first
        // column.
        final int position = parent.getChildPosition(view);
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        outRect.right = spacing;
        outRect.left = spacing;
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final int spanCount = gridLayoutManager.getSpanCount();
            if (spanCount != 1) {
                // With spanCount 3 and spacing 20: position 1 gives order 0 (left 20, right 10), 2
                // gives order 1 (both 10) and 3 gives order 2 (left 10, right 20). Position 0
                // gives -1 under Java's remainder and keeps 20 on both sides.
                final int order = (position - 1) % spanCount;
                if (order == 0) {
                    outRect.right = spacing / 2;
                } else if (order == spanCount - 1) {
                    outRect.left = spacing / 2;
                } else {
                    outRect.right = spacing / 2;
                    outRect.left = spacing / 2;
                }
            }
            // Positions 0 through spanCount-1 count as the first row and get top spacing.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        }
    }
}
