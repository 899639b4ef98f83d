/*
 * Row holder for list_item_demo whose refresh leaves the view unchanged, so every row looks as
 * inflated.
 */
package com.sydarel.library.recycler.demo;

import android.app.Activity;

import com.sydarel.library.recycler.R;
import com.sydarel.library.recycler.base.BaseViewHolder;

public class DemoHolder extends BaseViewHolder<String> {

    public DemoHolder(Activity ctx) {
        super(ctx, R.layout.list_item_demo);
    }

    @Override
    public void refresh(int position, String obj) {

    }
}
