/*
 * Deletes one form by posting cmd "tsql" with JsonBuilder.deleteFormArgs(value), and returns
 * ConstantFunctions.checkStatus for the reply.
 */
package com.fennovia.webservices;

import android.content.Context;
import android.util.Pair;

import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.JsonBuilder;
import com.fennovia.models.FormsData;

import java.util.ArrayList;
import java.util.List;

/**
 * This webservice will delete a form
 */
public class DeleteFormWebService {

	/**
	 * This string is passed to checkStatus as the tag for this service's replies.
	 */
	private static final String TAG = "DeleteAnnouncementWebService";
	public static final String TSQL = "tsql";

	public static boolean deleteForm(FormsData value,Context context) {
		boolean status = false;
		List<Pair<String, String>> data = new ArrayList<Pair<String, String>>(2);
		data.add(new Pair<String, String>("cmd", TSQL));
		data.add(new Pair<String, String>("args",
				JsonBuilder.deleteFormArgs(value)));

		String result = WebService.upLoadPostMethod(data, false,context);

		status = ConstantFunctions.checkStatus(result, TAG);

		return status;
	}

}
