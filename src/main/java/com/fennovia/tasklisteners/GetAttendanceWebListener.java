/*
 * Callback that receives the members' attendance fetched from the web as a list.
 */
package com.fennovia.tasklisteners;

import com.fennovia.models.MembersData;
import java.util.List;

public interface GetAttendanceWebListener {
    void onAttendanceInfoReceived(List<MembersData> members);
}
