/*
 * Callback that receives the newly created team as a TeamsData object.
 */
package com.fennovia.tasklisteners;

import com.fennovia.models.TeamsData;

public interface CreateTeamListener {
    void onCreateTeamTaskCompleted(TeamsData team);
}
