/*
 * Callback that receives the event found by a repeat lookup task.
 */
package com.fennovia.tasklisteners;

import com.fennovia.models.EventsData;

public interface GetRepeatListener {
    void onFindRepeatTaskCompleted(EventsData event);
}
