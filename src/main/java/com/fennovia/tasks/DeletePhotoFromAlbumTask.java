/*
 * Runs the deletion through DeletePhotoFromAlbumWebservice on a background thread and hands the
 * outcome to a DeletePhotoTaskListener on the main thread.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.models.PhotosData;
import com.fennovia.tasklisteners.DeletePhotoTaskListener;
import com.fennovia.webservices.DeletePhotoFromAlbumWebservice;

/**
 * Deletes a photo from its album and reports the result with the photo id.
 */
public class DeletePhotoFromAlbumTask extends AsyncTask<PhotosData, Integer, Boolean> {

    private DeletePhotoTaskListener mDeletePhotoTaskListener;
    private Context mContext;
    /**
     * Captured from the first PhotosData before the request, so onDeletePhotoTaskDone receives it
     * even when deletion fails.
     */
    private String id;

    public DeletePhotoFromAlbumTask(Context mContext, DeletePhotoTaskListener mDeletePhotoTaskListener) {
        this.mDeletePhotoTaskListener = mDeletePhotoTaskListener;
        this.mContext = mContext;
    }

    @Override
    protected Boolean doInBackground(PhotosData... photosData) {
        id = photosData[0].getiId();
        return DeletePhotoFromAlbumWebservice.deletePhotoFromAlbumWebservice(photosData[0], mContext);
    }

    @Override
    protected void onPostExecute(Boolean isSuccessful) {
        // The listener receives both outcomes; this task shows no toast of its own.
        mDeletePhotoTaskListener.onDeletePhotoTaskDone(isSuccessful, id);
    }


}
