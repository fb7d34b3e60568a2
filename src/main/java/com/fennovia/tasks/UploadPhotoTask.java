/*
 * Uploads a photo in the background and, when requested, makes it the album cover by a second call
 * that uses the new photo's id. Results come back in a two-slot array: [0] the uploaded photo, [1]
 * the updated album. Slot 1 stays null when the upload fails or no cover was requested. On the UI
 * thread the task flags PhotosFragment that uploading finished, shows a toast, and updates the
 * local album cover only for albums created by the stored user. It then dismisses the progress
 * dialog and always calls the listener with the photo or null.
 */
package com.fennovia.tasks;

import android.os.AsyncTask;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.db.AlbumDbAdapter;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.models.AlbumsData;
import com.fennovia.models.PhotosData;
import com.fennovia.photos.PhotosFragment;
import com.fennovia.tasklisteners.UploadPhotoTaskListener;
import com.fennovia.webservices.CreateAlbumWebService;
import com.fennovia.webservices.UploadPhotoWebService;

public class UploadPhotoTask extends AsyncTask<String, Integer, Object[]>
{
    final String TAG = "UploadPhotoTask";
	private Boolean mSetAsCover;
	private BonziNativeActivity mContext;
    private UploadPhotoTaskListener mListener;

    public UploadPhotoTask(UploadPhotoTaskListener listener, BonziNativeActivity context, Boolean setAsCover)
    {
		mSetAsCover = setAsCover;
		mContext = context;
        mListener = listener;
	}

	@Override
	protected Object[] doInBackground(String... params)
    {
        PhotosData uploadResult;
        AlbumsData setCoverResult;

        // [0] uploaded photo, [1] album updated with the new cover
        Object[] result = new Object[2];

        uploadResult = UploadPhotoWebService.upload(mContext, params[0]);
		// On upload failure the empty array is returned, so onPostExecute sees null in both slots
		// and skips all cover work.
		if (uploadResult == null) { return result; }

        result[0] = uploadResult;

		if (mSetAsCover) {
			String[] jsonParams = new String[2];
			// The first parameter given to the upload is reused as the first value, with the new
			// photo's id as the second.
			jsonParams[0] = params[0];
			jsonParams[1] = uploadResult.getId();
			setCoverResult = CreateAlbumWebService.updateAlbum(jsonParams, mContext);
            result[1] = setCoverResult;
		}

		return result;
	}

	@Override
	protected void onPostExecute(Object[] webserviceResult)
    {
        // Set before anything else, so the flag is raised even when the upload failed.
        PhotosFragment.isPhotoUploadingTaskCompleted = true;
        PhotosData uploadResult = (PhotosData)webserviceResult[0];
        AlbumsData setCoverResult = (AlbumsData)webserviceResult[1];

		if (uploadResult != null) {
			Constants.INSTANCE.mFromPhotoSelection = false;
			ConstantFunctions.showToast(mContext, R.string.photo_uploaded);

			// When setting as cover, update the album cover in the local db
			String userId = AppStatus.getSharedStringValue("user_id", mContext);
			if (mSetAsCover && setCoverResult != null) {
				// Only albums created by the stored user get their local cover updated. Owner id,
				// photo id and url all come from the upload result.
				if (setCoverResult.getCreatedUserId().compareTo(userId) == 0) {
					AlbumDbAdapter albumDbAdapter = new AlbumDbAdapter(mContext);
					albumDbAdapter.updateAlbumDb(uploadResult.getOwnerId(), uploadResult.getId(), uploadResult.getPhoto_url());
				}
			}
		} else {
			ConstantFunctions.showToast(mContext, R.string.photo_cannot_upload_right_now);
		}

		// The dialog may be null, so it is checked before dismissing.
		if (mContext.mProgressDialog != null)
        {
			mContext.mProgressDialog.dismiss();
		}

        mListener.onUploadPhotoTaskCompleted(uploadResult);
	}
}
