/*
 * Callback that receives the list position of the photo that was changed.
 */
package com.fennovia.tasklisteners;

public interface EditPhotoListener {
    void onEditPhotoTaskDone(int changedPhotoPosition);
}
