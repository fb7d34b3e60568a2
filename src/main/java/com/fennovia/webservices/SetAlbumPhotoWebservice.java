package com.fennovia.webservices;

import android.content.Context;
import android.util.Pair;

import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.JsonBuilder;
import com.fennovia.models.AlbumsData;

import java.util.ArrayList;
import java.util.List;

public class SetAlbumPhotoWebservice
{

	public static final String TSQL = "tsql";
	private static final String TAG = SetAlbumPhotoWebservice.class.getSimpleName();


	/**
	 * This method is used for sending the media data information
	 *
	 * @param mMedia contains the media data that has to be posted to the server
	 * @return True if the data is posted successfully and false if not
	 */
	public static boolean setAlbumPhotoWebservice(final AlbumsData mMedia,Context mContext)
	{
		// A plain post with no file. The result is true only when checkStatus accepts the
		// response.
		List<Pair<String, String>> nameValuePairs = new ArrayList<>(2);
		nameValuePairs.add(new Pair<>("cmd", TSQL));
		// The layout of the media data is decided entirely by JsonBuilder.setAlbumPhotoArgs.
		nameValuePairs.add(new Pair<>("args", JsonBuilder.setAlbumPhotoArgs(mMedia)));
		String result = WebService.upLoadPostMethod(nameValuePairs, false, mContext);

		return ConstantFunctions.checkStatus(result, TAG);
	}
}
