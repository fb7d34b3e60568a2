/*
 * Callback that reports whether setting an album's photo succeeded, along with the album.
 */
package com.fennovia.tasklisteners;

import com.fennovia.models.AlbumsData;

public interface SetAlbumPhotoListener {
    void onSetNewAlbumPhotoCompleted(boolean isSuccess, AlbumsData album);
}
