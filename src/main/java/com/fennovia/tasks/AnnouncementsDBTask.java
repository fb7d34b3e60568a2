/*
 * Runs local announcement storage work on a background thread. The given list goes to
 * AnnouncementDbAdapter.createAssociated, then the AnnouncementDBListener receives on the main
 * thread either that same list or, when none was supplied, the list read back from the adapter.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennovia.db.AnnouncementDbAdapter;
import com.fennovia.models.AnnouncementData;
import com.fennovia.tasklisteners.AnnouncementDBListener;

import java.util.List;

public class AnnouncementsDBTask extends AsyncTask<String, String, List<AnnouncementData>> {

    Context mContext;
    private List<AnnouncementData> announcementData;
    private AnnouncementDBListener mAnnouncementDBListener;

    public AnnouncementsDBTask(List<AnnouncementData> announcementData,
                               Context context, AnnouncementDBListener listener) {
        mContext = context;
        this.announcementData = announcementData;
        this.mAnnouncementDBListener = listener;
    }

    @Override
    protected List<AnnouncementData> doInBackground(String... params) {
        // A new adapter is created for each run on the worker thread, so all database access stays
        // off the main thread.
        AnnouncementDbAdapter mDb = new AnnouncementDbAdapter(mContext);
        mDb.createAssociated(announcementData);
        // A non-null input list is returned as given rather than re-read. For example, a task
        // built with null returns mDb.getList() instead.
        if (announcementData != null) {
            return announcementData;
        } else {
            List<AnnouncementData> announcementList = mDb.getList();
            return announcementList;
        }

    }

    @Override
    protected void onPostExecute(List<AnnouncementData> announcementData) {
        mAnnouncementDBListener.onAnnouncementDBOperationComplete(announcementData);
    }
}
