/*
 * Fills the class header row from a Clazz with the grade and name, the student count and the logo
 * image. The adapter given to the constructor is cast to ClazzAdapter when the update-avatar
 * button is tapped, so the holder must be created with a ClazzAdapter. bind skips everything for a
 * null class.
 */
package com.sydarel.app.roll.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydarel.app.roll.R;
import com.sydarel.app.roll.bean.Clazz;
import com.sydarel.app.roll.home.adapter.ClazzAdapter;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

/**
 * <p>班级信息的头部首栏：
 * <ul>
 * <li>显示班级名称、人数和头像</li>
 * <li>点击修改头像按钮：{@link ClazzAdapter#onLogoClick()}</li>
 * </ul>
 * </p>
 */
public class ClazzHeaderViewHolder extends RefreshRecyclerView.RefreshViewHolder<Clazz> {
    /**
     * 班级名称
     */
    private final TextView titleText;
    /**
     * 班级人数
     */
    private final TextView countText;
    /**
     * 修改头像按钮
     */
    private final TextView updateAvatarButton;
    /**
     * Loaded from the class logo string in bind.
     */
    private final SimpleDraweeView avatar;

    public ClazzHeaderViewHolder(Context context, RefreshRecyclerView.RefreshAdapter adapter) {
        super(context, R.layout.list_item_class_header, adapter);
        titleText = (TextView) itemView.findViewById(R.id.item);
        countText = (TextView) itemView.findViewById(R.id.count);
        updateAvatarButton = (TextView) itemView.findViewById(R.id.btn_update_avatar);
        avatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
    }

    @Override
    public void bind(final int position, final Clazz clazz) {
        if (clazz != null) {
            final String name = clazz.getName();
            final String grade = clazz.getGrade();
            // Empty parts become empty strings rather than -- and are joined with two spaces, and
            // trim then decides the outcome. Grade 高一 with no name gives 高一 plus two spaces, which
            // trims to 高一. When both are empty only spaces remain, so the text falls back to
            // 班级：--.
            final String title = (TextUtils.isEmpty(grade) ? "" : grade) + "  " +
                    (TextUtils.isEmpty(name) ? "" : name);
            titleText.setText("班级：" + (TextUtils.isEmpty(title.trim()) ? "--"
                    : title.trim()));
            // The count is placed straight into the string with no check for zero.
            countText.setText("学生：" + clazz.getStudentCount() + "人");
            avatar.setImageURI(clazz.getLogo());
            // The listener is set again on every bind. A click only calls onLogoClick on the
            // adapter.
            updateAvatarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClazzAdapter classAdapter = (ClazzAdapter) getRefreshAdapter();
                    classAdapter.onLogoClick();
                }
            });
        }
    }
}
