/*
 * Shows a list of strings as a single column of buttons in a dialog at the bottom of the screen
 * and reports which one was tapped. Builder collects the items and click listener and builds the
 * dialog. Its show() adds bottom gravity and a window animation before showing. onCreate sets up a
 * RecyclerView with ItemAdapter, whose ButtonViewHolder instances render each item, colour the
 * last one differently, and on tap call the listener and then dismiss.
 */
package com.sydarel.app.roll.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.sydarel.app.roll.R;
import com.sydarel.app.roll.widget.decoration.GridSpacingDecoration;
import com.sydarel.library.recycler.adapter.HeaderItemAdapter;

import java.util.Arrays;
import java.util.List;

public class ListBottomDialog extends Dialog {
    public interface OnItemClickListener {
        void onItemClick(int position, String item);
    }


    public static class Builder {
        private final Activity activity;
        private String[] items;
        private OnItemClickListener itemClickListener;
        private View customView;
        private ButtonViewHolder itemHolder;
        private int itemPadding;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setOnItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        public Builder setItems(String... items) {
            this.items = items;
            return this;
        }

        /**
         * Null or empty items throw IllegalStateException, so a built dialog always has at least
         * one row.
         */
        public ListBottomDialog build() {
            if (items == null || items.length <= 0) {
                throw new IllegalStateException("you must set Items at first!");
            }
            ListBottomDialog dialog = new ListBottomDialog(activity);
            if (items != null && items.length > 0) {
                dialog.setItems(items);
            }
            dialog.setOnItemClickListener(itemClickListener);
            if (customView != null) {
                dialog.setItemView(customView);
            }

            if (itemHolder != null) {
                dialog.setItemHolder(itemHolder);
            }
            if (itemPadding > 0) {
                dialog.setItemPadding(itemPadding);
            }
            return dialog;
        }

        /**
         * Gravity and animation are set on the window before show() so they already apply to the
         * first appearance.
         */
        public ListBottomDialog show() {
            ListBottomDialog dialog = build();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.Animation_Dialog);
            dialog.show();
            return dialog;
        }

    }

    /**
     * Configuration read in onCreate and by the holders; items must be set before onCreate runs.
     */
    private Activity activity;
    private OnItemClickListener itemClickListener;
    private String[] items;
    private View customView;
    private ButtonViewHolder itemHolder;
    private int itemPadding;

    public ListBottomDialog(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * A custom view is returned as is; ButtonViewHolder casts it to Button, so it must be a
     * Button.
     */
    private View getItemView() {
        return customView == null ? createDefaultItemView() : customView;
    }

    private void setItemView(View customView) {
        this.customView = customView;
    }

    private void setItemHolder(ButtonViewHolder itemHolder) {
        this.itemHolder = itemHolder;
    }

    /**
     * setMinimumHeight takes pixels and setTextSize(float) takes sp, giving a 200 px minimum
     * height and 16 sp text.
     */
    private View createDefaultItemView() {
        Button button = new Button(activity);
        button.setMinimumHeight(200);
        button.setTextSize(16);
        return button;
    }

    public void setItemPadding(int itemPadding) {
        this.itemPadding = itemPadding;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItems(String... items) {
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, hence before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list_bottom);
        // A ColorDrawable with no colour given is transparent, so only the layout's own background
        // shows.
        getWindow().setBackgroundDrawable(new ColorDrawable());
        recyclerView = (RecyclerView) findViewById(R.id.item);
        // A span count of 1 gives a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        recyclerView.addItemDecoration(new GridSpacingDecoration(8));
        if (recyclerView != null) {
            // Arrays.asList wraps the array without copying and throws on a null array, so items
            // must be set before the dialog is created.
            recyclerView.setAdapter(new ItemAdapter(activity, Arrays.asList(items)));
        }
    }

    public class ButtonViewHolder extends com.sydarel.library.recycler.adapter.ItemViewHolder<String> {
        private final Button button;

        public ButtonViewHolder(Context context) {
            // Each holder calls getItemView, so it gets a fresh default Button unless a custom
            // view was set.
            super(context, getItemView());
            button = (Button) itemView;

        }

        @Override
        public void bind(final int position, final String item) {
            // With three items, positions 0 and 1 get colorPrimary and position 2 gets
            // colorAccent; the count comes from recyclerView, which onCreate assigns.
            button.setText(item);
            // The last item is highlighted with the accent color
            button.setTextColor(position
                    == recyclerView.getAdapter().getItemCount()
                    - 1 ? context.getResources().getColor(R
                    .color.colorAccent) :
                    context.getResources().getColor(R.color.colorPrimary));
            // Reports position and text if a listener is set, then dismisses the dialog either
            // way.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, item);
                    }
                    dismiss();
                }
            });
        }
    }

    /**
     * Assigned in onCreate and read by ButtonViewHolder.bind for the item count.
     */
    private RecyclerView recyclerView;

    /**
     * With no header rows, adapter positions map straight to item indexes.
     */
    private class ItemAdapter extends HeaderItemAdapter {


        public ItemAdapter(Activity activity, List<String> items) {
            super(activity, items);
        }

        @Override
        protected int getHeaderCount() {
            return 0;
        }

        public com.sydarel.library.recycler.adapter.ItemViewHolder createHolder(
                ViewGroup parent, int viewType) {
            // A holder given through setItemHolder is returned on every call; otherwise each call
            // creates a new ButtonViewHolder.
            return itemHolder != null ? itemHolder : new
                    ListBottomDialog.ButtonViewHolder(activity);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            return createHolder(parent, viewType);
        }
    }
}
