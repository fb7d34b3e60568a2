/*
 * Calls the album photo web service in the background with the first AlbumsData. It reports the
 * boolean outcome, together with that same album object, to the listener on the UI thread.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.models.AlbumsData;
import com.fennovia.tasklisteners.SetAlbumPhotoListener;
import com.fennovia.webservices.SetAlbumPhotoWebservice;

public class UpdateAlbumTask extends AsyncTask<AlbumsData, Integer, Boolean> {

	private Context mContext;
	private SetAlbumPhotoListener mSetAlbumPhotoListener;
    private AlbumsData albumsData;

	public UpdateAlbumTask(Context context, SetAlbumPhotoListener setAlbumPhotoListener) {
		mSetAlbumPhotoListener = setAlbumPhotoListener;
		mContext = context;
	}

	@Override
	protected Boolean doInBackground(AlbumsData... params)
    {
        // Kept because onPostExecute receives only the Boolean; any params after the first are
        // ignored.
        albumsData=params[0];

		return SetAlbumPhotoWebservice.setAlbumPhotoWebservice(params[0],mContext);
	}

	@Override
	protected void onPostExecute(Boolean webserviceResult)
    {
		mSetAlbumPhotoListener.onSetNewAlbumPhotoCompleted(webserviceResult,albumsData);
	}
}
