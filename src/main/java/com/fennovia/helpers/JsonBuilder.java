/*
 * Turns app models and positional argument arrays into the JSON request bodies the app sends for
 * item selects, inserts, updates and deletes. Most builders share one shape: a root object with
 * itemType, a filters group of prop/op/val/concat conditions, a sorts array, an options object
 * with teamId and queryType, and a values object mapping field names to data, returned as a
 * string. Each builder catches JSONException, logs it under TAG and still returns whatever the
 * root held at that point. No state is kept between calls. The current team is read from shared
 * preferences through AppStatus, and getDateTime supplies the date bounds used by the schedule,
 * roster and attendance builders.
 */
package com.fennovia.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.fennovia.db.TeamsDbAdapter;
import com.fennovia.models.AlbumsData;
import com.fennovia.models.AnnouncementData;
import com.fennovia.models.AppData;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.EventsData;
import com.fennovia.models.FormsData;
import com.fennovia.models.PhotosData;
import com.fennovia.models.RostersData;
import com.fennovia.models.TeamsData;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static builders and one log tag, so callers need no instance and each method can be
 * changed without affecting the others.
 */
public class JsonBuilder {
	/**
	 * Log tag for the error and verbose messages the builders write.
	 */
	static final String TAG = "JsonBuilder";

	/**
	 * Builds a select of SimpleEvent items for one team. args[0] must hold a team id in integer
	 * form: Integer.parseInt throws NumberFormatException for anything else, and the JSONException
	 * handler does not catch it. The body ANDs a team filter with a date group, caps the result at
	 * 500 rows and sends the one-year-back date again as beginDateRange.
	 */
	public static String getScheduleArgsJson(String[] args) {
		JSONObject jargsobj = new JSONObject();
		try {
			jargsobj.put("itemType", "SimpleEvent");

			// Filter Array Object
			JSONObject jfilter_obj = new JSONObject();
			// Top-level group. Its two children are placed at fixed indices 0 and 1 below.
			jfilter_obj.put("concat", "AND");
			// Filters Array
			JSONArray jfilters_array = new JSONArray();
			JSONArray jdate_filters_array = new JSONArray();

			// Filter For Id obj
			JSONObject jTeamId_filter_obj = new JSONObject();
			// IN expects a list of values, which is why the id goes into a one-element array below
			// rather than in bare form.
			jTeamId_filter_obj.put("op", "IN");
			jTeamId_filter_obj.put("concat", "AND");
			jTeamId_filter_obj.put("prop", "iTeamId");
			JSONArray jval_array = new JSONArray();
			// The id goes in as a number inside the IN list, e.g. "42" becomes [42].
			jval_array.put(Integer.parseInt(args[0]));
			jTeamId_filter_obj.put("val", jval_array);
			// ADD ObjTo Filters Array
			jfilters_array.put(0, jTeamId_filter_obj);
			jfilter_obj.put("filters", jfilters_array);

			// Date Filter 1
			JSONObject jFilter1Obj = new JSONObject();
			JSONArray jFilterSelArray = new JSONArray();
			JSONObject jfilter1_obj = new JSONObject();
			jfilter1_obj.put("op", ">");
			jfilter1_obj.put("prop", "SimpleEvent.realStopTime");
			// getDateTime(true) yields midnight 365 days before today, so an event passes when its
			// real stop time falls within the last year or later.
			jfilter1_obj.put("val", getDateTime(true));
			jFilterSelArray.put(jfilter1_obj);
			jFilter1Obj.put("filters", jFilterSelArray);
			jFilter1Obj.put("concat", "AND");
			jdate_filters_array.put(jFilter1Obj);

			// OverRide Date Filter
			JSONObject jOverrideStrObj = new JSONObject();
			JSONArray joverrideArray = new JSONArray();
			JSONObject jOverrideObj = new JSONObject();
			jOverrideObj.put("op", ">");
			jOverrideObj.put("prop", "SimpleEvent.overrideStopTime");
			jOverrideObj.put("val", getDateTime(true));
			joverrideArray.put(jOverrideObj);
			// Joined with OR, so an event also passes when its override stop time, rather than its
			// real stop time, is after the cut-off.
			jOverrideStrObj.put("concat", "OR");
			jOverrideStrObj.put("filters", joverrideArray);

			jdate_filters_array.put(jOverrideStrObj);

			// Date Filter 2
			JSONObject jDt_filter_obj = new JSONObject();
			jDt_filter_obj.put("op", "=");
			jDt_filter_obj.put("val", null);
			jDt_filter_obj.put("concat", "OR");
			jDt_filter_obj.put("prop", "SimpleEvent.dStartTime");
			jdate_filters_array.put(jDt_filter_obj);

			// Date Filter Array OBJ
			JSONObject jdate_filters_array_obj = new JSONObject();
			jdate_filters_array_obj.put("concat", "AND");
			// DAte Filters Json array add to date filters array
			jdate_filters_array_obj.put("filters", jdate_filters_array);
			// ADD ObjTo Filters Array
			jfilters_array.put(1, jdate_filters_array_obj);

			// Add to Main Obj
			jargsobj.put("filters", jfilter_obj);

			// Sort obj
			JSONArray jsorts_array = new JSONArray();
			// No sort order is requested.
			jargsobj.put("sorts", jsorts_array);

			// Options
			JSONObject joptions_obj = new JSONObject();
			joptions_obj.put("queryType", "select");
			// At most 500 events come back.
			joptions_obj.put("limit", 500);
			// Same id as the filter, but parsed and turned back into text, so "042" is sent here
			// as "42".
			joptions_obj.put("teamId", "" + Integer.parseInt(args[0]));
			joptions_obj
			.put("mobileAppVersion", Constants.INSTANCE.APP_VERSION);
			// Repeats the one-year-back cut-off as the start of the date range.
			joptions_obj.put("beginDateRange", getDateTime(true));
			jargsobj.put("options", joptions_obj);

			// Values
			JSONObject jvalues_obj = new JSONObject();
			jargsobj.put("values", jvalues_obj);

			jargsobj.put("file", null);
		} catch (JSONException e) {
			LogUtils.LOGE(TAG, Log.getStackTraceString(e));
		}

		LogUtils.LOGV(TAG, jargsobj.toString());
		return jargsobj.toString();
	}

