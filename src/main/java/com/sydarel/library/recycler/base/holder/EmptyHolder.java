/*
 * Row shown in place of an empty list, with a message, an image and a button that asks the owning
 * adapter to reload. Every constructor ends in the two-argument one, which inflates
 * list_item_empty and finds the three views. Forms without an adapter pass null, so the button
 * then does nothing.
 */
package com.sydarel.library.recycler.base.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydarel.library.recycler.R;
import com.sydarel.library.recycler.base.BaseRefreshAdapter;
import com.sydarel.library.recycler.base.BaseViewHolder;

/**
 * Description:空数据 holder
 */
public class EmptyHolder extends BaseViewHolder<String> {
    /**
     * Giving this value as the image id hides the image view on each bind.
     */
    public static final int DEFAULT_NONE_IMAGE = -1;
    private final TextView mEmptyView;
    private final ImageView mImageView;
    private final Button mButton;
    private int imageId;

    public EmptyHolder(Activity ctx, BaseRefreshAdapter adapter) {
        super(ctx, R.layout.list_item_empty, adapter);
        mEmptyView = (TextView) itemView.findViewById(R.id.empty);
        mImageView = (ImageView) itemView.findViewById(R.id.image);
        mButton = (Button) itemView.findViewById(R.id.action);
    }

    public EmptyHolder(Activity ctx, BaseRefreshAdapter adapter, int imageId) {
        this(ctx, adapter);
        this.imageId = imageId;
    }

    public EmptyHolder(Activity ctx, int imageId) {
        this(ctx);
        this.imageId = imageId;
    }

    public EmptyHolder(Activity ctx) {
        this(ctx, null);
    }

    @Override
    public void refresh(int position, final String obj) {
        // Null or empty text leaves the layout's own text in place.
        if (!TextUtils.isEmpty(obj)) mEmptyView.setText(obj);
        // imageId stays 0 unless a constructor with an image id is used, so the image stays visible
        // with its layout drawable.
        mImageView.setVisibility(imageId == DEFAULT_NONE_IMAGE ? View.GONE : View.VISIBLE);
        if (imageId != 0) mImageView.setImageResource(imageId);
        // Each bind replaces the previous listener, and the listener reads mAdapter only at click
        // time.
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter != null) mAdapter.reload();
            }
        });
    }
}
