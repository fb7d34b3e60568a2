/*
 * Deletes a form through DeleteFormWebService on a background thread, then shows a toast. On
 * success only, it also tells the DeleteFormListener which form was removed.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.models.FormsData;
import com.fennovia.tasklisteners.DeleteFormListener;
import com.fennovia.webservices.DeleteFormWebService;

public class DeleteFormTask extends AsyncTask<FormsData, Integer, Boolean> {

    private final String TAG = "DeleteFormTask";
    private Context mContext;
    private DeleteFormListener mDeleteFormListener;
    /**
     * Holds the form taken in doInBackground, so the main-thread callback reports the same object
     * the caller passed.
     */
    private FormsData deletedFormsData;

    public DeleteFormTask(DeleteFormListener mDeleteFormListener, Context c) {
        mContext = c;
        this.mDeleteFormListener = mDeleteFormListener;
    }

    @Override
    protected Boolean doInBackground(FormsData... formDatas) {
        this.deletedFormsData = formDatas[0];
        return DeleteFormWebService.deleteForm(deletedFormsData, mContext);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        if (aBoolean) {
            ConstantFunctions.showToast(mContext, R.string.form_deleted_successfully);
            // The toast is shown before the listener runs; on failure the listener is not called
            // at all.
            mDeleteFormListener.onFormDeletionCompleted(deletedFormsData);
        } else {
            ConstantFunctions.showToast(mContext, R.string.form_deletion_failed);
        }
    }
}
