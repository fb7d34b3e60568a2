/*
 * Callback with no arguments for a successful forgotten-password request.
 */
package com.fennovia.tasklisteners;

public interface ForgotPasswordListener {
    void onForgotPassSuccess();
}