	/**
	 * Returns a date in yyyy-MM-dd form followed by " 0:00:00.000", which is midnight in the
	 * device's default time zone. With b false the date is today. With b true the calendar is
	 * first stepped back 365 days.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getDateTime(boolean b) {
		Calendar cal = Calendar.getInstance();
		System.out.println("Current time => " + cal.getTime());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String formattedDate = dateFormat.format(cal.getTime());
		if (b) {
			// Calendar.add rolls months and years over as needed, so stepping back 365 days from
			// an early-January date lands in the previous year.
			cal.add(Calendar.DATE, -365);
			formattedDate = dateFormat.format(cal.getTime());
		}
		// The time part is always midnight with a one-digit hour, so it is appended as a fixed
		// literal instead of being part of the format pattern.
		formattedDate = formattedDate + " 0:00:00.000";
		return formattedDate;
	}

	// Update Album or Activity Photo json
	public static String setAlbumPhotoArgs(AlbumsData mAlbumsData) {

		// Builds an Album request whose queryType comes from the model's getQueryToDo, so the
		// caller decides the operation. Optional fields pass through
		// ConstantFunctions.clearIfEmpty before being written. Fields such as iTeamId, cSubject,
		// iCreatedUserId and dCreatedTimestamp are passed unchanged.
		JSONObject rootjobj = new JSONObject();
		try {
			rootjobj.put("itemType", "Album");

			// Filters Array
			JSONArray jfilters_array = new JSONArray();
			rootjobj.put("filters", jfilters_array);

			// sorts obj
			JSONArray jsorts_array = new JSONArray();
			rootjobj.put("sorts", jsorts_array);

			// Options
			JSONObject joptions_obj = new JSONObject();
			joptions_obj.put("teamId", mAlbumsData.getTeamId());
			joptions_obj.put("limit", 10);
			joptions_obj.put("queryType", mAlbumsData.getQueryToDo());
			rootjobj.put("options", joptions_obj);

			JSONObject jvalueObj = new JSONObject();
			jvalueObj.put("iId", mAlbumsData.getiID());
			jvalueObj.put("iOwnerId",
					ConstantFunctions.clearIfEmpty(mAlbumsData.getOwnerId()));
			jvalueObj.put("iTeamId", mAlbumsData.getTeamId());
			jvalueObj.put("cSubject", mAlbumsData.getSubject());
			jvalueObj.put("cText",
					ConstantFunctions.clearIfEmpty(mAlbumsData.getText()));
			jvalueObj.put("iCreatedUserId", mAlbumsData.getCreatedUserId());
			jvalueObj.put(
					"iModifiedUserId",
					ConstantFunctions.clearIfEmpty(mAlbumsData
							.getModifiedUserId()));
			jvalueObj.put("dCreatedTimestamp", mAlbumsData.getCreatedAt());
			jvalueObj.put("dModifiedTimestamp",
					ConstantFunctions.clearIfEmpty(mAlbumsData.getModifiedAt()));
			jvalueObj.put("childCount",
					ConstantFunctions.clearIfEmpty(mAlbumsData.getChildCount()));
			jvalueObj.put("Album.iCoverItemId",
					ConstantFunctions.clearIfEmpty(mAlbumsData
							.getCoverItemId()));
			jvalueObj.put("Album.cCategory",
					ConstantFunctions.clearIfEmpty(mAlbumsData.getCategory()));
			jvalueObj.put("Album.dDate",
					ConstantFunctions.clearIfEmpty(mAlbumsData.getDate()));
			jvalueObj.put("Album.cCoverUri",
					ConstantFunctions.clearIfEmpty(mAlbumsData.getCoverUri()));
			jvalueObj.put("id", mAlbumsData.getId());
			jvalueObj.put("type",
					ConstantFunctions.clearIfEmpty(mAlbumsData.getType()));
			jvalueObj.put("Album.dDateFriendly", null);

			// Album.images is written only when photo ids are present. The ids arrive as one
			// comma-separated string.
			if (mAlbumsData.getPhotosIds() != null) {
				// Images Array
				String[] id_array = mAlbumsData.getPhotosIds().split(",");

				for (int img = 0; img < id_array.length; img++) {
					jvalueObj.put("Album.images", id_array[img]);
				}
			}

			rootjobj.put("values", jvalueObj);

		} catch (JSONException e) {
			LogUtils.LOGE(TAG, Log.getStackTraceString(e));
		}

		return rootjobj.toString();
	}

	// Delete photo from album json
	public static String deletePhotoInAlbumArgs(PhotosData mPhotosData) {

		// Builds a Photo delete for one photo. Unlike the album builder, every field is copied
		// from the model without clearIfEmpty, so the body mirrors the photo record as the model
		// holds it.
		JSONObject rootjobj = new JSONObject();
		try {

			// sorts obj
			JSONArray jsorts_array = new JSONArray();

			rootjobj.put("itemType", "Photo");

			// Filters Array
			JSONArray jfilters_array = new JSONArray();
			rootjobj.put("filters", jfilters_array);
			rootjobj.put("sorts", jsorts_array);

			// Options
			JSONObject joptions_obj = new JSONObject();
			// teamId is taken from the photo, and the same value is repeated as values.iTeamId.
			joptions_obj.put("teamId", mPhotosData.getTeamId());
			joptions_obj.put("limit", "10");
			// queryType is fixed to delete, whatever state the model is in.
			joptions_obj.put("queryType", "delete");

			rootjobj.put("options", joptions_obj);

			JSONObject jvalue_obj = new JSONObject();
			jvalue_obj.put("iId", mPhotosData.getiId());
			jvalue_obj.put("iOwnerId", mPhotosData.getOwnerId());
			jvalue_obj.put("iTeamId", mPhotosData.getTeamId());
			jvalue_obj.put("cSubject", mPhotosData.getSubject());
			jvalue_obj.put("Photo.cMd5", mPhotosData.getMd5());
			jvalue_obj.put("Photo.uri", mPhotosData.getPhoto_url());
			jvalue_obj.put("id", mPhotosData.getId());
			jvalue_obj.put("type", mPhotosData.getType());
			jvalue_obj.put("cText", mPhotosData.getText());
			jvalue_obj.put("iCreatedUserId", mPhotosData.getCreatedBy());
			jvalue_obj.put("iModifiedUserId", mPhotosData.getModifiedBy());
			jvalue_obj.put("dCreatedTimeStamp",
					mPhotosData.getCreatedTimeStamp());
			jvalue_obj.put("dModifiedTimeStamp",
					mPhotosData.getModifiedTimeStamp());
			jvalue_obj.put("cMine", mPhotosData.getMime());
			jvalue_obj.put("Photo.iSize", mPhotosData.getSize());
			jvalue_obj.put("Photo.ilsTemp", mPhotosData.getTemp());

			rootjobj.put("values", jvalue_obj);

		} catch (JSONException e) {
			LogUtils.LOGE(TAG, Log.getStackTraceString(e));
		}

		return rootjobj.toString();
	}

	// Get Albums And Photos
	public static String getAblbumJsonArgs(String teamId) {
		// Builds a select of every Album item for one team. It uses a single iTeamId IN condition
		// and no sort, and carries the app version in options.
		JSONObject jargsobj = new JSONObject();
		try {

			// Filter Array Object
			JSONObject jfilter_obj = new JSONObject();
			jfilter_obj.put("concat", "AND");

			// Filters Array
			JSONArray jfilters_array = new JSONArray();

			// Filter For Id obj
			JSONObject jTeamId_filter_obj = new JSONObject();
			jTeamId_filter_obj.put("prop", "iTeamId");
			jTeamId_filter_obj.put("op", "IN");
			JSONArray jval_array = new JSONArray();
			// The id is put in as text here, whereas the schedule builder parses it to an integer
			// first.
			jval_array.put(teamId);
			jTeamId_filter_obj.put("val", jval_array);
			jTeamId_filter_obj.put("concat", "AND");

			// ADD ObjTo Filters Array
			jfilters_array.put(jTeamId_filter_obj);
			jfilter_obj.put("filters", jfilters_array);

			// Options
			JSONObject joptions_obj = new JSONObject();
			joptions_obj.put("queryType", "select");
			joptions_obj.put("mobileAppVersion", Constants.INSTANCE.APP_VERSION);

			// Values
			JSONObject jvalues_obj = new JSONObject();

			JSONArray jsorts_array = new JSONArray();

			jargsobj.put("itemType", "Album");
			jargsobj.put("filters", jfilter_obj);
			jargsobj.put("options", joptions_obj);
			jargsobj.put("values", jvalues_obj);
			jargsobj.put("sorts", jsorts_array);
			jargsobj.put("file", "null");
		} catch (JSONException e) {
			LogUtils.LOGE(TAG, Log.getStackTraceString(e));
		}
		return jargsobj.toString();
	}

	public static String getPhotoJson(String id) {
		// Selects Photo items whose iOwnerId equals the given id, returning up to 2000 rows. The
		// limit is sent as the text "2000".
		JSONObject jargsobj = new JSONObject();
		try {

			// Filter Array Object
			JSONObject jfilter_obj = new JSONObject();
			jfilter_obj.put("concat", "AND");

			// Filters Array
			JSONArray jfilters_array = new JSONArray();

			// Filter For Id obj
			JSONObject jTeamId_filter_obj = new JSONObject();
			// Despite the variable name, this condition matches the owner id, and it uses = rather
			// than IN, so exactly one id is matched.
			jTeamId_filter_obj.put("prop", "iOwnerId");
			jTeamId_filter_obj.put("op", "=");

			jTeamId_filter_obj.put("val", id);
			jTeamId_filter_obj.put("concat", "AND");

			// ADD ObjTo Filters Array
			jfilters_array.put(jTeamId_filter_obj);
			jfilter_obj.put("filters", jfilters_array);

			// Options
			JSONObject joptions_obj = new JSONObject();
			joptions_obj.put("limit", "2000");
			joptions_obj.put("queryType", "select");
			joptions_obj.put("mobileAppVersion", Constants.INSTANCE.APP_VERSION);

			// Values
			JSONObject jvalues_obj = new JSONObject();

			JSONArray jsorts_array = new JSONArray();

			jargsobj.put("itemType", "Photo");
			jargsobj.put("filters", jfilter_obj);
			jargsobj.put("options", joptions_obj);
			jargsobj.put("values", jvalues_obj);
			jargsobj.put("sorts", jsorts_array);
			jargsobj.put("file", "null");
		} catch (JSONException e) {
			LogUtils.LOGE(TAG, Log.getStackTraceString(e));
		}
		return jargsobj.toString();
	}

	// To make Edit json
	public static String getEditArgsJson(EventsData mBonziEventsModel) {
		// Maps an EventsData model onto an Event write whose itemType and queryType both come from
		// the model, so the caller decides the operation. The model can store a missing value as
		// null, the text "null" or an empty string. Most fields are normalized to either their
		// value or a default (0, "" or null) before they are written. Several fields are written
		// twice, under a prefixed and an unprefixed key, such as Event.dEndTime and endTime.
		JSONObject jargsobj = new JSONObject();
		try {
			jargsobj.put("itemType", mBonziEventsModel.getType());

			// Filters Array
			JSONArray jFilterSelArray = new JSONArray();
			JSONArray jSortListArray = new JSONArray();
			JSONArray jtimeoptionArray = new JSONArray();
			JSONArray jEventTypeArray = new JSONArray();
			JSONArray jrepeatDaysArray = new JSONArray();

			// timeOptions collects flags: "repeat" when a repeat type is set, "noend" when there
			// is no ending time, and "Event.iAllDay" for all-day events. For example, a repeating
			// all-day event with no end gives [repeat, noend, Event.iAllDay].
			if (!BonziTeamModel.isEmpty(mBonziEventsModel.getRepeatType())) {
				jtimeoptionArray.put("repeat");
			}

			// An ending time counts as absent when it is null, the text "null" or empty.
			if ((mBonziEventsModel.getEndingAt() == null
					|| mBonziEventsModel.getEndingAt().equals("null") || mBonziEventsModel
					.getEndingAt().equals(""))) {
				jtimeoptionArray.put("noend");
			}

			if (mBonziEventsModel.getiAllDay()) {
				jtimeoptionArray.put("Event.iAllDay");
			}

			// The empty branch leaves repeatDays as an empty array when no repeat-days value is
			// stored.
			if (mBonziEventsModel.getiRepeatDays() == null
					|| mBonziEventsModel.getiRepeatDays().equals("")
					|| mBonziEventsModel.getiRepeatDays().equals("null")) {

			} else {
				// Split the repeat-days bitmask into its single day flags
				int days = Integer.parseInt(mBonziEventsModel.getiRepeatDays());

				// Bits are peeled off from 64 down to 1, subtracting each one found, so any value
				// from 1 to 127 splits into its powers of two in descending order. Example: 42
				// passes 32 (leaving 10), then 8 (leaving 2), then 2 (leaving 0), giving [32, 8,
				// 2].
				if (days != 0) {
					if (days >= 64) {
						jrepeatDaysArray.put(64);
						days = days - 64;
					}
					if (days >= 32) {
						jrepeatDaysArray.put(32);
						days = days - 32;
					}

					if (days >= 16) {
						jrepeatDaysArray.put(16);
						days = days - 16;
					}

					if (days >= 8) {
						jrepeatDaysArray.put(8);
						days = days - 8;
					}

					if (days >= 4) {
						jrepeatDaysArray.put(4);
						days = days - 4;
					}

					if (days >= 2) {
						jrepeatDaysArray.put(2);
						days = days - 2;
					}
					// Once the larger bits are removed, a value below 128 can only have 0 or 1
					// left, so an equality test is enough.
					if (days == 1) {
						jrepeatDaysArray.put(1);
					}
				}
			}

			// filters and sorts stay empty. The record is identified by the iId and id fields in
			// values.
			jargsobj.put("filters", jFilterSelArray);
			jargsobj.put("sorts", jSortListArray);

			JSONObject joptions_obj = new JSONObject();
			joptions_obj.put("teamId", mBonziEventsModel.getTeamId());
			joptions_obj.put("doNotNotify",
					mBonziEventsModel.getdoNotNotify());
			joptions_obj.put("limit", 10);
			joptions_obj.put("queryType",
					mBonziEventsModel.getQueryTypeToBeDone());
			jargsobj.put("options", joptions_obj);

			JSONObject jvalues_obj = new JSONObject();
			// An empty owner id is sent as "0".
			if (mBonziEventsModel.getOwnerId().equals("")) {
				jvalues_obj.put("iOwnerId", "0");
			} else {
				jvalues_obj.put("iOwnerId", mBonziEventsModel.getOwnerId());
			}
			// getStartingAt feeds Event.dStartTime here, and startTime and startDate further down.
			jvalues_obj.put("Event.dStartTime",
					mBonziEventsModel.getStartingAt());

			// Unlike the noend tests, this check uses contains, so any ending time that contains
			// the text "null" is blanked in both Event.dEndTime and endTime.
			if (mBonziEventsModel.getEndingAt() == null
					|| mBonziEventsModel.getEndingAt().contains("null")) {
				jvalues_obj.put("Event.dEndTime", "");
				jvalues_obj.put("endTime", "");

			} else {
				jvalues_obj.put("Event.dEndTime", mBonziEventsModel
						.getEndingAt());
				jvalues_obj.put("endTime", mBonziEventsModel.getEndingAt());
			}
			// The event is always marked with this team playing.
			jvalues_obj.put("Event.iThisTeamPlaying", 1);
			// Cancelled is sent as the text "1" or the number 0. Event.iShowInAttendance below
			// uses the same mixed typing.
			if (mBonziEventsModel.getIsCancelled()) {
				jvalues_obj.put("Event.iIsCancelled", "1");
			} else {
				jvalues_obj.put("Event.iIsCancelled", 0);
			}

			if (mBonziEventsModel.getShowInAttendance()) {
				jvalues_obj.put("Event.iShowInAttendance", "1");
			} else {
				jvalues_obj.put("Event.iShowInAttendance", 0);
			}
			jvalues_obj.put("timeOptions", jtimeoptionArray);

			jvalues_obj.put("Event.cEventType",
					mBonziEventsModel.getEventType());

			// eventType repeats Event.cEventType as a one-element array.
			jEventTypeArray.put(mBonziEventsModel.getEventType());
			jvalues_obj.put("eventType", jEventTypeArray);

			jvalues_obj
			.put("startTime", mBonziEventsModel.getStartingAt());

			// repeat is 1 for any repeat type other than null or the text "null", and 0 otherwise.
			if (mBonziEventsModel.getRepeatType() == null
					|| mBonziEventsModel.getRepeatType().equals("null")) {
				jvalues_obj.put("repeat", 0);
			} else {
				jvalues_obj.put("repeat", 1);
			}

			// noend is the numeric twin of the "noend" entry in timeOptions and uses the same
			// three-way test.
			if (mBonziEventsModel.getEndingAt() == null
					|| mBonziEventsModel.getEndingAt().equals("null")
					|| mBonziEventsModel.getEndingAt().equals("")) {
				jvalues_obj.put("noend", 1);
			} else {
				jvalues_obj.put("noend", 0);
			}

			// The generic subject and text are sent blank. The event's title travels in
			// Event.cName and Event.simpleTitle.
			jvalues_obj.put("cText", "");
			jvalues_obj.put("cSubject", "");

			jvalues_obj.put("Event.cName", mBonziEventsModel.getName());

			if (mBonziEventsModel.getScore().equals("null")
					|| mBonziEventsModel.getScore() == null) {
				jvalues_obj.put("Event.iScore", "");

			} else {
				jvalues_obj.put("Event.iScore", mBonziEventsModel.getScore());
			}

			if (mBonziEventsModel.getOpponentScore().equals("null")
					|| mBonziEventsModel.getOpponentScore() == null) {
				jvalues_obj.put("Event.iOpponentScore", "");

			} else {
				jvalues_obj.put("Event.iOpponentScore",
						mBonziEventsModel.getOpponentScore());
			}

			jvalues_obj.put("startDate", mBonziEventsModel.getStartingAt());

			// A repeat child gets an empty endDate, while other events send their ending time.
			// Event.dEndTime above is set either way.
			if (mBonziEventsModel.isRepeatChild()) {
				jvalues_obj.put("endDate", "");
			} else {
				jvalues_obj.put("endDate", mBonziEventsModel.getEndingAt());
			}

			// The repeat interval, month day, week number and day of week each default to 0 when
			// the value is "null" or empty.
			if (mBonziEventsModel.getiRepeatsEvery().equals("null")
					|| mBonziEventsModel.getiRepeatsEvery() == null
					|| mBonziEventsModel.getiRepeatsEvery().equals("")) {
				jvalues_obj.put("Event.iRepeatsEvery", 0);
			} else {
				jvalues_obj.put("Event.iRepeatsEvery",
						mBonziEventsModel.getiRepeatsEvery());
			}

			if (mBonziEventsModel.getRepeatType() == null
					|| mBonziEventsModel.getRepeatType().equals("null")) {
				jvalues_obj.put("Event.cRepeatType", "");
			} else {
				jvalues_obj.put("Event.cRepeatType",
						mBonziEventsModel.getRepeatType());
			}

			// repeatMonth encodes how a repetition stops: "2" when a repeat count is stored, "1"
			// when only a stop time is stored, and otherwise the number 0. The same array is also
			// written as repeatStop further down.
			JSONArray jrepeatmonthpref_obj = new JSONArray();

			if (mBonziEventsModel.getiRepeatCount() != null
					&& !mBonziEventsModel.getiRepeatCount().equals("")
					&& !mBonziEventsModel.getiRepeatCount().equals("null")) {
				jrepeatmonthpref_obj.put("2");
			} else if (mBonziEventsModel.getdStopTime() != null
					&& !mBonziEventsModel.getdStopTime().equals("")
					&& !mBonziEventsModel.getdStopTime().equals("null")) {
				jrepeatmonthpref_obj.put("1");
			}

			else {
				jrepeatmonthpref_obj.put(0);
			}
			jvalues_obj.put("repeatMonth", jrepeatmonthpref_obj);

			if (mBonziEventsModel.getiRepeatMonthDay().equals("null")
					|| mBonziEventsModel.getiRepeatMonthDay() == null
					|| mBonziEventsModel.getiRepeatMonthDay().equals("")) {
				jvalues_obj.put("Event.iRepeatMonthDay", 0);
			} else {
				jvalues_obj.put("Event.iRepeatMonthDay",
						mBonziEventsModel.getiRepeatMonthDay());
			}

			if (mBonziEventsModel.getiRepeatMonthWeekNumber().equals("null")
					|| mBonziEventsModel.getiRepeatMonthWeekNumber() == null
					|| mBonziEventsModel.getiRepeatMonthWeekNumber().equals("")) {
				jvalues_obj.put("Event.iRepeatMonthWeekNumber", 0);
			} else {

				jvalues_obj.put("Event.iRepeatMonthWeekNumber",
						mBonziEventsModel.getiRepeatMonthWeekNumber());
			}
			if (mBonziEventsModel.getiRepeatMonthDayOfWeek().equals("null")
					|| mBonziEventsModel.getiRepeatMonthDayOfWeek() == null
					|| mBonziEventsModel.getiRepeatMonthDayOfWeek().equals("")) {
				jvalues_obj.put("Event.iRepeatMonthDayOfWeek", 0);
			} else {
				jvalues_obj.put("Event.iRepeatMonthDayOfWeek",
						mBonziEventsModel.getiRepeatMonthDayOfWeek());
			}
			jvalues_obj.put("repeatStop", jrepeatmonthpref_obj);

			// stopTime is sent only when it holds a real value. Text containing "date" is blanked,
			// just as "null" is.
			if (!mBonziEventsModel.getdStopTime().equals("null")
					&& mBonziEventsModel.getdStopTime() != null
					&& !mBonziEventsModel.getdStopTime().contains("date")) {
				jvalues_obj.put("stopTime", mBonziEventsModel.getdStopTime());
			} else {
				jvalues_obj.put("stopTime", "");
			}
			// A repeat count of "0" or "null" is sent as an empty string. Any other value passes
			// through unchanged.
			if (mBonziEventsModel.getiRepeatCount().equals("null")
					|| mBonziEventsModel.getiRepeatCount().equals("0")) {
				jvalues_obj.put("Event.iRepeatCount", "");

			} else {

				jvalues_obj.put("Event.iRepeatCount",
						mBonziEventsModel.getiRepeatCount());
			}
			// opponentSelect is "0" when the opponent is a single space, and otherwise the
			// opponent text itself.
			if (mBonziEventsModel.getOpponent().equals(" ")) {
				jvalues_obj.put("opponentSelect", "0");
			} else {
				jvalues_obj.put("opponentSelect",
						mBonziEventsModel.getOpponent());

			}

			jvalues_obj.put("Event.cOpponent", ConstantFunctions
					.clearIfEmpty(mBonziEventsModel.getOpponent()));

			jvalues_obj.put("Event.cContactName", ConstantFunctions
					.clearIfEmpty(mBonziEventsModel.getContactName()));

			jvalues_obj.put("Event.cContactPhone", ConstantFunctions
					.clearIfEmpty(mBonziEventsModel.getContactPhone()));

			jvalues_obj.put("Event.cContactEmail", ConstantFunctions
					.clearIfEmpty(mBonziEventsModel.getContactEmail()));
			// locationSelect follows the same pattern, with an empty location name mapped to "0".
			if (mBonziEventsModel.getLocationName().equals("")) {
				jvalues_obj.put("locationSelect", "0");

			} else {
				jvalues_obj.put("locationSelect",
						mBonziEventsModel.getLocationName());
			}

			jvalues_obj.put("Event.cLocationName", ConstantFunctions
					.clearIfEmpty(mBonziEventsModel.getLocationName()));
			jvalues_obj.put("Event.cAddress", ConstantFunctions
					.clearIfEmpty(mBonziEventsModel.getAddress()));
			jvalues_obj.put("Event.cCity", ConstantFunctions
					.clearIfEmpty(mBonziEventsModel.getCity()));
			jvalues_obj.put("Event.cState", ConstantFunctions
					.clearIfEmpty(mBonziEventsModel.getState()));
			jvalues_obj.put("Event.cZip", ConstantFunctions
					.clearIfEmpty(mBonziEventsModel.getZip()));
			jvalues_obj.put("Event.cLocationField", ConstantFunctions
					.clearIfEmpty(mBonziEventsModel.getField()));
			jvalues_obj.put("Event.cLocationWebsite", ConstantFunctions
					.clearIfEmpty(mBonziEventsModel.getFieldUrl()));

			// Any home-match value other than "null", "" or "0" becomes "1", so "2" or "yes" also
			// mark a home game.
			if (mBonziEventsModel.getIsHomeMatch().equals("null")
					|| mBonziEventsModel.getIsHomeMatch().equals("")
					|| mBonziEventsModel.getIsHomeMatch().equals("0")) {
				jvalues_obj.put("Event.iIsHome", "0");
			} else {
				jvalues_obj.put("Event.iIsHome", "1");
			}

			jvalues_obj.put("Event.iMinutesArrive", ConstantFunctions
					.clearIfEmpty(mBonziEventsModel.getMinutesToArrive()));

			jvalues_obj.put("Event.bNotes", ConstantFunctions
					.clearIfEmpty(mBonziEventsModel.getNotes()));

			// This is the array split from the bitmask above.
			jvalues_obj.put("repeatDays", jrepeatDaysArray);

			if (mBonziEventsModel.getiAllDay()) {
				jvalues_obj.put("Event.iAllDay", 1);
			} else {
				jvalues_obj.put("Event.iAllDay", 0);

			}

			if (!mBonziEventsModel.getdStopTime().equals("null")
					&& mBonziEventsModel.getdStopTime() != null
					&& !mBonziEventsModel.getdStopTime().contains("date")) {
				jvalues_obj.put("Event.dStopTime",
						mBonziEventsModel.getdStopTime());
			} else {
				jvalues_obj.put("Event.dStopTime", "");
			}

			// Event.iRepeatDays sends the original combined value as a number, beside the split
			// array in repeatDays. For example, it sends 42 here and [32, 8, 2] there.
			if (!mBonziEventsModel.getiRepeatDays().equals("")
					&& !mBonziEventsModel.getiRepeatDays().equals("null")
					&& mBonziEventsModel.getiRepeatDays() != null) {
				int days = Integer.parseInt(mBonziEventsModel.getiRepeatDays());
				jvalues_obj.put("Event.iRepeatDays", days);

			} else {
				jvalues_obj.put("Event.iRepeatDays", 0);
			}

			// An empty iId is put as null. With Android's JSONObject, a null put removes the key,
			// so the body then has no iId at all.
			if (mBonziEventsModel.getiId().equals("")) {
				jvalues_obj.put("iId", null);
			} else {
				jvalues_obj.put("iId", mBonziEventsModel.getiId());
			}

			jvalues_obj.put("iTeamId", mBonziEventsModel.getTeamId());
			jvalues_obj.put("iCreatedUserId",
					mBonziEventsModel.getCreatedBy());
			jvalues_obj.put("iModifiedUserId",
					mBonziEventsModel.getiModifiedUserId());
			jvalues_obj.put("dCreatedTimestamp",
					mBonziEventsModel.getCreatedAt());
			jvalues_obj.put("dModifiedTimestamp",
					mBonziEventsModel.getdModifiedTimeStamp());

			// commentCount is always sent as "0".
			jvalues_obj.put("commentCount", "0");

			// An unset override time is put as null, which leaves Event.dOverrideTime out of the
			// body.
			if (mBonziEventsModel.getdOverrideTime() == null
					|| mBonziEventsModel.getdOverrideTime().equals("")
					|| mBonziEventsModel.getdOverrideTime().equals("null")) {
				jvalues_obj.put("Event.dOverrideTime", null);
			} else {
				jvalues_obj.put("Event.dOverrideTime",
						mBonziEventsModel.getdOverrideTime());
			}

			jvalues_obj.put("Event.cHome", null);

			// A latitude or longitude equal to the text "null" is put as null and so left out. Any
			// other text is sent unchanged.
			if (mBonziEventsModel.getLatitude().equals("null")) {

				jvalues_obj.put("Event.cLat", null);
			} else {
				jvalues_obj.put("Event.cLat",
						mBonziEventsModel.getLatitude());
			}
			if (mBonziEventsModel.getLongitude().equals("null")) {
				jvalues_obj.put("Event.cLng", null);
			} else {
				jvalues_obj.put("Event.cLng",
						mBonziEventsModel.getLongitude());
			}

			jvalues_obj.put("Event.iCoachScoreEntry", 0);
			jvalues_obj.put("Event.pitchCount", 0);

			// Only an exact 1 enables GDR. Any other number sends 0.
			if (mBonziEventsModel.getAllowGDR() == 1) {
				jvalues_obj.put("Event.iAllowGDR", 1);
			} else {
				jvalues_obj.put("Event.iAllowGDR", 0);
			}
			// realStopTime takes the raw ending time, without the null handling applied to
			// Event.dEndTime.
			jvalues_obj.put("Event.realStopTime", mBonziEventsModel
					.getEndingAt());
			jvalues_obj.put("Event.overrideStartTime", null);
			jvalues_obj.put("Event.overrideStopTime", null);
			jvalues_obj.put("Event.simpleTitle", mBonziEventsModel.getName());

			// As with iId, an empty id removes the key.
			if (mBonziEventsModel.getId().equals("")) {
				jvalues_obj.put("id", null);
			} else {
				jvalues_obj.put("id", mBonziEventsModel.getId());
			}
			// type is fixed to Event, even though itemType comes from the model.
			jvalues_obj.put("type", "Event");

			jargsobj.put("values", jvalues_obj);
			jargsobj.put("file", null);

		} catch (JSONException e) {
			LogUtils.LOGE(TAG, "Failed to load==" + e);
		}

		LogUtils.LOGV(TAG, jargsobj.toString());

		return jargsobj.toString();

	}

	public static String getRepeatHeadArgsJson(String[] args) {
		// Selects the Event whose Id equals args[1] for team args[0]. The filter is a single
		// condition object rather than a group with a filters array. The team goes under iTeamId
		// instead of teamId, so this body differs from the group-based selects elsewhere in the
		// class.
		JSONObject jargsobj = new JSONObject();
		try {
			jargsobj.put("itemType", "Event");

			// Filter Array Object
			JSONObject jfilter_obj = new JSONObject();
			jfilter_obj.put("prop", "Id");
			jfilter_obj.put("op", "=");

			jfilter_obj.put("val", args[1]);

			jargsobj.put("filters", jfilter_obj);

			// Options
			JSONObject joptions_obj = new JSONObject();
			joptions_obj.put("forceSamSync", false);
			joptions_obj.put("queryType", "select");
			joptions_obj.put("iTeamId", args[0]);

			jargsobj.put("options", joptions_obj);
			jargsobj.put("file", null);

		} catch (JSONException e) {
			LogUtils.LOGE(TAG, "Failed to load==" + e);
		}

		LogUtils.LOGV(TAG, jargsobj.toString());

		return jargsobj.toString();
	}

	public static String getRostersArgs(String[] args, Boolean mIsPlayer) {
		// Selects User items, up to 1000 rows. args[0] is a user id and args[1] a team id. The
		// default filters are id = args[0] and User.teamId = args[1], joined by the OR on the
		// second condition. When mIsPlayer is true, args[2] must also exist.
		JSONObject jargsobj = new JSONObject();
		try {

			// Filter Array Object
			JSONObject jfilter_obj = new JSONObject();
			jfilter_obj.put("concat", "AND");

			// Filters Array
			JSONArray jfilters_array = new JSONArray();

			// Filter For Id obj
			JSONObject jId_filter_obj = new JSONObject();
			jId_filter_obj.put("prop", "id");
			jId_filter_obj.put("op", "=");
			jId_filter_obj.put("val", args[0]);
			jId_filter_obj.put("concat", "AND");

			JSONObject jTeamId_filter_obj = new JSONObject();
			jTeamId_filter_obj.put("prop", "User.teamId");
			jTeamId_filter_obj.put("op", "=");
			jTeamId_filter_obj.put("val", args[1]);
			jTeamId_filter_obj.put("concat", "OR");

			// ADD ObjTo Filters Array
			jfilters_array.put(jId_filter_obj);
			jfilters_array.put(jTeamId_filter_obj);
			jfilter_obj.put("filters", jfilters_array);

			// Options
			JSONObject joptions_obj = new JSONObject();
			joptions_obj.put("queryType", "select");
			// Without the player branch, the limit stays at 1000 and teamRelated names the same
			// team as teamId.
			joptions_obj.put("limit", 1000);
			joptions_obj.put("teamId", args[1]);
			joptions_obj.put("teamRelated", args[1]);

			// mIsPlayer is a Boolean object, so a null value throws NullPointerException when it
			// is unboxed here.
			if (mIsPlayer) {

				JSONArray jfilters_array2 = new JSONArray();
				JSONObject jId_filter_obj2 = new JSONObject();
				jId_filter_obj2.put("prop", "iId");
				jId_filter_obj2.put("op", "in");
				JSONArray jselectionarray = new JSONArray();
				jselectionarray.put(args[2]);
				jId_filter_obj2.put("val", jselectionarray);
				jId_filter_obj2.put("concat", "AND");
				jfilters_array2.put(jId_filter_obj2);

				// Replaces the filters array put above, so only the iId IN [args[2]] condition is
				// sent.
				jfilter_obj.put("filters", jfilters_array2);
				// Putting null removes the limit and teamRelated keys set above. publicOnly is
				// added in their place.
				joptions_obj.put("limit", null);
				joptions_obj.put("publicOnly", true);
				joptions_obj.put("teamRelated", null);
			}

			// Values
			JSONObject jvalues_obj = new JSONObject();

			JSONArray jsorts_array = new JSONArray();

			jargsobj.put("itemType", "User");
			jargsobj.put("filters", jfilter_obj);
			jargsobj.put("options", joptions_obj);
			jargsobj.put("values", jvalues_obj);
			jargsobj.put("sorts", jsorts_array);
			jargsobj.put("file", "null");
		} catch (JSONException e) {
			LogUtils.LOGE(TAG, "Failed to load==" + e);
		}
		return jargsobj.toString();
	}

	/**
	 * Builds a DirectMessage insert to two users. Expected args: [0] team id, [1] and [3]
	 * recipient user ids, [2] and [4] recipient labels, [5] subject, [6] text, [7] the email flag
	 * text. With fewer than eight entries the array access throws ArrayIndexOutOfBoundsException.
	 */
	public static String sendbonziMssageArgs(String[] args) {

		JSONObject jargsobj = new JSONObject();
		try {

			JSONObject joptions_obj = new JSONObject();
			JSONArray jtouser_array2 = new JSONArray();
			jtouser_array2.put(args[1]);
			jtouser_array2.put(args[3]);

			joptions_obj.put("teamId", args[0]);
			joptions_obj.put("toUser", jtouser_array2);
			// Only the exact text "on" forces an email notification. The raw text is also copied
			// into values as forceEmail.
			if (args[7].equals("on")) {
				joptions_obj.put("forceEmailNotification", true);
			} else {
				joptions_obj.put("forceEmailNotification", false);
			}

			joptions_obj.put("limit", 10);
			joptions_obj.put("queryType", "insert");

			JSONObject jvalues_obj = new JSONObject();

			JSONArray jtouser_array = new JSONArray();
			jtouser_array.put(args[1]);
			jtouser_array.put(args[3]);
			jvalues_obj.put("toUser", jtouser_array);
			// recipients is one string, e.g. the labels "A" and "B" become "A, B".
			jvalues_obj.put("recipients", args[2] + ", " + args[4]);
			jvalues_obj.put("cSubject", args[5]);
			jvalues_obj.put("forceEmail", args[7]);
			jvalues_obj.put("cText", args[6]);

			JSONArray jfilters_array = new JSONArray();
			JSONArray jsorts_array = new JSONArray();
			jargsobj.put("itemType", "DirectMessage");
			jargsobj.put("filters", jfilters_array);
			jargsobj.put("sorts", jsorts_array);
			jargsobj.put("options", joptions_obj);
			jargsobj.put("values", jvalues_obj);
			jargsobj.put("file", null);

		} catch (JSONException e) {
			LogUtils.LOGE(TAG, "Failed to load==" + e);
		}

		return jargsobj.toString();
	}

