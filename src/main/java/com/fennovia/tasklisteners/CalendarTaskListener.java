/*
 * Callback that receives a calendar URL as a string when its task completes.
 */
package com.fennovia.tasklisteners;

public interface CalendarTaskListener {
    void onCalendarTaskCompleted(String url);
}
