package com.fennovia.schedules;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A date picker dialog that keeps the date it holds, so the screens can read it back through
 * getYear, getMonth (0-based) and getDayOfMonth. The date is stored when the user sets it, and
 * whenever a screen puts one in with init, updateDate, setDate or onDateSet.
 */
public class CustomDatePickerDialog extends DatePickerDialog {

    private final Calendar date = Calendar.getInstance();

    private CustomDatePickerDialog(Context context, Relay relay, int year, int month, int dayOfMonth) {
        super(context, relay, year, month, dayOfMonth);
        relay.dialog = this;
        date.set(year, month, dayOfMonth);
    }

    /**
     * A dialog starting at today. The picked date is stored before the listener is called.
     */
    public static CustomDatePickerDialog fromContext(Context context, OnDateSetListener listener) {
        Calendar today = Calendar.getInstance();
        return new CustomDatePickerDialog(context, new Relay(listener), today.get(Calendar.YEAR),
                today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        date.set(year, month, dayOfMonth);
    }

    public void init(int year, int month, int dayOfMonth) {
        updateDate(year, month, dayOfMonth);
    }

    @Override
    public void updateDate(int year, int month, int dayOfMonth) {
        date.set(year, month, dayOfMonth);
        super.updateDate(year, month, dayOfMonth);
    }

    public Date getDate() {
        return date.getTime();
    }

    public void setDate(Date newDate) {
        date.setTime(newDate);
        super.updateDate(getYear(), getMonth(), getDayOfMonth());
    }

    public int getYear() {
        return date.get(Calendar.YEAR);
    }

    public int getMonth() {
        return date.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return date.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Stores the picked date in the dialog, then hands it to the screen's listener.
     */
    private static class Relay implements OnDateSetListener {
        private final OnDateSetListener listener;
        private CustomDatePickerDialog dialog;

        Relay(OnDateSetListener listener) {
            this.listener = listener;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            dialog.onDateSet(view, year, month, dayOfMonth);
            if (listener != null) {
                listener.onDateSet(view, year, month, dayOfMonth);
            }
        }
    }
}