	/**
	 * Builds a DirectMessage insert to many users at once. Expected entries: [0] team id, [1]
	 * subject, [2] text, [3] comma-separated numeric user ids, [4] comma-separated recipient
	 * labels. Email notification is always forced, and the limit is 1.
	 */
	public static String sendMassAttendanceMessage(String[] massMessageData) {

		JSONObject jargsobj = new JSONObject();
		try {

			JSONObject joptions_obj = new JSONObject();
			JSONArray jtouser_array2 = null;

			// Ids are parsed to integers, e.g. "12,7" becomes [12, 7]. A blank, spaced or
			// non-numeric entry throws NumberFormatException, which the JSONException handler does
			// not catch. When [3] is null the array stays null, and putting it removes toUser from
			// both options and values.
			if (massMessageData[3] != null) {
				String[] data = massMessageData[3].split(",");

				jtouser_array2 = new JSONArray();
				for (String s : data) {

					jtouser_array2.put(Integer.parseInt(s));
				}
			}

			joptions_obj.put("teamId", massMessageData[0]);
			joptions_obj.put("toUser", jtouser_array2);
			joptions_obj.put("forceEmailNotification", true);

			joptions_obj.put("limit", 1);
			joptions_obj.put("queryType", "insert");

			JSONObject jvalues_obj = new JSONObject();

			JSONArray jtouser_array = null;
			// Labels are kept as text. A null [4] leaves recipients out.
			if (massMessageData[4] != null) {
				String[] message_arr = massMessageData[4].split(",");

				jtouser_array = new JSONArray();
				for (String s : message_arr) {

					jtouser_array.put(s);
				}
			}

			JSONArray jtouser_array3 = new JSONArray();
			jtouser_array3.put(massMessageData[1]);
			jtouser_array3.put(jtouser_array2);

			jvalues_obj.put("toUser", jtouser_array2);
			jvalues_obj.put("recipients", jtouser_array);
			jvalues_obj.put("cSubject", massMessageData[1]);
			jvalues_obj.put("forceEmail", "on");
			jvalues_obj.put("cText", massMessageData[2]);

			JSONArray jfilters_array = new JSONArray();
			JSONArray jsorts_array = new JSONArray();
			jargsobj.put("itemType", "DirectMessage");
			jargsobj.put("filters", jfilters_array);
			jargsobj.put("sorts", jsorts_array);
			jargsobj.put("options", joptions_obj);
			jargsobj.put("values", jvalues_obj);
			jargsobj.put("file", null);

		} catch (JSONException e) {
			LogUtils.LOGE(TAG, "Failed to load==" + e);
		}

		return jargsobj.toString();
	}

