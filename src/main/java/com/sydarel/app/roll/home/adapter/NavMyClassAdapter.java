/*
 * Backs a class page: position 0 is a header bound to the Clazz, and later positions are its
 * students in UserAttendanceHolder rows. The constructor and addAll both recompute whether the
 * class exists but has no students. That flag drives the offset, the row count and an
 * empty-content end row. Header clicks reach a registered ItemClickListener through onItemClick.
 */
package com.sydarel.app.roll.home.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.sydarel.app.roll.Constants;
import com.sydarel.app.roll.bean.Clazz;
import com.sydarel.app.roll.bean.Student;
import com.sydarel.app.roll.holder.MyClassTopHolder;
import com.sydarel.app.roll.holder.UserAttendanceHolder;
import com.sydarel.app.roll.holder.empty.EmptyContentHolder;
import com.sydarel.library.recycler.base.BaseRefreshAdapter;
import com.sydarel.library.recycler.base.BaseViewHolder;

import java.util.List;

public class NavMyClassAdapter extends BaseRefreshAdapter<Student> {

    /**
     * True only for a class with a non-empty id and no students; a null class, or one without an
     * id, gives false.
     */
    private boolean mIsEmptyList;
    private Clazz mClazz;

    public NavMyClassAdapter(Activity ctx, Clazz clazz) {
        super(ctx, clazz == null ? null : clazz.getStudents());
        mClazz = clazz;
        // Must run after mClazz is set, because the emptiness check reads it.
        refreshEnd(ctx);
    }

    private ItemClickListener mItemClickListener;

    public void setOnItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Does nothing until a listener is set; the header holder receives this adapter when it is
     * created.
     */
    public void onItemClick() {
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick();
        }
    }

    private void refreshEnd(Activity ctx) {
        mIsEmptyList = !(mClazz == null
                || TextUtils.isEmpty(mClazz.getId()))
                && (mList == null || mList.size() <= 0);

        if (mIsEmptyList) {
            // For example, a class with an id and zero students gets this end holder; any other
            // case clears it to null.
            setEndHolder(new EmptyContentHolder(ctx, "student"));
        } else {
            setEndHolder(null);
        }
    }

    @Override
    public void addAll(List<Student> list) {
        // Emptiness is checked against the students held once the new ones are appended.
        super.addAll(list);
        refreshEnd(mCtx);
    }

    @Override
    protected int getOffset() {
        // One slot is for the header, so students start at position 1; the empty case reserves a
        // second slot.
        return mIsEmptyList ? 2 : 1;
    }

    @Override
    protected int getRefreshItemViewType(int position) {
        return position == 0 ? Constants.TYPE_HEADER : Constants.TYPE_ITEM;
    }

    @Override
    protected BaseViewHolder onCreateRefreshViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case Constants.TYPE_HEADER:
                holder = new MyClassTopHolder(mCtx, this);
                break;
            default:
                holder = new UserAttendanceHolder(mCtx);
                break;
        }

        return holder;
    }

    @Override
    protected void onBindRefreshViewHolder(BaseViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case Constants.TYPE_HEADER:
                holder.refresh(position, mClazz);
                break;
            default:
                // Position 1 maps to student 0 when the offset is 1.
                holder.refresh(position, mList.get(position - getOffset()));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // In the empty case the count is just the offset, 2: the header plus one reserved slot.
        return mIsEmptyList ? getOffset() : super.getItemCount();
    }

    public interface ItemClickListener {
        public void onItemClick();
    }
}
