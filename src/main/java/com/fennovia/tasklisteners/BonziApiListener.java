/*
 * One listener receives four results: schedule events, teams, extended user rows and a Boolean for
 * choosing a team, and each implementer must supply all four methods.
 */
package com.fennovia.tasklisteners;

import com.fennovia.models.EventsData;
import com.fennovia.models.TeamsData;
import com.fennovia.models.UserData;
import java.util.List;

public interface BonziApiListener {
    void onScheduleTaskCompleted(List<EventsData> events);
    void onTeamTaskCompleted(List<TeamsData> teams);
    void onGetExtendedUserTaskCompleted(List<UserData> users);
    void onChooseTeamTaskCompleted(Boolean result);
}
