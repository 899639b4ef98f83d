/*
 * Shows one class: row 0 is a header bound to the Clazz itself, and the rows after it are that
 * class's students. A class that has an id but no students gets an extra empty row through
 * setBottomHolder, and the hasHeader flag then cuts the item count down to the header rows alone.
 * The flag is recomputed when the adapter is built and after each appended page, so it follows the
 * students currently held. The header holder is given this adapter, whose onLogoClick passes a
 * logo tap on to the listener set with setLogoClickListener.
 */
package com.sydarel.app.roll.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.sydarel.app.roll.Constants;
import com.sydarel.app.roll.holder.ClazzHeaderViewHolder;
import com.sydarel.app.roll.holder.StudentViewHolder;
import com.sydarel.app.roll.adapter.empty.EmptyViewHolder;
import com.sydarel.app.roll.bean.Clazz;
import com.sydarel.app.roll.bean.Student;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

import java.util.List;

public class ClazzAdapter extends RefreshRecyclerView.RefreshAdapter<Student> {

    public interface LogoClickListener {
        void onLogoClick();
    }

    /**
     * True only for a class with an id and no students; it raises getHeaderCount to 2 and makes
     * getItemCount return just those two rows.
     */
    private boolean hasHeader;
    private LogoClickListener listener;
    private Clazz clazz;

    public ClazzAdapter(Activity activity, Clazz clz) {
        // A null class gives the base adapter a null list, which updateHeaderState handles by
        // treating it as empty.
        super(activity, clz == null ? null : clz.getStudents());
        clazz = clz;
        updateHeaderState(activity);
    }

    /**
     * The extra header row is used only when the class has an id but no students; a null class, or
     * one without an id, gets none. It is the list's last row, whose holder setBottomHolder sets.
     */
    private void updateHeaderState(Context context) {
        hasHeader = clazz != null && !TextUtils.isEmpty(clazz.getId()) && (items == null || items.size() <= 0);
        if (hasHeader) {
            setBottomHolder(new EmptyViewHolder(context, "student"));
        } else {
            setBottomHolder(null);
        }
    }

    @Override
    public int getHeaderCount() {
        // One row for the class header, plus the empty row when hasHeader is set;
        // bindContentViewHolder subtracts this count to index students.
        return hasHeader ? 2 : 1;
    }

    @Override
    protected int getContentType(int position) {
        // Only position 0 is the class header, and every later position is a student row.
        return position == 0 ? Constants.TYPE_HEADER : Constants.TYPE_ITEM;
    }

    @Override
    protected RefreshRecyclerView.RefreshViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case Constants.TYPE_HEADER:
                return new ClazzHeaderViewHolder(context, this);
            default:
                return new StudentViewHolder(context);
        }
    }

    public void setLogoClickListener(LogoClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindContentViewHolder(RefreshRecyclerView.RefreshViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case Constants.TYPE_HEADER:
                holder.bind(position, clazz);
                break;
            case Constants.TYPE_ITEM:
            default:
                // Student index is position minus the header rows: with one header row, position 3
                // binds the student at index 2.
                holder.bind(position, items.get(position - getHeaderCount()));
                break;
        }
    }

    /**
     * Header state is recomputed from the students held once this page is appended.
     */
    @Override
    public void addItems(List<Student> data) {
        super.addItems(data);

        updateHeaderState(context);
    }

    public void onLogoClick() {
        // With no listener set, a logo tap does nothing.
        if (listener != null)
            listener.onLogoClick();
    }


    @Override
    public int getItemCount() {
        // When hasHeader is set, exactly two rows are shown (header and empty row), whatever count
        // the base adapter would give.
        return hasHeader ?  getHeaderCount(): super.getItemCount();
    }

}