	// Rosters
	public static String getEditRosterArgsJson(RostersData rosters, Context context) {
		// Builds a User update for one roster member from a RostersData model. It reads the
		// current team from shared preferences and loads it through TeamsDbAdapter to decide
		// rejectDuplicateEmails, so it needs a Context and a stored current team. Most optional
		// text fields are checked with length() == 0, and an empty one is sent as null.
		JSONObject jargsobj = new JSONObject();
		try {
			jargsobj.put("itemType", "User");
			JSONArray jfilters_array = new JSONArray();
			JSONArray jroles_array = new JSONArray();
			JSONArray jparentnames_array = new JSONArray();
			// Roles without duplicates
			if (!rosters.getRole().equals("")) {
				// Roles are de-duplicated through a HashSet, which does not keep order. For
				// example, "Player,Coach,Player" yields the two roles Player and Coach, in
				// whatever order the set iterates.
				List<String> list = Arrays.asList(rosters.getRole().split(","));
				final Set<String> set = new HashSet<String>(list);
				String[] finalroles = Arrays.copyOf(set.toArray(), set.size(), String[].class);

				for (int ii = 0; ii < set.size(); ii++) {

					jroles_array.put(finalroles[ii]);

				}

			}
			// Parent names are split on commas and kept in order, duplicates included.
			if (!rosters.getParents().equals("")) {
				String[] parent_names = rosters.getParents().split(",");
				for (String list : parent_names) {
					jparentnames_array.put(list);
				}

			}
			jargsobj.put("filters", jfilters_array);

			// Sort obj
			JSONArray jsorts_array = new JSONArray();
			jargsobj.put("sorts", jsorts_array);

			// Options
			JSONObject joptions_obj = new JSONObject();

			// options.teamId comes from the roster model, while the type check below uses the
			// current team from shared preferences, so the two can name different teams.
			joptions_obj.put("teamId", rosters.getTeamId());
			TeamsDbAdapter teamsDbAdapter = new TeamsDbAdapter(context);
			TeamsData team = teamsDbAdapter.getTeam(AppStatus.getSharedStringValue("current_team", context));
			// Duplicate emails are rejected for every team type except "YLP".
			joptions_obj.put("rejectDuplicateEmails", (!team.getType().equals("YLP")));
			joptions_obj.put("insertWriteSession", true);
			joptions_obj.put("updateWriteSession", true);
			joptions_obj.put("publishTeamPhoto", rosters.getPublishTeamPhoto());
			// removeFromTeam is added only when the model asks for removal. Otherwise the key is
			// absent rather than false.
			if (rosters.getRemove()) {
				joptions_obj.put("removeFromTeam", true);
			}
			joptions_obj.put("teamUserUpdate", true);
			joptions_obj.put("limit", 10);
			joptions_obj.put("queryType", "update");

			jargsobj.put("options", joptions_obj);

			JSONObject jvalues_obj = new JSONObject();

			// The subject is derived, e.g. a true subject of "X" gives "Profile of X".
			jvalues_obj.put("cSubject", "Profile of " + rosters.getTrueSubject());

			jvalues_obj.put("User.position", rosters.getPosition());
			jvalues_obj.put("User.jerseyNumber",
					rosters.getJerseryNumber());
			jvalues_obj.put("User.cParents", jparentnames_array);
			jvalues_obj.put("User.roles", jroles_array);
			jvalues_obj.put("iId", rosters.getiId());
			// iTeamId and User.teamId both take getUserTeamId, not the options team id.
			jvalues_obj.put("iTeamId", rosters.getUserTeamId());
			jvalues_obj.put("iCreatedUserId", rosters.getCreatedBy());
			jvalues_obj.put("iModifiedUserId",
					rosters.getiModifiedUserId());
			jvalues_obj.put("dCreatedTimestamp",
					rosters.getCreatedAt());
			// The modified timestamp is today at midnight from getDateTime(false), with "00"
			// appended, giving the form yyyy-MM-dd 0:00:00.00000.
			jvalues_obj
			.put("dModifiedTimestamp", getDateTime(false) + "00");
			jvalues_obj.put("iSamTeamSpecific",
					rosters.getsamSpecific());
			jvalues_obj.put("User.iGlobalLoginId",
					rosters.getGlobalLoginId());
			jvalues_obj
			.put("User.cFirstName", rosters.getFirstName());
			jvalues_obj.put("User.cLastName", rosters.getLastName());

			// An empty optional field is put as null, which Android's JSONObject treats as
			// removing the key, so the field is left out. The same pattern repeats for the fields
			// below.
			if (rosters.getPhotoExt().length() == 0) {
				jvalues_obj.put("User.cPhotoExt", null);
			} else {
				jvalues_obj.put("User.cPhotoExt", rosters.getPhotoExt());
			}
			if (rosters.getPhotoID().length() == 0) {
				jvalues_obj.put("User.iPhotoId", null);
			} else {
				jvalues_obj.put("User.iPhotoId", rosters.getPhotoID());
			}

			if (rosters.getWebsite().length() == 0) {
				jvalues_obj.put("User.cWebsite", null);
			} else {
				jvalues_obj.put("User.cWebsite", rosters.getWebsite());
			}

			if (rosters.getFacebook().length() == 0) {
				jvalues_obj.put("User.cFacebook", null);
			} else {
				jvalues_obj.put("User.cFacebook",
						rosters.getFacebook());
			}

			if (rosters.getInstagram().length() == 0) {
				jvalues_obj.put("User.cInstagram", null);
			} else {
				jvalues_obj.put("User.cInstagram",
						rosters.getInstagram());
			}

			if (rosters.getTwitter().length() == 0) {
				jvalues_obj.put("User.cTwitter", null);
			} else {
				jvalues_obj.put("User.cTwitter", rosters.getTwitter());
			}

			if (rosters.getYoutube().length() == 0) {
				jvalues_obj.put("User.cYoutube", null);
			} else {
				jvalues_obj.put("User.cYoutube", rosters.getYoutube());
			}

			if (rosters.getLastLogin().length() == 0) {
				jvalues_obj.put("User.dLastLogin", null);
			} else {
				jvalues_obj.put("User.dLastLogin",
						rosters.getLastLogin());
			}

			jvalues_obj.put("User.isPrimary", rosters.getIsPrimary());
			jvalues_obj.put("User.iShareEmail",
					rosters.getShareEmail());
			jvalues_obj.put("User.verified", rosters.getVerified());

			if (rosters.getPendingUsername().length() == 0) {
				jvalues_obj.put("User.pendingUsername", null);
			} else {
				jvalues_obj.put("User.pendingUsername",
						rosters.getPendingUsername());
			}

			jvalues_obj.put("User.cEmail", rosters.getEmail());

			if (rosters.getUserName().length() == 0) {
				jvalues_obj.put("User.cUsername", null);
			} else {
				jvalues_obj.put("User.cUsername",
						rosters.getUserName());
			}

			jvalues_obj.put("User.bio", rosters.getUserBio());
			jvalues_obj.put("User.coachNotes",
					rosters.getCoachNotes());

			jvalues_obj.put("User.teamPhotoExt",
					rosters.getTeamPhotoExt());
			jvalues_obj.put("User.teamPhotoId",
					rosters.getTeamPhotoID());

			if (rosters.getTeamPhotoGlobal().length() == 0) {
				jvalues_obj.put("User.teamPhotoGlobal", null);
			} else {
				jvalues_obj.put("User.teamPhotoGlobal",
						rosters.getTeamPhotoGlobal());
			}

			jvalues_obj.put("User.iPhotoSetByUser",
					rosters.getPhotoSetBy());

			if (rosters.getCoachAlias().length() == 0) {
				jvalues_obj.put("User.cCoachAlias", null);
			} else {
				jvalues_obj.put("User.cCoachAlias",
						rosters.getCoachAlias());
			}

			jvalues_obj.put("User.inviteCode",
					rosters.getInviteCode());
			jvalues_obj.put("User.teamId",
					rosters.getUserTeamId());
			jvalues_obj.put("User.tuCreatedTimestamp",
					rosters.getTuCreatedTimeStamp());

			if (rosters.getTuModifiedTimeStamp().length() == 0) {
				jvalues_obj.put("User.tuModifiedTimestamp", null);
			} else {
				jvalues_obj.put("User.tuModifiedTimestamp",
						rosters.getTuModifiedTimeStamp());
			}

			jvalues_obj.put("User.cStatus", rosters.getStatus());
			jvalues_obj.put("User.teamName",
					rosters.getTeamName());

			if (rosters.getSeason().length() == 0) {
				jvalues_obj.put("User.cSeason", null);
			} else {
				jvalues_obj.put("User.cSeason", rosters.getSeason());
			}

			jvalues_obj.put("iSamId", rosters.getSamID());
			jvalues_obj.put("User.isSamImport",
					rosters.getIsSamImport());
			jvalues_obj.put("User.iHideFamilyAlert",
					rosters.getHideFamilyAlert());
			if (rosters.getAddress().length() == 0) {
				jvalues_obj.put("User.cAddress", null);
			} else {
				jvalues_obj.put("User.cAddress", rosters.getAddress());
			}

			if (rosters.getCity().length() == 0) {
				jvalues_obj.put("User.cCity", null);
			} else {
				jvalues_obj.put("User.cCity", rosters.getCity());
			}

			if (rosters.getState().length() == 0) {
				jvalues_obj.put("User.cState", null);
			} else {
				jvalues_obj.put("User.cState", rosters.getState());
			}

			if (rosters.getZip().length() == 0) {
				jvalues_obj.put("User.cZip", null);
			} else {
				jvalues_obj.put("User.cZip", rosters.getZip());
			}

			if (rosters.getPhone().length() == 0) {
				jvalues_obj.put("User.cPhone", null);
			} else {
				jvalues_obj.put("User.cPhone", rosters.getPhone());
			}

			if (rosters.getBirthdate().length() == 0) {
				jvalues_obj.put("User.dBirthdate", null);
			} else {
				jvalues_obj.put("User.dBirthdate",
						rosters.getBirthdate());
			}

			jvalues_obj.put("User.iMessagePref",
					rosters.getMessagePref());

			jvalues_obj.put("User.iAlertPref", rosters.getAlertPref());
			jvalues_obj.put("User.iMessageBoardPref",
					rosters.getMessageboardPref());
			jvalues_obj.put("User.iSchedulePref",
					rosters.getSchedulePref());
			jvalues_obj.put("User.iRosterPref",
					rosters.getRosterPref());
			jvalues_obj.put("User.iPhotoPref", rosters.getPhotoPref());
			jvalues_obj.put("User.iFormsPref", rosters.getFormPref());
			jvalues_obj.put("id", rosters.getId());
			jvalues_obj.put("type", rosters.getType());
			// These three flags are stored as text in the model and sent as booleans. Only the
			// exact text "true" maps to true.
			jvalues_obj.put("User.hasEmail",
					rosters.getHasEmail().equals("true"));
			jvalues_obj.put("User.isAdmin",
					rosters.getIsAdmin().equals("true"));
			jvalues_obj.put("User.canSms",
					rosters.getCanSMS().equals("true"));

			jargsobj.put("values", jvalues_obj);
			jargsobj.put("file", null);

		} catch (JSONException e) {
			LogUtils.LOGE(TAG, "Failed to load==" + e);
		}

		LogUtils.LOGV(TAG, jargsobj.toString());
		return jargsobj.toString();
	}

