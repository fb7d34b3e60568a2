/*
 * Callback for one member's attendance change: the notes view, the notes text and an int choice.
 */
package com.fennovia.tasklisteners;

import android.widget.TextView;
import com.fennovia.models.MembersData;

public interface AttendanceListener {
    void onAttendanceInfoChanged(MembersData member, TextView notesView, String notes, int choice);
}
