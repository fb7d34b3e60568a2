/*
 * Callback that receives a user attendance task's response as a raw string.
 */
package com.fennovia.tasklisteners;

public interface UserAttendanceTaskListener {
    void onUserAttendanceTaskCompleted(String response);
}