	/**
	 * Builds a User insert for a new roster member from positional args: [0] first name, [1] last
	 * name, [2] email, [3] comma-separated roles, [4] team id, [5] "true" to reject duplicate
	 * emails. Position and jersey number start empty.
	 */
	public static String addRosterArgsJson(String[] args) {
		JSONObject jargsobj = new JSONObject();
		try {
			jargsobj.put("itemType", "User");
			JSONArray jfilters_array = new JSONArray();
			JSONArray jroles_array = new JSONArray();
			// Roles are kept as given, with order and duplicates intact, unlike the edit builder,
			// which de-duplicates them.
			String[] finalroles = args[3].split(",");
			for (String roles : finalroles) {

				jroles_array.put(roles);

			}

			jargsobj.put("filters", jfilters_array);

			// Sort obj
			JSONArray jsorts_array = new JSONArray();
			jargsobj.put("sorts", jsorts_array);

			// Options
			JSONObject joptions_obj = new JSONObject();

			joptions_obj.put("teamId", args[4]);
			boolean rejectDuplicateEmails = args[5].equals("true");
			joptions_obj.put("rejectDuplicateEmails", rejectDuplicateEmails);
			joptions_obj.put("insertWriteSession", true);
			joptions_obj.put("updateWriteSession", true);
			joptions_obj.put("publishTeamPhoto", true);
			joptions_obj.put("limit", 10);
			joptions_obj.put("queryType", "insert");

			jargsobj.put("options", joptions_obj);

			JSONObject jvalues_obj = new JSONObject();

			jvalues_obj.put("cSubject", "Profile of " + args[0]
					+ " " + args[1]);

			jvalues_obj.put("User.position", "");
			jvalues_obj.put("User.jerseyNumber", "");
			// The empty filters array is reused as the empty parents list, so adding an entry to
			// one would change both.
			jvalues_obj.put("User.cParents", jfilters_array);
			jvalues_obj.put("User.roles", jroles_array);
			jvalues_obj.put("User.teamId", args[4]);

			jvalues_obj.put("User.cFirstName", args[0]);
			jvalues_obj.put("User.cLastName", args[1]);
			jvalues_obj.put("User.cEmail", args[2]);
			jargsobj.put("values", jvalues_obj);
			jargsobj.put("file", null);

		} catch (JSONException e) {
			LogUtils.LOGE(TAG, "Failed to load==" + e);
		}

		LogUtils.LOGV(TAG, jargsobj.toString());
		return jargsobj.toString();
	}

	// //TeamProfile--images/////
	public static String sendTeamProfileImageArgs(Context context,
			Object[] mArgs) {

		// Builds a User update that crops an uploaded profile image. mArgs[8] is the local image
		// path, [2] to [5] are the crop edges top, right, bottom and left, and [6] is the user id
		// sent as values.id. A null path throws at lastIndexOf.
		String imagePath = (String) mArgs[8];
		// The text after the last slash is taken as the file name. With no slash, lastIndexOf
		// returns -1 and the whole path is kept. The name is then split on dots, e.g. "photo.png"
		// gives ["photo", "png"].
		int first = imagePath.lastIndexOf('/');
		String filename = imagePath.substring(first + 1);
		String[] ext = filename.split("\\.");

		LogUtils.LOGE(TAG, "Image Name" + filename);

		JSONObject jargsobj = new JSONObject();
		try {
			jargsobj.put("itemType", "User");
			JSONArray jground_array = new JSONArray();
			JSONArray jgroup_detail_array = new JSONArray();
			JSONObject jfilters_obj = new JSONObject();
			jfilters_obj.put("concat", "AND");

			jfilters_obj.put("filters", jground_array);
			jgroup_detail_array.put(jfilters_obj);

			jargsobj.put("filters", jfilters_obj);

			// Sort obj
			JSONArray jsorts_array = new JSONArray();
			jargsobj.put("sorts", jsorts_array);

			// Options
			JSONObject joptions_obj = new JSONObject();

			// The team comes from shared preferences, not from mArgs.
			joptions_obj.put("teamId", AppStatus.getSharedStringValue("current_team", context));
			JSONObject jcrop_obj = new JSONObject();
			jcrop_obj.put("image", "foo");
			// The crop target is fixed at 150 by 200.
			jcrop_obj.put("width", 150);
			jcrop_obj.put("height", 200);
			jcrop_obj.put("top", mArgs[2]);
			jcrop_obj.put("right", mArgs[3]);
			jcrop_obj.put("bottom", mArgs[4]);
			jcrop_obj.put("left", mArgs[5]);
			jcrop_obj.put("type", "profile");

			// A name without a dot gets jpg as its extension.
			if (ext.length == 1) {
				jcrop_obj.put("ext", "jpg");
			} else {
				jcrop_obj.put("ext", ext[1]);
			}
			joptions_obj.put("crop", jcrop_obj);
			joptions_obj.put("teamUserUpdate", true);
			joptions_obj.put("queryType", "update");

			jargsobj.put("options", joptions_obj);

			JSONObject jvalues_obj = new JSONObject();

			jvalues_obj.put("id", mArgs[6]);

			jargsobj.put("values", jvalues_obj);

			jargsobj.put("file", null);

		} catch (JSONException e) {
			LogUtils.LOGE(TAG, "Failed to load==" + e);
		}

		LogUtils.LOGV(TAG, jargsobj.toString());
		return jargsobj.toString();
	}

