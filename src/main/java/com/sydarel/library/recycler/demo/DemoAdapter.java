/*
 * Minimal BaseRefreshAdapter with no offset and a single row type, 0, which stays clear of the
 * bottom and empty types. Each row is a DemoHolder and binding does nothing, so rows show the
 * layout as inflated.
 */
package com.sydarel.library.recycler.demo;

import android.app.Activity;
import android.view.ViewGroup;

import com.sydarel.library.recycler.base.BaseRefreshAdapter;
import com.sydarel.library.recycler.base.BaseViewHolder;

import java.util.List;

public class DemoAdapter extends BaseRefreshAdapter<String> {

    public DemoAdapter(Activity ctx, List<String> list) {
        super(ctx, list);
    }

    @Override
    protected int getOffset() {
        return 0;
    }

    @Override
    protected BaseViewHolder onCreateRefreshViewHolder(ViewGroup parent, int viewType) {
        return new DemoHolder(mCtx);
    }

    @Override
    protected void onBindRefreshViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    protected int getRefreshItemViewType(int position) {
        return 0;
    }
}
