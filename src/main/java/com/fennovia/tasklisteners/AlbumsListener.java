/*
 * Callback that receives the loaded albums as a list of AlbumsData.
 */
package com.fennovia.tasklisteners;

import com.fennovia.models.AlbumsData;
import java.util.List;

public interface AlbumsListener {
    void onAlbumTaskCompleted(List<AlbumsData> response);
}
