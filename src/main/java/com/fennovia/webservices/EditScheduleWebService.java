/*
 * Posts an event edit with cmd "TSQL" and args from JsonBuilder.getEditArgsJson, and returns
 * ConstantFunctions.checkStatus for the reply. Extra work happens only when that check succeeds,
 * the event id is empty, a fragment tagged "schedules" exists and the query type is not "Delete".
 * In that case it reads "iId" from the first element of "results" and posts
 * SchedulesFragment.onEditAttempted to the main looper. A reply without that structure shows a
 * toast on the main thread instead.
 */
package com.fennovia.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;

import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.JsonBuilder;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.EventsData;
import com.fennovia.schedules.SchedulesFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This webservice will edit an existing event
 */
public class EditScheduleWebService {

	static final String TAG = "EditWebService";
	public static final String TSQL = "TSQL";

	public static boolean editSchedule(final Context context, EventsData eventsData) {

		boolean status = false;
		List<Pair<String, String>> data = new ArrayList<Pair<String, String>>(2);
		data.add(new Pair<String, String>("cmd", TSQL));
		data.add(new Pair<String, String>("args", JsonBuilder
				.getEditArgsJson(eventsData)));

		String result = WebService.upLoadPostMethod(data, false,context);
		status = ConstantFunctions.checkStatus(result, TAG);

		if (status && BonziTeamModel.isEmpty(eventsData.getId())) {
			// The cast requires context to be a FragmentActivity; any other Context throws
			// ClassCastException here.
			final FragmentActivity activity = (FragmentActivity) context;
			final Fragment fragment = ConstantFunctions.getFragmentFromTag(activity,
					"schedules");

			if (fragment != null && !eventsData.getQueryTypeToBeDone().equals("Delete")) {
				// "insert" in any letter case maps to "Add", and every other type that is not
				// "Delete" maps to "Edit"; the Delete test above is case-sensitive.
				final String queryType;
				if (eventsData.getQueryTypeToBeDone().equalsIgnoreCase("insert")) {
					queryType = "Add";
				} else {
					queryType = "Edit";
				}

				JSONArray resultJsonArray = null;
				try {
					resultJsonArray = new JSONObject(result).getJSONArray("results");
					final String eventId = resultJsonArray.getJSONObject(0).getString(
							"iId");
					// An empty id skips the fragment callback with no message.
					if (!BonziTeamModel.isEmpty(eventId)) {
						// the fragment must be updated on the UI thread
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							public void run() {

								SchedulesFragment schedulesFragment = (SchedulesFragment) fragment;
								schedulesFragment.onEditAttempted(queryType, eventId);

							}
						});

					}

				}

				catch (JSONException e) {
					// The toast text is the unable_to_post_event string followed directly by the
					// event type.
					ConstantFunctions.toastOnMainThead(
							context.getString(R.string.unable_to_post_event) + eventsData.getEventType(), context);
				}

			}

		}
		return status;
	}

}
