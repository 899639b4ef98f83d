/*
 * Shows the chosen class date and time in a row and lets the user change it through a
 * DateTimePickerDialog. bind writes the formatted date and arms the change button, and each click
 * builds a new dialog. The picker listener turns the picked fields into a Date, hands it to the
 * adapter cast to AttendanceAddPresenter, then rewrites the row text. The adapter passed to the
 * constructor therefore has to be an AttendanceAddPresenter, or the cast fails when a time is set.
 */
package com.sydarel.app.roll.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sydarel.app.roll.R;
import com.sydarel.app.roll.widget.dialog.DateTimePickerDialog;
import com.sydarel.app.roll.works.attendance.add.AttendanceAddPresenter;
import com.sydarel.library.recycler.widget.RefreshRecyclerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * <p>考勤列表的时间：点击时间选择弹出时间选取框</p>
 * {@link AttendanceAddPresenter}
 * {@link DateTimePickerDialog}
 */
public class AttendanceTimeViewHolder extends RefreshRecyclerView.RefreshViewHolder<Date> {
    /**
     * One formatter is shared by every instance. The pattern gives the date, the full weekday name
     * in the Chinese locale in brackets, then HH:mm on the 24-hour clock.
     */
    private static final SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd(EEEE) HH:mm", Locale.CHINA);
    private final TextView timeText;
    private final Button changeButton;
    /**
     * Holds only the most recently opened dialog. Each click replaces it with a new one.
     */
    private DateTimePickerDialog dialog;
    /**
     * One listener instance is shared by every dialog this holder opens.
     */
    private DateTimePickerDialog.OnDateTimeSetListener pickerListener = new DateTimePickerDialog.OnDateTimeSetListener() {
        @Override
        public void onDateTimeSet(DatePicker datePicker, int year,
                                  int monthOfYear, int dayOfMonth, TimePicker timePicker,
                                  int hourOfDay, int minute) {
            // Starts from the current time, so seconds and milliseconds keep their current values
            // and only year through minute are overwritten. monthOfYear is zero-based as Calendar
            // expects, so 0 means January.
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, monthOfYear, dayOfMonth, hourOfDay, minute);
            Date date = calendar.getTime();
            ((AttendanceAddPresenter) getRefreshAdapter()).setDate(date, true);
            // The row text is updated directly here instead of waiting for a rebind.
            timeText.setText(DATE_FORMAT.format(date));
        }
    };

    public AttendanceTimeViewHolder(Context context, RefreshRecyclerView.RefreshAdapter adapter) {
        super(context, R.layout.list_item_attendance_time, adapter);
        timeText = (TextView) itemView.findViewById(R.id.time);
        changeButton = (Button) itemView.findViewById(R.id.action_changed);
    }

    @Override
    public void bind(int position, final Date date) {
        // A null date leaves both the text and the click listener as they were.
        if (date != null) {
            timeText.setText(DATE_FORMAT.format(date));
            changeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog = new DateTimePickerDialog(context, R.style.MyDatePickerDialogTheme);
                    dialog.setTitle("请选择上课日期和时间");
                    dialog.setListener(pickerListener);
                    dialog.show();
                }
            });
        }
    }
}
