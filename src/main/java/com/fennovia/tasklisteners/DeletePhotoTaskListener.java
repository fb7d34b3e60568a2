/*
 * Callback that reports a photo deletion's success flag together with the photo id.
 */
package com.fennovia.tasklisteners;

public interface DeletePhotoTaskListener {
    void onDeletePhotoTaskDone(boolean success, String photoId);
}
