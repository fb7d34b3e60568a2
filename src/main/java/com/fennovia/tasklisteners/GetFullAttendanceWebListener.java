/*
 * Callback that receives attendance as a map from string keys to lists of members.
 */
package com.fennovia.tasklisteners;

import com.fennovia.models.MembersData;
import java.util.HashMap;
import java.util.List;

public interface GetFullAttendanceWebListener {
    void onAttendanceInfoReceived(HashMap<String, List<MembersData>> members);
}
