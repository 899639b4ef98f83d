/*
 * Row shown when the list has no data, with a message, an image and an action button. The adapter
 * is handed to the base holder, and the button reaches it through getRefreshAdapter() to request
 * more items.
 */
package com.sydarel.library.recycler.widget.items;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydarel.library.recycler.R;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

/**
 * Description :空数据时显示的ViewHolder
 */
public class EmptyViewHolder extends RefreshRecyclerView.RefreshViewHolder<String> {
    private final TextView emptyText;
    private final ImageView icon;
    private final Button actionButton;

    public EmptyViewHolder(Context context,RefreshRecyclerView.RefreshAdapter adapter) {
        super(context, R.layout.list_item_empty,adapter);
        emptyText = (TextView) itemView.findViewById(R.id.empty);
        icon = (ImageView) itemView.findViewById(R.id.image);
        actionButton = (Button) itemView.findViewById(R.id.action);
    }


    @Override
    public void bind(int position, String data) {
        // A null or empty string keeps the text already in the view, which is either the layout's
        // text or the text from an earlier bind.
        if(!TextUtils.isEmpty(data)){
            emptyText.setText(data);
        }
        // Each bind sets a new listener that replaces the previous one, and a click calls
        // loadMore() on the adapter.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getRefreshAdapter().loadMore();
            }
        });
    }
}
