/*
 * Two callbacks that take team feed lists, one named for the task and one for the database.
 */
package com.fennovia.tasklisteners;

import com.fennovia.models.TeamFeedData;
import java.util.List;

public interface TeamFeedListener {
    void onTeamFeedTaskCompleted(List<TeamFeedData> data);
    void onDBTeamFeedTaskCompleted(List<TeamFeedData> data);
}
