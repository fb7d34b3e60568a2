package com.fennovia.pushnotification;

import android.content.Context;
import android.content.Intent;

/**
 * Helpers for push messages.
 */
public final class CommonUtilities {

    /** Broadcast that carries a received push message, within this app, to any screen listening. */
    static final String DISPLAY_MESSAGE_ACTION = "com.fennovia.DISPLAY_MESSAGE";
    static final String EXTRA_MESSAGE = "message";

    private CommonUtilities() {
    }

    public static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
