/*
 * Creates an account by posting cmd "tsql" with args built by JsonBuilder.createAccountArgs from
 * the given values, and returns what ConstantFunctions.checkStatus reports for the reply.
 */
package com.fennovia.webservices;

import android.content.Context;
import android.util.Pair;

import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.JsonBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * This webservice will create new Account
 */
public class CreateAccountWebservice {

	static final String TAG = "CreateAccountWebservice";

	public static boolean createAccount(Context context,String values[]) {

		boolean status = false;
		// The capacity of 5 is only an initial size hint; two pairs are added.
		List<Pair<String, String>> data = new ArrayList<Pair<String, String>>(5);
		data.add(new Pair<String, String>("cmd", "tsql"));
		data.add(new Pair<String, String>("args",
				JsonBuilder.createAccountArgs(values)));

		String result = WebService.upLoadPostMethod(data, false, context);
		status = ConstantFunctions.checkStatus(result, TAG);
		return status;
	}

}
