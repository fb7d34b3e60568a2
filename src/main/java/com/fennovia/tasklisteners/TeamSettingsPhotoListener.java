/*
 * Callbacks that receive the id of an uploaded sponsor logo photo or an uploaded team photo.
 */
package com.fennovia.tasklisteners;

public interface TeamSettingsPhotoListener {
    void onUploadedSponsorLogoPhoto(String photoId);
    void onUploadedTeamPhoto(String photoId);
}
