/*
 * Lets the user mark one student's state with three image toggles. The chosen state lives in the
 * Student's type: 1 for the late view, 2 for the leave view, 3 for the absents view and 0 for
 * none. refresh draws the toggles from that type through refreshState. Each click writes a new
 * type and calls the adapter's notifyDataSetChanged, so redrawn rows follow the stored types and
 * at most one toggle stays selected.
 */
package com.sydarel.app.roll.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.bean.Student;
import com.sydarel.library.recycler.base.BaseRefreshAdapter;
import com.sydarel.library.recycler.base.BaseViewHolder;

public class UserAttendanceStateHolder extends BaseViewHolder<Student> {

    private final TextView mNameView;
    private final View mLine;
    private final TextView mPositionView;

    private final ImageView mLateView;
    private final ImageView mLeaveView;
    private final ImageView mAbsentsView;
    private final SimpleDraweeView mAvatarView;


    /**
     * The adapter is required because every toggle click calls its notifyDataSetChanged.
     */
    public UserAttendanceStateHolder(Activity ctx, BaseRefreshAdapter adapter) {
        super(ctx, R.layout.list_item_user_attendance_state, adapter);
        mNameView = (TextView) itemView.findViewById(R.id.item);
        mLine = itemView.findViewById(R.id.line);
        mPositionView = (TextView) itemView.findViewById(R.id.position);

        mLateView = (ImageView) itemView.findViewById(R.id.late);
        mLeaveView = (ImageView) itemView.findViewById(R.id.leave);
        mAbsentsView = (ImageView) itemView.findViewById(R.id.absents);
        mAvatarView = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
    }

    @Override
    public void refresh(int position, final Student obj) {
        if (obj != null) {
            String name = obj.getName();
            String nameEn = obj.getNameEn();

            mNameView.setText((TextUtils.isEmpty(name) ? "--" : name)
                    + " " + (TextUtils.isEmpty(nameEn) ? "--" : nameEn));
            mAvatarView.setImageURI(obj.getAvatar());
            mPositionView.setText(position + ".");

            // Drawn from the stored type on every bind, before the click handlers are replaced.
            refreshState(obj.getType());
            mLateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is read before flipping. Tapping a selected toggle clears the type
                    // to 0, and tapping an unselected one sets its own type. For example, with
                    // type 1, tapping leave gives type 2, and the rebind then deselects late.
                    boolean selected = mLateView.isSelected();
                    mLateView.setSelected(!selected);
                    if (selected) {
                        obj.setType(0);
                    } else {
                        obj.setType(1);
                    }
                    // Needed because the other two toggles of this row keep their old selection
                    // until the row is bound again.
                    mAdapter.notifyDataSetChanged();
                }
            });

            mLeaveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean selected = mLeaveView.isSelected();
                    mLeaveView.setSelected(!selected);
                    if (selected) {
                        obj.setType(0);
                    } else {
                        obj.setType(2);
                    }

                    mAdapter.notifyDataSetChanged();
                }
            });

            mAbsentsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean selected = mAbsentsView.isSelected();
                    mAbsentsView.setSelected(!selected);
                    if (selected) {
                        obj.setType(0);
                    } else {
                        obj.setType(3);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });



        }
    }

    /**
     * Clearing first keeps a recycled row from showing the selections of its previous student;
     * types other than 1 to 3 leave all three unselected.
     */
    private void refreshState(int type) {
        clearState();
        switch (type) {
            case 1:
                mLateView.setSelected(true);
                break;
            case 2:
                mLeaveView.setSelected(true);
                break;
            case 3:
                mAbsentsView.setSelected(true);
                break;
        }
    }

    private void clearState() {
        mLateView.setSelected(false);
        mLeaveView.setSelected(false);
        mAbsentsView.setSelected(false);
    }
}
