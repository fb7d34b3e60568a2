/*
 * Runs local form storage work on a background thread. The given list goes to
 * FormsDbAdapter.createAssociated, then the FormDBListener receives on the main thread either that
 * list or, when it is null, the forms read back with getList.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.db.FormsDbAdapter;
import com.fennovia.models.FormsData;
import com.fennovia.tasklisteners.FormDBListener;

import java.util.List;

public class FormsDBTask extends AsyncTask<String, String, List<FormsData>> {

    Context mContext;
    private List<FormsData> formData;
    private FormDBListener mFormDBListener;

    public FormsDBTask(List<FormsData> data, Context context,
                       FormDBListener listener) {
        mContext = context;
        this.formData = data;
        this.mFormDBListener = listener;
    }

    @Override
    protected List<FormsData> doInBackground(String... params) {
        FormsDbAdapter mDb = new FormsDbAdapter(mContext);
        mDb.createAssociated(formData);
        // A non-null list is returned without re-reading the database; only a null list triggers
        // the read, so a task built with null acts as a plain load.
        if (formData != null) {
            return formData;
        } else {
            List<FormsData> formList = mDb.getList();
            return formList;
        }

    }

    @Override
    protected void onPostExecute(List<FormsData> formData) {
        mFormDBListener.onFormDBOperationComplete(formData);
    }
}