	public static String getAnnouncementArgs(String[] data) {
		// A data[2] of "Comment" switches the request to Post items, and anything else selects
		// AnnouncementApp. data[0] is the owner id and data[1] the team id.
		String announcetype = data[2].equals("Comment") ? "Post" : "AnnouncementApp";
		JSONObject jargsobj = new JSONObject();

		try {
			jargsobj.put("itemType", announcetype);
			JSONArray jground_array = new JSONArray();
			// Filter Array
			JSONArray jfilter_array = new JSONArray();
			// Filter1.
			JSONObject jfilter1_obj = new JSONObject();
			jfilter1_obj.put("concat", "AND");

			// Filter2.

			JSONObject jfilter2_obj = new JSONObject();
			jfilter2_obj.put("prop", "iOwnerId");
			jfilter2_obj.put("op", "=");
			jfilter2_obj.put("val", data[0]);
			jfilter2_obj.put("concat", "AND");

			JSONObject jfilter3_obj = new JSONObject();
			jfilter3_obj.put("prop", "iTeamId");
			jfilter3_obj.put("op", "=");
			jfilter3_obj.put("val", data[1]);
			jfilter3_obj.put("concat", "AND");
			jfilter_array.put(jfilter2_obj);
			// For posts, the team condition is replaced by null, so only the owner condition is a
			// real filter.
			jfilter_array.put(announcetype.equals("Post") ? null: jfilter3_obj);

			jfilter1_obj.put("filters", jfilter_array);

			jground_array.put(jfilter1_obj);
			jargsobj.put("filters", jfilter1_obj);

			// Sort obj
			JSONArray jsorts_array = new JSONArray();
			JSONObject jsorttime = new JSONObject();
			jsorttime.put("prop", "dCreatedTimestamp");
			// Posts come oldest first, and announcements newest first.
			jsorttime.put("op", announcetype.equals("Post") ? "asc": "desc");
			jsorts_array.put(jsorttime);

			jargsobj.put("sorts", jsorts_array);

			// Options
			JSONObject joptions_obj = new JSONObject();

			joptions_obj.put("teamId", data[1]);
			joptions_obj.put("queryType", "select");

			jargsobj.put("options", joptions_obj);

			JSONObject jvalues_obj = new JSONObject();
			jargsobj.put("values", jvalues_obj);
			jargsobj.put("file", null);
		} catch (JSONException e) {
			LogUtils.LOGE(TAG, "Failed to load==" + e);
		}
		LogUtils.LOGV(TAG, jargsobj.toString());

		return jargsobj.toString();
	}

	// Send announcement email
	public static String sendAnnouncementEmailArgs(Object[] mObjects) {

		// Builds an insert whose item type is mObjects[1]. Expected entries: [0] team id, [2]
		// comma-separated user ids or null, [3] publish value, [4] subject, [5] text, [6] a
		// Boolean email flag, [7] owner id. A null [6] throws when it is unboxed.
		JSONObject jargsobj = new JSONObject();
		try {
			jargsobj.put("itemType", mObjects[1]);

			JSONArray jfilters_array = new JSONArray();
			jargsobj.put("filters", jfilters_array);

			// Sort obj
			JSONArray jsorts_array = new JSONArray();
			jargsobj.put("sorts", jsorts_array);

			// Options
			JSONObject joptions_obj = new JSONObject();

			joptions_obj.put("teamId", mObjects[0]);
			// A true flag forces email notification, and false sends doNotMessage instead, so
			// exactly one of the two options is present.
			if ((Boolean) mObjects[6]) {
				joptions_obj.put("forceEmailNotification", true);
			} else {
				joptions_obj.put("doNotMessage", true);
			}
			JSONArray jroles_array = new JSONArray();
			// Ids are kept as text. A null [2] sets the array to null, and putting that null
			// removes toUser from both options and values.
			if (mObjects[2] != null) {
				String val_data_array2[] = mObjects[2].toString().split(",");
				for (String mlst_array2 : val_data_array2) {

					jroles_array.put(mlst_array2);
				}
			}
			else
			{
				jroles_array = null;
			}

			joptions_obj.put("toUser", jroles_array);

			joptions_obj.put("limit", 10);
			joptions_obj.put("queryType", "insert");

			jargsobj.put("options", joptions_obj);

			JSONObject jvalues_obj = new JSONObject();

			jvalues_obj.put("iOwnerId", mObjects[7]);
			jvalues_obj.put("cSubject", mObjects[4]);
			jvalues_obj.put("cText", mObjects[5]);
			jvalues_obj.put("publish", mObjects[3]);
			jvalues_obj.put("toUser", jroles_array);

			jargsobj.put("values", jvalues_obj);
			jargsobj.put("file", null);

		} catch (JSONException e) {
			LogUtils.LOGE(TAG, "Failed to load==" + e);
		}

		LogUtils.LOGV(TAG, jargsobj.toString());
		return jargsobj.toString();
	}

	// Delete alerts
	public static String deleteAnnouncementArgs(AnnouncementData mmAlertsData) {

		// Builds a delete for one item whose itemType is taken from the model, with doNotMessage
		// set. An empty modified timestamp or modified user is put as null and so left out. An
		// empty team-specific flag is sent as "0".
		JSONObject jargsobj = new JSONObject();
		try {
			jargsobj.put("itemType", mmAlertsData.getType());

			// Filters Array
			JSONArray jfilters_array = new JSONArray();
			jargsobj.put("filters", jfilters_array);

			// sorts obj
			JSONArray jsorts_array = new JSONArray();
			jargsobj.put("sorts", jsorts_array);

			// Options
			JSONObject joptions_obj = new JSONObject();
			joptions_obj.put("teamId", mmAlertsData.getTeamId());
			joptions_obj.put("doNotMessage", true);
			joptions_obj.put("limit", 10);
			joptions_obj.put("queryType", "delete");
			jargsobj.put("options", joptions_obj);

			JSONObject jvalues_obj = new JSONObject();

			jvalues_obj.put("iId", mmAlertsData.getiId());
			jvalues_obj.put("iSamId", mmAlertsData.getSamID());
			jvalues_obj.put("iTeamId", mmAlertsData.getTeamId());
			jvalues_obj.put("cSubject", mmAlertsData.getSubject());
			jvalues_obj.put("dCreatedTimestamp", mmAlertsData.getSubject());
			if (mmAlertsData.getModifiedTimestamp().length() == 0) {
				jvalues_obj.put("dModifiedTimestamp", null);
			} else {
				jvalues_obj.put("dModifiedTimestamp",
						mmAlertsData.getModifiedTimestamp());
			}
			jvalues_obj.put("iCreatedUserId",
					mmAlertsData.getCreatedUserID());
			if (mmAlertsData.getModifiedUserId().length() == 0) {
				jvalues_obj.put("iModifiedUserId", null);
			} else {
				jvalues_obj.put("iModifiedUserId",
						mmAlertsData.getModifiedUserId());
			}
			jvalues_obj.put("cText", mmAlertsData.getSubject());
			if (mmAlertsData.getSamTeamSpecfic().length() == 0) {
				jvalues_obj.put("iSamTeamSpecific", "0");
			} else {
				jvalues_obj.put("iSamTeamSpecific",
						mmAlertsData.getSamTeamSpecfic());
			}
			jvalues_obj.put("type", mmAlertsData.getType());
			jvalues_obj.put("commentCount", mmAlertsData.getCommentCount());

			jvalues_obj.put("id", mmAlertsData.getId());

			jargsobj.put("values", jvalues_obj);
			jargsobj.put("file", null);

		} catch (JSONException e) {
			LogUtils.LOGE(TAG, "Failed to load==" + e);
		}

		LogUtils.LOGV(TAG, jargsobj.toString());
		return jargsobj.toString();
	}

	// Download from calender
	public static String getCalendarArgs(String[] mCalender) {

		// Builds a calendar export request rather than an item query, with no itemType, filters or
		// options. Expected entries: [0] team id, [1] comma-separated event types, [2] a name, [3]
		// a time zone id. start and end are left empty.
		JSONObject jsonObject = new JSONObject();

		try {
			JSONArray team_array = new JSONArray();

			// Only one team is exported, wrapped in a one-element array.
			team_array.put(mCalender[0]);
			jsonObject.put("teams", team_array);
			jsonObject.put("start", "");
			jsonObject.put("end", "");

			JSONArray type_Array = new JSONArray();

			// Types are split on commas, e.g. "Game,Practice" gives ["Game", "Practice"].
			String[] type = mCalender[1].split(",");
			for (String list : type) {
				type_Array.put(list);
			}

			jsonObject.put("types", type_Array);

			// For a name N, the download becomes "Schedule_N_.ics" and the display name "N
			// Schedule".
			jsonObject.put("download", "Schedule_" + mCalender[2] + "_" + ".ics");

			jsonObject.put("tz", mCalender[3]);
			jsonObject.put("name", mCalender[2] + " " + "Schedule");
			jsonObject.put("file", null);

		} catch (JSONException e) {
			LogUtils.LOGE(TAG, "Failed to load==" + e);
		}

		LogUtils.LOGV(TAG, jsonObject.toString());
		return jsonObject.toString();
	}

	// Textalerts list
	public static String getTextAlertArgs(String[] Args) {
		// Selects Sms items for team Args[0], newest first by creation time.
		JSONObject jargsobj = new JSONObject();

		try {
			jargsobj.put("itemType", "Sms");

			JSONArray jground_array = new JSONArray();
			// Filter Array
			JSONArray jfilter_array = new JSONArray();
			// Filter1.
			JSONObject jfilter1_obj = new JSONObject();
			jfilter1_obj.put("concat", "AND");

			// Filter2.

			JSONObject jfilter2_obj = new JSONObject();
			jfilter2_obj.put("prop", "iTeamId");
			jfilter2_obj.put("op", "=");
			jfilter2_obj.put("val", Args[0]);
			jfilter2_obj.put("concat", "AND");

			jfilter_array.put(jfilter2_obj);

			jfilter1_obj.put("filters", jfilter_array);

			jground_array.put(jfilter1_obj);
			jargsobj.put("filters", jfilter1_obj);

			// Sort obj
			JSONArray jsorts_array = new JSONArray();
			JSONObject jsorttime = new JSONObject();
			jsorttime.put("prop", "dCreatedTimestamp");
			jsorttime.put("op", "desc");
			jsorts_array.put(jsorttime);

			jargsobj.put("sorts", jsorts_array);

			// Options
			JSONObject joptions_obj = new JSONObject();

			joptions_obj.put("teamId", Args[0]);
			joptions_obj.put("queryType", "select");

			jargsobj.put("options", joptions_obj);

			JSONObject jvalues_obj = new JSONObject();
			jargsobj.put("values", jvalues_obj);
			jargsobj.put("file", null);

		} catch (JSONException e) {
			LogUtils.LOGE(TAG, "Failed to load==" + e);
		}
		LogUtils.LOGV(TAG, jargsobj.toString());

		return jargsobj.toString();
	}

	// General_app_Settings-Json file
	public static String getAppSettingsArgs(String[] Args) {

		// Selects AppSettings for team Args[0], using an AND group that holds no conditions.
		JSONObject jargsobj = new JSONObject();

		try {
			jargsobj.put("itemType", "AppSettings");

			JSONArray jground_array = new JSONArray();
			JSONArray jgroup_detail_array = new JSONArray();
			// Filter1.
			JSONObject jfilter1_obj = new JSONObject();
			jfilter1_obj.put("concat", "AND");
			jfilter1_obj.put("filters", jground_array);
			jgroup_detail_array.put(jfilter1_obj);
			jargsobj.put("filters", jfilter1_obj);

			// Sort obj
			JSONArray jsorts_array = new JSONArray();

			jargsobj.put("sorts", jsorts_array);

			// Options
			JSONObject joptions_obj = new JSONObject();

			joptions_obj.put("teamId", Args[0]);
			joptions_obj.put("queryType", "select");

			jargsobj.put("options", joptions_obj);

			JSONObject jvalues_obj = new JSONObject();
			jargsobj.put("values", jvalues_obj);
			jargsobj.put("file", null);

		} catch (JSONException e) {
			LogUtils.LOGE(TAG, "Failed to load==" + e);
		}
		LogUtils.LOGV(TAG, jargsobj.toString());

		return jargsobj.toString();
	}

