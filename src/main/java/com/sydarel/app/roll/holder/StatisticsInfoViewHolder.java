/*
 * Shows a single attendance event as its time text and an icon chosen by type id. bind makes the
 * icon visible on each call, then the switch either sets its image or hides it.
 */
package com.sydarel.app.roll.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydarel.app.roll.R;
import com.sydarel.app.roll.bean.StatisticsInfo;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

/**
 * <p>迟到，请假和旷课的详细情况
 * <ul>
 * <li>显示时间和类型</li>
 * </ul>
 * </p>
 */
public class StatisticsInfoViewHolder extends RefreshRecyclerView.RefreshViewHolder<StatisticsInfo> {
    private TextView timeText;
    private ImageView typeIcon;

    public StatisticsInfoViewHolder(Context context) {
        super(context, R.layout.list_item_statistics_item_info);
        timeText = (TextView) itemView.findViewById(R.id.time);
        typeIcon = (ImageView) itemView.findViewById(R.id.type);
    }

    @Override
    public void bind(int position, StatisticsInfo info) {
        if (info != null) {
            String time = info.getTime();
            // The time is written unchanged, with no -- fallback for an empty value.
            timeText.setText(time);
            // Made visible before the switch because a recycled row may still be hidden from the
            // default case.
            typeIcon.setVisibility(View.VISIBLE);
            switch (info.getTypeId()) {
                case 1:// 迟到
                    typeIcon.setImageResource(R.mipmap.icon_atten_late_press);
                    break;
                case 2:// 旷课
                    typeIcon
                            .setImageResource(R.mipmap.icon_atten_truant_press);
                    break;
                case 3:// 请假
                    typeIcon.setImageResource(R.mipmap.icon_atten_leave_press);
                    break;
                // Any other id, including 0, hides the icon.
                default:
                    typeIcon.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
