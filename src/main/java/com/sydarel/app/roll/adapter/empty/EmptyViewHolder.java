/*
 * Placeholder row for an empty list. The type string given at construction selects the image,
 * title and body text from resources. Only the "attendance" type shows an action button, and
 * inside MainActivity that button switches to the home menu item.
 */
package com.sydarel.app.roll.adapter.empty;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydarel.app.roll.R;
import com.sydarel.app.roll.home.MainActivity;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

public class EmptyViewHolder extends RefreshRecyclerView.RefreshViewHolder<Object> {

    private ImageView imageView;
    private TextView titleView;
    private TextView contentView;
    private Button actionButton;
    /**
     * Used as a switch key in bind, so it must not be null; a String switch on null throws
     * NullPointerException.
     */
    private String type;

    public EmptyViewHolder(Context context, String type) {
        super(context, R.layout.view_empty_content);
        imageView = itemView.findViewById(R.id.image);
        titleView = itemView.findViewById(R.id.title);
        contentView = itemView.findViewById(R.id.content);
        actionButton = itemView.findViewById(R.id.action);
        this.type = type;
    }

    @Override
    public void bind(int position, Object item) {
        // The button is hidden first so a reused holder does not keep it visible from an earlier
        // attendance bind; only the attendance case shows it again.
        actionButton.setVisibility(View.GONE);
        // The click does nothing unless the holder's context is a MainActivity.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof MainActivity) {
                    ((MainActivity) context).selectHomeMenuItem();
                }
            }
        });
        // A type matching no case leaves the image and texts as the layout or an earlier bind left
        // them.
        switch (type) {
            case "clazz":
                imageView.setImageResource(R.mipmap.empty_class);
                titleView.setText(R.string.empty_clazz_title);
                contentView.setText(R.string.empty_clazz_content);
                break;
            case "student":
                imageView.setImageResource(R.mipmap.empty_student);
                titleView.setText(R.string.empty_student_title);
                contentView.setText(R.string.empty_student_content);
                break;
            case "attendance":
                imageView.setImageResource(R.mipmap.empty_attendance);
                titleView.setText(R.string.empty_attendance_title);
                contentView.setText(R.string.empty_attendance_content);
                actionButton.setVisibility(View.VISIBLE);
                break;
            case "course":
                imageView.setImageResource(R.mipmap.empty_course);
                titleView.setText(R.string.empty_course_title);
                contentView.setText(R.string.empty_course_content);
                break;
            // "lesson" reuses the course image but has its own title and body strings.
            case "lesson":
                imageView.setImageResource(R.mipmap.empty_course);
                titleView.setText(R.string.empty_lesson_title);
                contentView.setText(R.string.empty_lesson_content);
                break;
        }
    }
}
