/*
 * Callback that receives the photos a task loaded as a PhotosData list.
 */
package com.fennovia.tasklisteners;

import com.fennovia.models.PhotosData;
import java.util.List;

public interface PhotoTaskListener {
    void onPhotoTaskCompleted(List<PhotosData> photos);
}
