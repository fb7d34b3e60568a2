/*
 * Callback that receives rosters as a list after a database operation.
 */
package com.fennovia.tasklisteners;

import com.fennovia.models.RostersData;
import java.util.List;

public interface RosterDBListener {
    void onRosterDBOperationComplete(List<RostersData> data);
}
