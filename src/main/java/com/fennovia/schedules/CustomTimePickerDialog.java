package com.fennovia.schedules;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A time picker dialog that keeps the time it holds, so the screens can read it back through
 * getHour and getMinute. The time is stored when the user sets it, and whenever a screen puts one
 * in with setHour, setMinute, updateTime, setDate or onTimeSet.
 */
public class CustomTimePickerDialog extends TimePickerDialog {

    private int hour;
    private int minute;

    private CustomTimePickerDialog(Context context, Relay relay, int hourOfDay, int minute) {
        super(context, relay, hourOfDay, minute, DateFormat.is24HourFormat(context));
        relay.dialog = this;
        this.hour = hourOfDay;
        this.minute = minute;
    }

    /**
     * A dialog starting at the current time. The picked time is stored before the listener is
     * called.
     */
    public static CustomTimePickerDialog fromContext(Context context, OnTimeSetListener listener) {
        Calendar now = Calendar.getInstance();
        return new CustomTimePickerDialog(context, new Relay(listener), now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE));
    }

    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        this.hour = hourOfDay;
        this.minute = minute;
    }

    @Override
    public void updateTime(int hourOfDay, int minuteOfHour) {
        this.hour = hourOfDay;
        this.minute = minuteOfHour;
        super.updateTime(hourOfDay, minuteOfHour);
    }

    /**
     * Takes the hour and minute of the given date.
     */
    public void setDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        updateTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        updateTime(hour, minute);
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        updateTime(hour, minute);
    }

    /**
     * Stores the picked time in the dialog, then hands it to the screen's listener.
     */
    private static class Relay implements OnTimeSetListener {
        private final OnTimeSetListener listener;
        private CustomTimePickerDialog dialog;

        Relay(OnTimeSetListener listener) {
            this.listener = listener;
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            dialog.onTimeSet(view, hourOfDay, minute);
            if (listener != null) {
                listener.onTimeSet(view, hourOfDay, minute);
            }
        }
    }
}
