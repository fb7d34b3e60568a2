/*
 * Callback that receives a message string after the user has logged out.
 */
package com.fennovia.tasklisteners;

public interface LogOutListener {
    void onLoggedOut(String message);
}
