/*
 * Sends cmd "forgotpassword" with a one-field JSON args object holding the user name, and returns
 * ConstantFunctions.checkStatus for the reply.
 */
package com.fennovia.webservices;

import android.content.Context;
import android.util.Pair;

import com.fennovia.helpers.ConstantFunctions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * This webservice will send the forgotpassword command for the given user name.
 */

public class ForgotPasswordWebService {
	static final String TAG = "ForgotPasswordWebService";

	public static boolean forgotPassword(Context context,String username) {

		boolean status = false;
		List<Pair<String, String>> data = new ArrayList<Pair<String, String>>(5);
		data.add(new Pair<String, String>("cmd", "forgotpassword"));
		// JSONObject.quote adds the surrounding quotes and escapes the name, so a"b becomes "a\"b"
		// and the args stay valid JSON.
		data.add(new Pair<String, String>("args","{\"username\":"+JSONObject.quote(username)+"}"));
				

		String result = WebService.upLoadPostMethod(data, false,context);
		status = ConstantFunctions.checkStatus(result, TAG);
		return status;
	}

}
