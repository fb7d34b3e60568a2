/*
 * Two callbacks with the same list type, one for all rosters and one for a specific roster.
 */
package com.fennovia.tasklisteners;

import com.fennovia.models.RostersData;
import java.util.List;

public interface RosterListener {
    void onRostersTaskCompleted(List<RostersData> data);
    void onSpecificRosterTaskCompleted(List<RostersData> data);
}
