/*
 * Callback that receives the created account's details as a string array.
 */
package com.fennovia.tasklisteners;

public interface AccountCreatedListener {
    void onAccountCreatedCompleted(String[] accountInfo);
}
