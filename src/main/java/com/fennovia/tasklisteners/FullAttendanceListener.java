/*
 * Callback for an attendance change across several members: the list, notes, event id and choice.
 */
package com.fennovia.tasklisteners;

import com.fennovia.models.MembersData;
import java.util.List;

public interface FullAttendanceListener {
    void onAttendanceInfoChanged(List<MembersData> members, String notes, String eventId, int choice);
}
