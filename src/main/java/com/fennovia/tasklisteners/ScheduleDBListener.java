/*
 * Callback that receives schedule events as a list after a database operation.
 */
package com.fennovia.tasklisteners;

import com.fennovia.models.EventsData;
import java.util.List;

public interface ScheduleDBListener {
    void onScheduleDBOperationComplete(List<EventsData> events);
}