	/**
	 * Selects attendance Detail rows for team data[0]. data[1] names the item either as a plain id
	 * or as "item:key", and the key part adds a Detail.cKey condition.
	 */
	public static String getAttendanceArgs(String[] data) {

		String split_data = data[1];
		String[] split_array ;
		// Without a colon, split_array is a one-slot placeholder, so its length of 1 routes the
		// whole of data[1] to the Detail.iItem2 condition below. With a colon it holds the parts,
		// e.g. "55:3" gives ["55", "3"].
		if(!split_data.contains(":"))
		{
			split_array = new String[1];
		}
		else
		{
			split_array = split_data.split(":");
		}
		JSONObject jargsobj = new JSONObject();


		try {
			jargsobj.put("itemType", "Detail");


			// Filter Array
			JSONArray jfilter_array = new JSONArray();
			// Filter1.
			JSONObject jfilter1_obj = new JSONObject();
			jfilter1_obj.put("concat", "AND");

			// Filter2.

			JSONObject jfilter2_obj = new JSONObject();
			jfilter2_obj.put("prop", "Detail.cCategory");
			jfilter2_obj.put("op", "=");

			jfilter2_obj.put("val", "Attendance");
			jfilter2_obj.put("concat", "AND");


			// Filter3.

			JSONObject jfilter3_obj = new JSONObject();
			jfilter3_obj.put("prop", "Detail.iItem2");
			jfilter3_obj.put("op", "=");

			// Plain form: when AppData.isEmpty rejects data[1], the event id in
			// Constants.INSTANCE.currentEventId is used instead.
			if(split_array.length==1) {
				jfilter3_obj.put("val", AppData.isEmpty(
						data[1]) ? Constants.INSTANCE.currentEventId : data[1]);}
			else
			{

				// This repeats the same split and yields the array already held. An item part
				// rejected by AppData.isEmpty falls back to the part of currentEventId before its
				// colon. For example, ":3" with a current id of "55:9" filters on item 55 and key
				// 3.
				if(!data[1].contains(":"))
				{
					split_array = new String[1];
				}
				else
				{
					split_array = data[1].split(":");
				}
				jfilter3_obj.put("val", AppData.isEmpty(
						split_array[0]) ? Constants.INSTANCE.currentEventId.split(":")[0] : split_array[0]);

			}
			jfilter3_obj.put("concat", "AND");


			jfilter_array.put(jfilter2_obj);
			jfilter_array.put(jfilter3_obj);

			// Only an id with exactly two parts adds the key condition, so "a:b:c" filters on item
			// a with no key.
			if(split_array.length==2)
			{
				JSONObject jfilter4_obj = new JSONObject();
				jfilter4_obj.put("prop", "Detail.cKey");
				jfilter4_obj.put("op", "=");
				jfilter4_obj.put("val", split_array[1]);
				jfilter4_obj.put("concat", "AND");
				jfilter_array.put(jfilter4_obj);

			}


			jfilter1_obj.put("filters", jfilter_array);

			JSONArray jsorts_array = new JSONArray();


			jargsobj.put("filters", jfilter1_obj);
			jargsobj.put("sorts", jsorts_array);

			// Options
			JSONObject joptions_obj = new JSONObject();

			// The team id goes only into options. No team condition is added to the filters.
			joptions_obj.put("teamId", data[0]);
			joptions_obj.put("queryType", "select");

			jargsobj.put("options", joptions_obj);

			JSONObject jvalues_obj = new JSONObject();
			jargsobj.put("values", jvalues_obj);
			jargsobj.put("file", null);


		} catch (JSONException e) {
			LogUtils.LOGE(TAG, "Failed to load==" + e);
		}

		LogUtils.LOGV(TAG, jargsobj.toString());

		return jargsobj.toString();
	}

	/**
	 * Selects the current team's attendance Detail rows created within the last year. The filter
	 * is category = Attendance AND a nested AND group of creation date after getDateTime(true) and
	 * team id equal to the current team.
	 */
	public static String getAllAttendance(Context context) {

		String team = AppStatus.getSharedStringValue("current_team", context);
		JSONObject jargsobj = new JSONObject();

		try {
			jargsobj.put("itemType", "Detail");

			// Filter Array
			JSONArray jfilter_array = new JSONArray();
			// Filter1.
			JSONObject jfilter1_obj = new JSONObject();
			jfilter1_obj.put("prop", "Detail.cCategory");
			jfilter1_obj.put("op", "=");
			jfilter1_obj.put("val", "Attendance");

			JSONArray jDate_array = new JSONArray();

			// Filter2.
			JSONObject jfilter2_obj = new JSONObject();
			jfilter2_obj.put("prop", "dCreatedTimestamp");
			jfilter2_obj.put("op", ">");

			// getDateTime(true) gives midnight 365 days back, which bounds the rows to the last
			// year.
			jfilter2_obj.put("val", getDateTime(true));

			// Filter3.
			JSONObject jfilter3_obj = new JSONObject();
			jfilter3_obj.put("val", team);
			jfilter3_obj.put("prop", "iTeamId");
			jfilter3_obj.put("op", "=");

			// DateFilter.
			JSONObject jfilter4_obj = new JSONObject();
			jfilter4_obj.put("concat", "AND");
			jDate_array.put(jfilter2_obj);
			jDate_array.put(jfilter3_obj);
			jfilter4_obj.put("filters", jDate_array);

			jfilter_array.put(jfilter1_obj);
			jfilter_array.put(jfilter4_obj);

			// Filter Main
			JSONObject jfilter5_obj = new JSONObject();
			jfilter5_obj.put("concat", "AND");
			jfilter5_obj.put("filters", jfilter_array);

			JSONArray jsorts_array = new JSONArray();

			jargsobj.put("filters", jfilter5_obj);
			jargsobj.put("sorts", jsorts_array);

			// Options
			JSONObject joptions_obj = new JSONObject();
			joptions_obj.put("teamId", team);
			joptions_obj.put("queryType", "select");

			jargsobj.put("options", joptions_obj);

			JSONObject jvalues_obj = new JSONObject();
			jargsobj.put("values", jvalues_obj);

			jargsobj.put("file", null);

		} catch (JSONException e) {
			LogUtils.LOGE(TAG, "Failed to load==" + e);
		}
		LogUtils.LOGV(TAG, jargsobj.toString());

		return jargsobj.toString();
	}

	/**
	 * Builds a Team update of the home and away jersey colours. Each colour is written twice,
	 * under a plain key and a Team.-prefixed key.
	 */
	public static String updateJerseyArgs(TeamsData mTeamsDat) {
		JSONObject jargsobj = new JSONObject();
		try {
			jargsobj.put("itemType", "Team");

			// Options
			JSONObject joptions_obj = new JSONObject();
			joptions_obj.put("teamId", mTeamsDat.getId());
			joptions_obj.put("queryType", "update");
			jargsobj.put("options", joptions_obj);

			JSONObject jvalues_obj = new JSONObject();
			jvalues_obj.put("id", mTeamsDat.getId());
			// A missing second top colour is sent as an empty string.
			String hometopcolor2 = BonziTeamModel.isEmpty(mTeamsDat
					.getHomeTopColorTwo()) ? "" : mTeamsDat
					.getHomeTopColorTwo();

					String awaytopcolor2 = BonziTeamModel.isEmpty(mTeamsDat
							.getAwayTopColorTwo()) ? "" : mTeamsDat
									.getAwayTopColorTwo();

									jvalues_obj.put("cHomeTopColor1",
											mTeamsDat.getHomeTopColorOne());
									jvalues_obj.put("cHomeTopColor2", hometopcolor2);
									jvalues_obj.put("cHomeBottomColor",
											mTeamsDat.getHomeBottomColor());
									jvalues_obj.put("cAwayTopColor1",
											mTeamsDat.getAwayTopColorOne());
									jvalues_obj.put("cAwayTopColor2", awaytopcolor2);
									jvalues_obj.put("cAwayBottomColor",
											mTeamsDat.getAwayBottomColor());
									jvalues_obj.put("Team.cHomeTopColor1",
											mTeamsDat.getHomeTopColorOne());
									jvalues_obj.put("Team.cHomeTopColor2", hometopcolor2);
									jvalues_obj.put("Team.cAwayTopColor1",
											mTeamsDat.getAwayTopColorOne());
									jvalues_obj.put("Team.cAwayTopColor2", awaytopcolor2);
									jvalues_obj.put("Team.cHomeBottomColor",
											mTeamsDat.getHomeBottomColor());
									jvalues_obj.put("Team.cAwayBottomColor",
											mTeamsDat.getAwayBottomColor());

					JSONArray jmain_col_array = new JSONArray();
					// mainselect is [home, away], each "solid" when that side has no second top
					// colour and "pattern" otherwise. For example, a home side with two top
					// colours and an away side with one gives [pattern, solid].
					String home_select = BonziTeamModel.isEmpty(mTeamsDat
							.getHomeTopColorTwo()) ? "solid" : "pattern";

							String away_select = BonziTeamModel.isEmpty(mTeamsDat.getAwayTopColorTwo()) ? "solid"
									: "pattern";

									jmain_col_array.put(home_select);
									jmain_col_array.put(away_select);
									jvalues_obj.put("Team.mainselect", jmain_col_array);
									jvalues_obj.put("mainselect", jmain_col_array);

					jargsobj.put("values", jvalues_obj);

					JSONObject jgroundobj = new JSONObject();
					jgroundobj.put("concat", "AND");
					JSONArray jgoundarray = new JSONArray();
					jgroundobj.put("filters", jgoundarray);
					jargsobj.put("filters", jgroundobj);

					JSONArray jsorts_array = new JSONArray();
					jargsobj.put("sorts", jsorts_array);
					jargsobj.put("file", null);

		} catch (JSONException e) {
			LogUtils.LOGE(TAG, "Failed to load==" + e);
		}
		LogUtils.LOGV(TAG, jargsobj.toString());

		return jargsobj.toString();
	}

	// Update+delete_Team
	public static String updateTeamArgs(TeamsData mTeamsData,
			boolean mDeleteTeam) {
		// Builds a Team update or, when mDeleteTeam is true, a delete with deleteWriteSession set.
		// Both send the same full set of team fields from the model.
		JSONObject jargsobj = new JSONObject();

		try {
			jargsobj.put("itemType", "Team");

			// Options
			JSONObject joptions_obj = new JSONObject();
			joptions_obj.put("teamId", mTeamsData.getId());
			if (mDeleteTeam) {
				joptions_obj.put("queryType", "delete");
				joptions_obj.put("deleteWriteSession", true);

			} else {
				joptions_obj.put("queryType", "update");
			}
			jargsobj.put("options", joptions_obj);

			JSONObject jvalues_obj = new JSONObject();
			jvalues_obj.put("id", mTeamsData.getId());

			jvalues_obj.put("Team.cName", mTeamsData.getSubject());
			jvalues_obj.put("Team.cZip", mTeamsData.getZip());
			jvalues_obj.put("Team.cState", mTeamsData.getState());
			jvalues_obj.put("Team.cCity", mTeamsData.getCity());
			jvalues_obj.put("Team.cSport", mTeamsData.getSport());
			jvalues_obj
			.put("Team.cLeague", mTeamsData.getLeague());
			jvalues_obj.put("Team.cLeagueUrl",
					mTeamsData.getLeagueUrl());
			jvalues_obj.put("Team.cSeason", mTeamsData.getSeason());
			jvalues_obj.put("Team.cDivision",
					mTeamsData.getDivision());
			jvalues_obj.put("Team.iPublic", mTeamsData.getPublic());
			jvalues_obj.put("Team.iHideContact",
					mTeamsData.getHideContacts());
			jvalues_obj.put("Team.iPublic", mTeamsData.getPublic());
			jvalues_obj.put("Team.iPhotoId",
					mTeamsData.getPhoto_id());
			jvalues_obj.put("Team.iLogoId",
					mTeamsData.getLogo_id());

			jargsobj.put("values", jvalues_obj);
			jargsobj.put("file", null);

		} catch (JSONException e) {
			LogUtils.LOGE(TAG, "Failed to load==" + e);
		}
		LogUtils.LOGV(TAG, jargsobj.toString());

		return jargsobj.toString();
	}

	public static String getFormsLibsArgs(Context context) {
		// Selects FormLib items for the current team from shared preferences. No filters are sent.
		JSONObject jargsobj = new JSONObject();
		try {
			jargsobj.put("itemType", "FormLib");

			// Options
			JSONObject joptions_obj = new JSONObject();

			joptions_obj.put("teamId", AppStatus.getSharedStringValue("current_team", context));
			joptions_obj.put("queryType", "select");

			jargsobj.put("options", joptions_obj);

			// Sort obj
			JSONArray jsorts_array = new JSONArray();
			jargsobj.put("sorts", jsorts_array);
			jargsobj.put("file", null);

		} catch (JSONException e) {
			LogUtils.LOGE(TAG, "Failed to load==" + e);
		}
		LogUtils.LOGV(TAG, jargsobj.toString());
		return jargsobj.toString();
	}

	public static String getFormsArgs(Context context, List<AnnouncementData> mTeamList) {
		// Selects Form items newest first, filtered by iOwnerId. The owner is the id of the first
		// entry of mTeamList when the list is non-empty, and the current team id otherwise. A null
		// list throws at size().
		String team = AppStatus.getSharedStringValue("current_team", context);
		JSONObject jargsobj = new JSONObject();
		try {
			jargsobj.put("itemType", "Form");
			JSONObject joptions_obj = new JSONObject();
			joptions_obj.put("teamId", team);
			joptions_obj.put("queryType", "select");
			jargsobj.put("options", joptions_obj);
			JSONArray jsorttime_array = new JSONArray();
			JSONObject jsorttime = new JSONObject();
			jsorttime.put("prop", "dCreatedTimestamp");
			jsorttime.put("op", "desc");
			jsorttime_array.put(jsorttime);
			jargsobj.put("sorts", jsorttime_array);
			JSONObject jfilter_obj = new JSONObject();
			jfilter_obj.put("prop", "iOwnerId");
			jfilter_obj.put("op", "=");
			jfilter_obj.put(
					"val",
					mTeamList.size() > 0 ? mTeamList.get(0).getId()
							: team);
			jargsobj.put("filters", jfilter_obj);

			jargsobj.put("file", null);

		} catch (JSONException e) {
			LogUtils.LOGE(TAG, "Failed to load==" + e);
		}
		LogUtils.LOGV(TAG, jargsobj.toString());
		return jargsobj.toString();
	}

