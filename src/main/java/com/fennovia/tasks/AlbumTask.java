/*
 * Fetches the album list through AlbumsWebService on a background thread and hands the result,
 * unchanged, to the AlbumsListener on the main thread.
 */
package com.fennovia.tasks;

import android.os.AsyncTask;

import com.fennovia.BonziNativeActivity;
import com.fennovia.models.AlbumsData;
import com.fennovia.tasklisteners.AlbumsListener;
import com.fennovia.webservices.AlbumsWebService;

import java.util.List;

public class AlbumTask extends AsyncTask<String, Integer, List<AlbumsData>> {
    final String TAG = getClass().getName();

    private BonziNativeActivity mContext;
    private AlbumsListener mAlbumsListener;

    public AlbumTask(AlbumsListener apiListener, BonziNativeActivity context) {
        mContext = context;
        mAlbumsListener = apiListener;
    }

    @Override
    protected List<AlbumsData> doInBackground(String... params) {
        // The arguments given to execute are not used; the request depends only on the activity
        // passed to the constructor.
        return AlbumsWebService.getAlbum(mContext);
    }

    @Override
    protected void onPostExecute(List<AlbumsData> albums) {
        // Whatever the web service returned is forwarded as is, with no empty check here.
        mAlbumsListener.onAlbumTaskCompleted(albums);
    }
}
