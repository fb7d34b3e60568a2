/*
 * Builds a "SingleSms" command request and posts it, returning whether
 * ConstantFunctions.checkStatus accepts the server reply. sendSingleSms stores its array in the
 * static mMessage and getJsonArgs reads it from there, so the two steps must run in that order and
 * every call shares that field.
 */
package com.fennovia.tasks;

import android.content.Context;
import android.util.Pair;

import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.webservices.WebService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SendSingleSmsWebService {

	static final String TAG = "SendSingleSmsWebService";
	private final static String TSQL = "SingleSms";
	private static String[] mMessage = null;

	public static boolean sendSingleSms(String[] string_Array, Context context) {
		mMessage = string_Array;
		// Sized for exactly the two pairs added below, cmd and args.
		List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(
				2);

		nameValuePairs.add(new Pair<String, String>("cmd", TSQL));
		nameValuePairs.add(new Pair<String, String>("args", getJsonArgs()));

		boolean status = ConstantFunctions.checkStatus(WebService.upLoadPostMethod(nameValuePairs,
				false, context), SendSingleSmsWebService.TAG);

		return status;
	}

	/**
	 * Index 0 becomes userid and index 1 becomes cText; for example, {"u1","Hi"} yields
	 * {"obj":{"cText":"Hi","userid":"u1"}}.
	 */
	private static String getJsonArgs() {
		// values are quoted so that text with quotes or line breaks stays valid JSON
		return "{\"obj\":{\"cText\":" + JSONObject.quote(mMessage[1]) + ","
				+ "\"userid\":" + JSONObject.quote(mMessage[0]) + "}}";
	}
}