	public static String deleteFormArgs(FormsData mFormsData) {
		// Deletes one Form identified by its iId and id, under the form's own team.
		JSONObject jargsobj = new JSONObject();
		try {
			jargsobj.put("itemType", "Form");

			// Options
			JSONObject joptions_obj = new JSONObject();

			joptions_obj.put("teamId", mFormsData.getTeamId());
			joptions_obj.put("queryType", "delete");
			joptions_obj.put("limit", 10);
			jargsobj.put("options", joptions_obj);

			JSONObject jvalues_obj = new JSONObject();
			jvalues_obj.put("iId", mFormsData.getiId());
			jvalues_obj.put("id", mFormsData.getId());

			jargsobj.put("values", jvalues_obj);
			jargsobj.put("file", null);

		} catch (JSONException e) {
			LogUtils.LOGE(TAG, "Failed to load==" + e);
		}
		LogUtils.LOGV(TAG, jargsobj.toString());
		return jargsobj.toString();
	}

	/**
	 * Inserts a Form. mArgs[0] is the team id, [1] the owner id, [2] the subject and [3] the text.
	 * An owner that AppData.isEmpty rejects is replaced by the team id, and the form is marked as
	 * not temporary.
	 */
	public static String sendFormArgs(String[] mArgs) {
		JSONObject jargsobj = new JSONObject();
		try {
			jargsobj.put("itemType", "Form");

			// Options
			JSONObject joptions_obj = new JSONObject();
			joptions_obj.put("teamId", mArgs[0]);
			joptions_obj.put("queryType", "insert");

			jargsobj.put("options", joptions_obj);
			JSONObject jvalues_obj = new JSONObject();
			jvalues_obj.put("iOwnerId",
					AppData.isEmpty(mArgs[1]) ? mArgs[0]
							: mArgs[1]);

			jvalues_obj.put("cSubject", mArgs[2]);
			jvalues_obj.put("cText", mArgs[3]);
			jvalues_obj.put("Form.iIsTemp", 0);

			jargsobj.put("values", jvalues_obj);
			jargsobj.put("file", null);

		} catch (JSONException e) {
			LogUtils.LOGE(TAG, "Failed to load==" + e);
		}
		LogUtils.LOGV(TAG, jargsobj.toString());
		return jargsobj.toString();
	}

	/**
	 * Selects up to 200 TeamStream entries for one team, newest first. No filters, values or file
	 * keys are sent, and the team appears as both teamId and teamRelated.
	 */
	public static String getTeamFeedArgs(String teamId) {
		JSONObject jargsobj = new JSONObject();

		try {
			jargsobj.put("itemType", "TeamStream");

			JSONArray jsorttime_array = new JSONArray();
			JSONObject jsorttime = new JSONObject();
			jsorttime.put("prop", "dCreatedTimestamp");
			jsorttime.put("op", "desc");
			jsorttime_array.put(jsorttime);
			jargsobj.put("sorts", jsorttime_array);

			// Options
			JSONObject joptions_obj = new JSONObject();
			joptions_obj.put("teamId", teamId);
			joptions_obj.put("limit", 200);
			joptions_obj.put("teamRelated", teamId);
			joptions_obj.put("queryType", "select");
			jargsobj.put("options", joptions_obj);

		} catch (JSONException e) {
			LogUtils.LOGE(TAG, "Failed to load==" + e);
		}

		return jargsobj.toString();
	}

	// TeamSettingsImages/////
	public static String sendTeamSettingPhotoArgs(Context context, boolean isPhoto) {
		// Builds a Photo insert for a team image. values.cSubject is the literal "$file", and
		// values.name is Team.iPhotoId when isPhoto is true and Team.iLogoId otherwise. The
		// current team id is sent as both teamId and id.
		JSONObject jargsobj = new JSONObject();

		try {
			jargsobj.put("itemType", "Photo");
			// Filters Array
			JSONArray jgroup_array = new JSONArray();
			JSONObject jgroup_obj = new JSONObject();
			jgroup_obj.put("concat", "AND");
			jgroup_obj.put("filters", jgroup_array);

			jargsobj.put("filters", jgroup_obj);

			// Options
			JSONObject joptions_obj = new JSONObject();
			joptions_obj.put("teamId", AppStatus.getSharedStringValue("current_team", context));
			joptions_obj.put("id", AppStatus.getSharedStringValue("current_team", context));
			joptions_obj.put("queryType", "insert");

			jargsobj.put("options", joptions_obj);

			JSONObject jvalues_obj = new JSONObject();
			jvalues_obj.put("cSubject", "$file");

			jvalues_obj.put(
					"name",
					isPhoto ? "Team.iPhotoId" : "Team.iLogoId");

			jargsobj.put("values", jvalues_obj);

		} catch (JSONException e) {
			LogUtils.LOGE(TAG, "Failed to load==" + e);
		}
		return jargsobj.toString();
	}

	public static String sendTeamPhotoArgs(Context context) {
		// Builds a minimal Photo request for the current team, with the team id under teamID in
		// options and as values.id.
		JSONObject jargsobj = new JSONObject();
		String team = AppStatus.getSharedStringValue("current_team", context);
		try {
			jargsobj.put("itemType", "Photo");
			// Options
			JSONObject joptions_obj = new JSONObject();
			joptions_obj.put("teamID", team);
			joptions_obj.put("queryType", "Update");

			jargsobj.put("options", joptions_obj);

			JSONObject jvalues_obj = new JSONObject();
			jvalues_obj.put("id", team);
			jargsobj.put("values", jvalues_obj);

		} catch (JSONException e) {
			LogUtils.LOGE(TAG, "Failed to load==" + e);
		}

		return jargsobj.toString();
	}

	/**
	 * Builds a Photo update that crops a team image. mArgs[2] to [5] are the top, right, bottom
	 * and left edges, [7] is the local image path and [8] the photo id. The crop box goes into
	 * values.cropargs, while options carries only crop = true.
	 */
	public static String sendTeamPhotoCropArgs(Context context, Object[] mArgs) {
		// Split file name from file URI
		String imagePath = (String) mArgs[7];
		int first = imagePath.lastIndexOf('/');
		String filename = imagePath.substring(first + 1);
		String[] ext = filename.split("\\.");

		JSONObject jargsobj = new JSONObject();
		try {
			jargsobj.put("itemType", "Photo");

			// Filters Array
			JSONArray jground_array = new JSONArray();
			JSONArray jgroup_detail_array = new JSONArray();
			JSONObject jgroup_obj = new JSONObject();
			jgroup_obj.put("concat", "AND");
			jgroup_obj.put("filters", jground_array);
			jgroup_detail_array.put(jgroup_obj);

			jargsobj.put("filters", jgroup_obj);

			// Sort obj
			JSONArray jsorts_array = new JSONArray();
			jargsobj.put("sorts", jsorts_array);

			// Options
			JSONObject joptions_obj = new JSONObject();

			joptions_obj.put("teamId", AppStatus.getSharedStringValue("current_team", context));
			joptions_obj.put("crop", true);
			joptions_obj.put("queryType", "update");

			JSONObject jcrop_obj = new JSONObject();
			jcrop_obj.put("image", "foo");
			// The crop target is fixed at 260 by 200, wider than the 150 by 200 profile crop.
			jcrop_obj.put("width", 260);
			jcrop_obj.put("height", 200);
			jcrop_obj.put("top", mArgs[2]);
			jcrop_obj.put("right", mArgs[3]);
			jcrop_obj.put("bottom", mArgs[4]);
			jcrop_obj.put("left", mArgs[5]);
			jargsobj.put("options", joptions_obj);

			JSONObject jvalues_obj = new JSONObject();
			jvalues_obj.put("id", mArgs[8]);
			jvalues_obj.put("cropargs", jcrop_obj);

			jargsobj.put("values", jvalues_obj);

			jargsobj.put("file", null);

		} catch (JSONException e) {
			LogUtils.LOGE(TAG, "Failed to load==" + e);
		}

		LogUtils.LOGV(TAG, jargsobj.toString());
		return jargsobj.toString();
	}

	/**
	 * Builds a User insert with createGlobalLogin set. mArgs holds [0] subject, [1] first name,
	 * [2] last name, [3] password and [4] email.
	 */
	public static String createAccountArgs(String[] mArgs) {
		JSONObject jargsobj = new JSONObject();
		try {

			jargsobj.put("itemType", "User");
			// Filters obj
			JSONObject jgroup_obj1 = new JSONObject();
			jgroup_obj1.put("concat", "AND");
			JSONArray jground1_array = new JSONArray();
			jgroup_obj1.put("filters", jground1_array);

			jargsobj.put("filters", jgroup_obj1);

			// Sort obj
			JSONArray jsorts_array = new JSONArray();
			jargsobj.put("sorts", jsorts_array);

			// Options
			JSONObject joptions_obj = new JSONObject();
			joptions_obj.put("queryType", "insert");
			joptions_obj.put("createGlobalLogin", true);

			jargsobj.put("options", joptions_obj);

			JSONObject jvalues_obj = new JSONObject();
			jvalues_obj.put("cSubject", mArgs[0]);
			jvalues_obj.put("User.cFirstName", mArgs[1]);
			jvalues_obj.put("User.cLastName", mArgs[2]);
			jvalues_obj.put("User.cPassword", mArgs[3]);
			jvalues_obj.put("User.cEmail", mArgs[4]);

			jargsobj.put("values", jvalues_obj);

		} catch (JSONException e) {
			LogUtils.LOGE(TAG, "Failed to load==" + e);
		}
		return jargsobj.toString();
	}

	/**
	 * Builds a Team insert from nine positional values: [0] name, then city, state, zip, sport,
	 * league, league URL, season and [8] division. The subject is derived, e.g. name N gives "Team
	 * N".
	 */
	public static String createTeamArgs(String[] mArgs) {
		JSONObject jargsobj = new JSONObject();

		try {
			jargsobj.put("itemType", "Team");

			// Filters obj
			JSONObject jgroup_obj = new JSONObject();
			// filters is an empty object here, not a group with a filters array.
			jargsobj.put("filters", jgroup_obj);

			// Sort obj
			JSONArray jsorts_array = new JSONArray();
			jargsobj.put("sorts", jsorts_array);

			// Options
			JSONObject joptions_obj = new JSONObject();
			joptions_obj.put("queryType", "insert");
			joptions_obj.put("insertWriteSession", true);
			joptions_obj.put("limit", 10);

			jargsobj.put("options", joptions_obj);

			JSONObject jvalues_obj = new JSONObject();
			jvalues_obj.put("cSubject", "Team" + " " + mArgs[0]);
			jvalues_obj.put("Team.cName", mArgs[0]);
			jvalues_obj.put("Team.cCity", mArgs[1]);
			jvalues_obj.put("Team.cState", mArgs[2]);
			jvalues_obj.put("Team.cZip", mArgs[3]);
			jvalues_obj.put("Team.cSport", mArgs[4]);
			jvalues_obj.put("Team.cLeague", mArgs[5]);
			jvalues_obj.put("Team.cLeagueUrl", mArgs[6]);
			jvalues_obj.put("Team.cSeason", mArgs[7]);
			jvalues_obj.put("Team.cDivision", mArgs[8]);
			jargsobj.put("values", jvalues_obj);

		} catch (JSONException e) {
			LogUtils.LOGE(TAG, "Failed to load==" + e);
		}
		return jargsobj.toString();
	}

	/**
	 * Method to get json for join team
	 */

	public static String getJoinTeamArgs(String[] mArgs) {
		// The body holds only code and confirm. confirm is true only for the exact text "true", so
		// "TRUE" or "yes" send false.
		JSONObject jargsobj = new JSONObject();

		try {
			jargsobj.put("code", mArgs[0]);
			jargsobj.put("confirm", mArgs[1].equals("true"));

		} catch (JSONException e) {
			LogUtils.LOGE(TAG, "Failed to load==" + e);
		}

		return jargsobj.toString();
	}

}
