/*
 * Adds spacing around rows. For a multi-span GridLayoutManager, it splits each gap between
 * neighbouring columns and indents headers on both sides. Headers and the first content row also
 * get top spacing. Other layout managers get bottom and side spacing.
 */
package com.sydarel.library.recycler.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    /**
     * Number of leading full-width rows that are left out of the column count.
     */
    private int headerCount;

    public SpaceItemDecoration(int spacing) {
        this(spacing, 0);
    }

    public SpaceItemDecoration(int spacing, int headerCount) {
        this.spacing = spacing;
        this.headerCount = headerCount;
    }

    private void applyHorizontal(Rect rect) {
        rect.right = spacing;
        rect.left = spacing;
    }

    /**
     * Example with spacing 16 and 3 spans: column 0 gets right 8, column 1 gets left and right 8,
     * and column 2 gets left 8, so each inner gap totals 16.
     */
    private void applyGridSpacing(Rect rect, int spanCount, int column) {
        if ((column == 0)) {//first
            rect.right = spacing / 2;
        } else if (column == spanCount - 1) {//last
            rect.left = spacing / 2;
        } else {
            rect.right = spacing / 2;
            rect.left = spacing / 2;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int spanCount = gridLayoutManager.getSpanCount();
            if (spanCount != 1) {
                if (itemPosition < headerCount) {
                    applyHorizontal(outRect);
                } else {
                    int contentPosition = itemPosition - headerCount;
                    // Columns count from the first non-header row; with 1 header, position 4 is
                    // content 3, which is column 0.
                    applyGridSpacing(outRect, spanCount, contentPosition % spanCount);
                }
            } else {
                applyHorizontal(outRect);
            }
            // Headers plus the first content row get top spacing. With 1 header and 3 spans, that
            // is positions 0 to 3.
            if (itemPosition < headerCount + spanCount)
                outRect.top = spacing;
        } else {
            outRect.bottom = spacing;
            applyHorizontal(outRect);
        }
    }
}
