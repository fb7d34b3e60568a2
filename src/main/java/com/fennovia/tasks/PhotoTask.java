/*
 * Fetches a list of PhotosData from the photo web service using only the first argument passed to
 * execute, then gives that list to the PhotoTaskListener on the UI thread. The activity is used
 * only as the context for the web call.
 */
package com.fennovia.tasks;

import android.os.AsyncTask;

import com.fennovia.BonziNativeActivity;
import com.fennovia.models.PhotosData;
import com.fennovia.tasklisteners.PhotoTaskListener;
import com.fennovia.webservices.PhotoWebService;

import java.util.List;

public class PhotoTask extends AsyncTask<String, Integer, List<PhotosData>> {
	final String TAG = "PhotoTask";

	private BonziNativeActivity mContext;
	private PhotoTaskListener mPhotoTaskListener;

	public PhotoTask(PhotoTaskListener photoTaskListener,
			BonziNativeActivity context) {
		this.mContext = context;
		this.mPhotoTaskListener = photoTaskListener;
	}

	@Override
	protected List<PhotosData> doInBackground(String... passedParameters) {
		return PhotoWebService.getPhotos(mContext, passedParameters[0]);
	}

	@Override
	protected void onPostExecute(List<PhotosData> result) {
		mPhotoTaskListener.onPhotoTaskCompleted(result);
	}
}
