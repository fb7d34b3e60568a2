/*
 * Removes one photo from its album. JsonBuilder.deletePhotoInAlbumArgs turns the PhotosData into
 * tsql args, the request goes out with the file flag off, and the result is the boolean from
 * ConstantFunctions.checkStatus.
 */
package com.fennovia.webservices;

import android.content.Context;
import android.util.Pair;

import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.JsonBuilder;
import com.fennovia.models.PhotosData;

import java.util.ArrayList;
import java.util.List;

/**
 * This webservice will delete a photo from an album
 */
public class DeletePhotoFromAlbumWebservice {

	private static final String TAG = "DeletePhotoFromAlbumWebservice";
	public static final String TSQL = "tsql";

	/**
	 * Returns false whenever checkStatus rejects the reply; the method makes no retry and does no
	 * parsing of its own.
	 */
	public static boolean deletePhotoFromAlbumWebservice(PhotosData value,Context context) {
		boolean status = false;
		List<Pair<String, String>> data = new ArrayList<Pair<String, String>>(2);
		data.add(new Pair<String, String>("cmd", TSQL));
		data.add(new Pair<String, String>("args",
				JsonBuilder.deletePhotoInAlbumArgs(value)));

		String result = WebService.upLoadPostMethod(data, false,context);

		status = ConstantFunctions.checkStatus(result, TAG);

		return status;
	}
	
	

}
