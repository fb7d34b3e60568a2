/*
 * Callback that receives the updated album as an AlbumsData object.
 */
package com.fennovia.tasklisteners;

import com.fennovia.models.AlbumsData;

public interface UpdateAlbumListener {
    void onUpdateAlbumTaskCompleted(AlbumsData response);
}
