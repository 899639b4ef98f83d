/*
 * Fills a class header from a Clazz with its grade and name, student count and logo, and wires the
 * update-avatar button to the adapter's onItemClick.
 */
package com.sydarel.app.roll.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.bean.Clazz;
import com.sydarel.app.roll.home.adapter.NavMyClassAdapter;
import com.sydarel.library.recycler.base.BaseRefreshAdapter;
import com.sydarel.library.recycler.base.BaseViewHolder;

public class MyClassTopHolder extends BaseViewHolder<Clazz> {

    private final TextView mNameView;
    private final TextView mCountView;
    private final TextView mBtnView;
    private final SimpleDraweeView mAvatarView;

    public MyClassTopHolder(Activity ctx) {
        this(ctx, null);
    }

    public MyClassTopHolder(Activity ctx, BaseRefreshAdapter adapter) {
        super(ctx, R.layout.list_item_class_header, adapter);
        mNameView = (TextView) itemView.findViewById(R.id.item);
        mCountView = (TextView) itemView.findViewById(R.id.count);
        mBtnView = (TextView) itemView.findViewById(R.id.btn_update_avatar);
        mAvatarView = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
    }

    @Override
    public void refresh(int position, final Clazz obj) {
        if (obj != null) {
            String name = obj.getName();
            String grade = obj.getGrade();
            // Missing parts become empty and trim removes the gap. Grade empty and name "N" give "
            // N", then "N"; with both empty the result is "", which is shown as "--".
            String title = (TextUtils.isEmpty(grade) ? "" : grade) + "  " + (TextUtils.isEmpty(name) ? "" : name);
            title = title.trim();

            mNameView.setText("班级：" + (TextUtils.isEmpty(title) ? "--" : title));
            // A count of 30 reads 学生：30人.
            mCountView.setText("学生：" + obj.getStudentCount() + "人");
            mAvatarView.setImageURI(obj.getLogo());
            // The click casts the adapter given to the two-argument constructor to
            // NavMyClassAdapter, so the holder needs that adapter for the button to work.
            mBtnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((NavMyClassAdapter) mAdapter).onItemClick();

                }
            });
        }
    }
}
