/*
 * Callback with no arguments that signals that joining a team has completed.
 */
package com.fennovia.tasklisteners;

public interface JoinTeamListener {
    void onTeamJoined();
}
