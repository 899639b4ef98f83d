/*
 * Shows a date picker and a time picker together in one alert dialog, and reports the chosen
 * values through OnDateTimeSetListener when OK is pressed. The public constructor seeds both
 * pickers from the current calendar. It makes this object the listener for both buttons and both
 * pickers. It also schedules a one-time pre-draw pass that moves the time picker once the date
 * picker's height is known. Picker values survive recreation through onSaveInstanceState and
 * onRestoreInstanceState under fixed bundle keys.
 */
package com.sydarel.app.roll.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import com.sydarel.app.roll.R;

import java.util.Calendar;

public class DateTimePickerDialog extends AlertDialog implements
        DialogInterface.OnClickListener, DatePicker.OnDateChangedListener,
        TimePicker.OnTimeChangedListener {
    /**
     * Initial hour and minute handed to the time picker; they do not follow later user changes, so
     * read the pickers for the current choice.
     */
    private final int hour;
    private final TimePicker timePicker;
    private final DatePicker datePicker;
    private final int minute;
    private final boolean is24Hour;
    /**
     * Null until setListener is called when the public constructor is used, in which case OK
     * reports nothing.
     */
    private OnDateTimeSetListener listener;

    /**
     * Passing the current Calendar means every -1 placeholder is replaced by now's date and time;
     * the time picker starts in 12-hour mode.
     */
    public DateTimePickerDialog(@NonNull Context context, @StyleRes int themeResId) {
        this(context, themeResId, null, Calendar.getInstance(), -1, -1, -1,
                -1, -1, false);
    }

    /**
     * A non-null calendar overrides the separate year, month, day, hour and minute arguments.
     */
    private DateTimePickerDialog(@NonNull Context context, @StyleRes int themeResId,
                                 @Nullable OnDateTimeSetListener listener, @Nullable Calendar calendar,
                                 int year, int monthOfYear, int dayOfMonth,
                                 int hourOfDay, int minute, boolean is24Hour) {
        // A theme id of 0 falls back to the theme's datePickerDialogTheme attribute.
        super(context, resolveThemeId(context, themeResId));
        Context viewContext = getContext();
        View view = LayoutInflater.from(viewContext).inflate(R.layout.date_picker_dialog, null);

        setView(view);
        // Both buttons route to onClick, which tells them apart by its which argument.
        setButton(BUTTON_POSITIVE, viewContext.getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, viewContext.getString(android.R.string.cancel), this);

        if (calendar != null) {
            year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, the same convention DatePicker.init uses, so no shift
            // is needed.
            monthOfYear = calendar.get(Calendar.MONTH);
            dayOfMonth = calendar.get(Calendar.DATE);
            hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        }
        datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        // Passing this makes each user date change call onDateChanged.
        datePicker.init(year, monthOfYear, dayOfMonth, this);
        hour = hourOfDay;
        this.minute = minute;
        this.is24Hour = is24Hour;
        timePicker = (TimePicker) view.findViewById(R.id.timePicker);
        timePicker.setIs24HourView(this.is24Hour);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(this.minute);
        timePicker.setOnTimeChangedListener(this);

        this.listener = listener;

        // The date picker has no height yet at construction, so the margin is set later, just
        // before the first draw.
        adjustTimePickerMargin();
    }

    @StyleRes
    static int resolveThemeId(@NonNull Context context, @StyleRes int themeResId) {
        if (themeResId == 0) {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.datePickerDialogTheme, outValue, true);
            themeResId = outValue.resourceId;
        }
        return themeResId;
    }

    private void adjustTimePickerMargin() {
        datePicker.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int height = datePicker.getHeight();
                // Pull the time picker up so it overlaps the bottom 100px of the date picker
                height -= 100;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) timePicker
                        .getLayoutParams();
                // For example, a 600 px tall date picker gives a top margin of 500 px; the cast
                // requires the time picker's parent in the layout to be a RelativeLayout.
                layoutParams.topMargin = height;

                // Removing the listener makes this run once; returning true lets the pending draw
                // proceed.
                datePicker.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    /**
     * Called only from onClick after the listener null check; hour comes back as 0 to 23 even in
     * 12-hour display.
     */
    private void notifyDateTimeSet() {
        //noinspection ConstantConditions
        listener.onDateTimeSet(datePicker, datePicker.getYear(), datePicker.getMonth(),
                datePicker.getDayOfMonth(), timePicker, timePicker.getCurrentHour(),
                timePicker.getCurrentMinute());
    }

    /**
     * Must be set before OK is pressed for the press to be reported; null turns reporting off.
     */
    public void setListener(@Nullable OnDateTimeSetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull DialogInterface dialog, int which) {
        switch (which) {
            case BUTTON_NEGATIVE:
                // Going through cancel() fires any cancel listener on the dialog;
                // OnDateTimeSetListener is not called.
                cancel();
                break;

            case BUTTON_POSITIVE:
                if (listener != null) {
                    // Clearing focus commits any value still being typed into the pickers before it
                    // is read.
                    datePicker.clearFocus();
                    timePicker.clearFocus();
                    notifyDateTimeSet();
                }
                break;
        }
    }

    @Override
    public void onDateChanged(@NonNull DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        datePicker.init(year, monthOfYear, dayOfMonth, this);
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Keys must match those written in onSaveInstanceState; a missing key reads as 0 or false.
        int year = savedInstanceState.getInt("year");
        int month = savedInstanceState.getInt("month");
        int day = savedInstanceState.getInt("day");
        datePicker.init(year, month, day, this);
        int hour = savedInstanceState.getInt("hour");
        int minute = savedInstanceState.getInt("minute");
        timePicker.setIs24HourView(savedInstanceState.getBoolean("is24hour"));
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
    }

    @Override
    public Bundle onSaveInstanceState() {
        // Adds picker values on top of the dialog's own saved state.
        Bundle bundle = super.onSaveInstanceState();
        bundle.putInt("year", datePicker.getYear());
        bundle.putInt("month", datePicker.getMonth());
        bundle.putInt("day", datePicker.getDayOfMonth());
        bundle.putInt("hour", timePicker.getCurrentHour());
        bundle.putInt("minute", timePicker.getCurrentMinute());
        bundle.putBoolean("is24hour", timePicker.is24HourView());
        return bundle;
    }

    /**
     * Nothing to do here because the time is read from the picker when OK is pressed.
     */
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

    }

    /**
     * Month is zero-based and hour is in 24-hour form.
     */
    public interface OnDateTimeSetListener {
        void onDateTimeSet(DatePicker datePicker, int year, int month, int day, TimePicker timePicker, int hour, int minute);
    }
}
