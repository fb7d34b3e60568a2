/*
 * Callback that receives the PhotosData of the photo that was uploaded.
 */
package com.fennovia.tasklisteners;

import com.fennovia.models.PhotosData;

public interface UploadPhotoTaskListener {
    void onUploadPhotoTaskCompleted(PhotosData uploadedPhoto);
}
