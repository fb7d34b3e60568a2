/*
 * Callback that receives a Boolean success value when an SMS task completes.
 */
package com.fennovia.tasklisteners;

public interface SmsListener {
    void onSmsTaskCompleted(Boolean success);
}
