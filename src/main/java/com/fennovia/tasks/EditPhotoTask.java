/*
 * Uploads photo edit data through EditPhotoWebService.upload on a background thread. On success it
 * tells the EditPhotoListener which list position changed and shows a success toast; otherwise it
 * shows only a failure toast.
 */
package com.fennovia.tasks;

import android.os.AsyncTask;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.tasklisteners.EditPhotoListener;
import com.fennovia.webservices.EditPhotoWebService;

public class EditPhotoTask extends AsyncTask<String[], Integer, Boolean> {

    final String TAG = "PhotoTask";
    private BonziNativeActivity mContext;
    private EditPhotoListener mEditPhotoListener;
    /**
     * Not sent to the server; it is only passed back through onEditPhotoTaskDone to identify the
     * edited item for the caller.
     */
    private int photoPosition;

    public EditPhotoTask(BonziNativeActivity context, EditPhotoListener editPhotoListener, int photoPosition) {
        mContext = context;
        mEditPhotoListener = editPhotoListener;
        this.photoPosition = photoPosition;
    }

    @Override
    protected Boolean doInBackground(String[]... params) {
        // Only the first String array passed to execute is uploaded.
        return EditPhotoWebService.upload(mContext, params[0]);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        if (aBoolean) {
            mEditPhotoListener.onEditPhotoTaskDone(photoPosition);
            ConstantFunctions.showToast(mContext, R.string.photo_edit_succeeded);
        } else {
            ConstantFunctions.showToast(mContext, R.string.photo_edit_failed);
        }
    }
}
