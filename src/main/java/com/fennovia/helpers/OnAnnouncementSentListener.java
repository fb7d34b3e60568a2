package com.fennovia.helpers;

/**
 * Told by SendAnnouncementEmailTask once the announcement email has been sent or has failed.
 */
public interface OnAnnouncementSentListener {

    void onAnnouncementSent(Boolean success);
}
