/*
 * Callback that receives the event whose game score was edited successfully.
 */
package com.fennovia.tasklisteners;

import com.fennovia.models.EventsData;

public interface EditGameScoreListener {
    void onEditGameScoreSucceeded(EventsData event);
}
