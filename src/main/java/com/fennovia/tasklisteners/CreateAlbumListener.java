/*
 * Callback that receives the created album as one AlbumsData object.
 */
package com.fennovia.tasklisteners;

import com.fennovia.models.AlbumsData;

public interface CreateAlbumListener {
    void onCreateAlbumTaskCompleted(AlbumsData albumsData);
}
