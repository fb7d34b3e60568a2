/*
 * Creates a new album or updates an existing one through CreateAlbumWebService, and routes the
 * resulting AlbumsData to the matching listener. The choice follows the isUpdateAlbum flag given
 * at construction. Each constructor fills only one listener field, so the flag must agree with the
 * constructor used: the update path calls mUpdateAlbumListener and the create path calls
 * mAlbumListener.
 */
package com.fennovia.tasks;

import android.os.AsyncTask;

import com.fennovia.BonziNativeActivity;
import com.fennovia.models.AlbumsData;
import com.fennovia.tasklisteners.CreateAlbumListener;
import com.fennovia.tasklisteners.UpdateAlbumListener;
import com.fennovia.webservices.CreateAlbumWebService;

public class CreateAlbumTask extends AsyncTask<String, Integer, AlbumsData> {

    final String TAG = "CreateAlbumTask";

    private BonziNativeActivity mContext;
    private UpdateAlbumListener mUpdateAlbumListener;
    private CreateAlbumListener mAlbumListener;
    /**
     * This boxed flag is unboxed in both doInBackground and onPostExecute, so it must not be null.
     */
    private Boolean isUpdateAlbum;

    public CreateAlbumTask(CreateAlbumListener apiListener, BonziNativeActivity context, Boolean isUpdateAlbum) {
        mContext = context;
        mAlbumListener = apiListener;
        this.isUpdateAlbum = isUpdateAlbum;
    }

    public CreateAlbumTask(UpdateAlbumListener apiListener, BonziNativeActivity context, Boolean isUpdateAlbum) {
        mContext = context;
        mUpdateAlbumListener = apiListener;
        this.isUpdateAlbum = isUpdateAlbum;
    }

    @Override
    protected AlbumsData doInBackground(String... params) {
        // Example: a task built with an UpdateAlbumListener and true sends params to updateAlbum,
        // and its result reaches onUpdateAlbumTaskCompleted.
        if (isUpdateAlbum) {
            return CreateAlbumWebService.updateAlbum(params, mContext);
        } else {
            return CreateAlbumWebService.createAlbum(params, mContext);
        }
    }

    @Override
    protected void onPostExecute(AlbumsData albumsData) {
        if (isUpdateAlbum) {
            mUpdateAlbumListener.onUpdateAlbumTaskCompleted(albumsData);
        } else {
            mAlbumListener.onCreateAlbumTaskCompleted(albumsData);
        }
    }
}
