/*
 * Builds EventsData models from the server's events response. parseEventsData requires a true
 * status, then for each element of the results array copies the top-level item fields and the flat
 * SimpleEvent.* fields, turning some integer flags into booleans and treating a few keys as
 * optional. The attendance value is a JSON string decoded separately with Gson. A missing required
 * key aborts the whole parse with null, while a failure in the attendance step only leaves that
 * one event without attendance.
 */
package com.fennovia.parser;

import android.content.Context;
import android.util.Log;

import com.fennovia.helpers.LogUtils;
import com.fennovia.models.EventsData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsDataParser {

	final static String TAG = "EventsDataParser";
	Context mContext;

	public EventsDataParser(Context context) {
		mContext = context;
	}

	/**
	 * Get list of all Events
	 * 
	 * @param jsonString
	 *            : Raw JSON response from the server holding the events in its
	 *            "results" array
	 * @return Returns the list of all the events, or null on failure
	 */
	public List<EventsData> parseEventsData(String jsonString) {

		// Starts empty, so a true status with an empty results array returns an empty list.
		List<EventsData> result = new ArrayList<EventsData>();
		try {
			JSONObject jsonObj = new JSONObject(jsonString);

			Boolean status = jsonObj.getBoolean("status");
			if (status == true) {
				JSONArray resultArray = jsonObj.getJSONArray("results");

				for (int i = 0; i < resultArray.length(); i++) {
					EventsData eventsData = new EventsData();
					// Keys like SimpleEvent.cName are single flat names on the item, not nested
					// objects.
					JSONObject item = resultArray.getJSONObject(i);
					eventsData.setiId(item.getString("iId"));
					eventsData.setOwnerId(item.getString("iOwnerId"));
					eventsData.setSamID(item.getString("iSamId"));
					eventsData.setTeamId(item.getString("iTeamId"));
					eventsData.setSubject(item.getString("cSubject"));
					eventsData.setCreatedBy(item.getString("iCreatedUserId"));
					eventsData.setCreatedAt(item.getString("dCreatedTimestamp"));
					eventsData.setName(item
							.getString("SimpleEvent.cName"));
					eventsData.setAddress(item
							.getString("SimpleEvent.cAddress"));
					eventsData.setCity(item.getString("SimpleEvent.cCity"));
					eventsData.setState(item.getString("SimpleEvent.cState"));
					eventsData.setZip(item.getString("SimpleEvent.cZip"));
					eventsData.setStartingAt(item
							.getString("SimpleEvent.dStartTime"));
					eventsData.setEndingAt(item
							.getString("SimpleEvent.dEndTime"));
					eventsData.setIsHomeMatch(item
							.getString("SimpleEvent.iIsHome"));
					eventsData.setMinutesToArrive(item
							.getString("SimpleEvent.iMinutesArrive"));
					eventsData.setNotes(item
							.getString("SimpleEvent.bNotes"));
					eventsData.setEventType(item
							.getString("SimpleEvent.cEventType"));
					eventsData.setLocationName(item
							.getString("SimpleEvent.cLocationName"));
					eventsData.setField(item
							.getString("SimpleEvent.cLocationField"));
					eventsData.setId(item.getString("id"));
					eventsData.setType(item.getString("type"));
					eventsData.setLatitude(item
							.getString("SimpleEvent.cLat"));
					eventsData.setLongitude(item
							.getString("SimpleEvent.cLng"));
					// Any value above zero, for example 1, marks the event cancelled; 0 leaves it
					// false. A value getInt cannot read as a number throws and aborts the whole
					// parse.
					eventsData.setIsCancelled(item
							.getInt("SimpleEvent.iIsCancelled") > 0);
					// Unlike the neighbouring flags, AllowGDR is stored as the raw int.
					eventsData
							.setAllowGDR(item.getInt("SimpleEvent.iAllowGDR"));
					eventsData.setOpponent(item
							.getString("SimpleEvent.cOpponent"));
					eventsData.setContactName(item
							.getString("SimpleEvent.cContactName"));
					eventsData.setContactPhone(item
							.getString("SimpleEvent.cContactPhone"));
					eventsData.setContactEmail(item
							.getString("SimpleEvent.cContactEmail"));
					// Same rule as the cancelled flag: any value above zero means an all-day
					// event.
					eventsData
							.setiAllDay(item.getInt("SimpleEvent.iAllDay") > 0);
					eventsData.setRepeatType(item
							.getString("SimpleEvent.cRepeatType"));
					eventsData.setiRepeatsEvery(item
							.getString("SimpleEvent.iRepeatsEvery"));
					eventsData.setiRepeatDays(item
							.getString("SimpleEvent.iRepeatDays"));
					eventsData.setiRepeatMonthWeekNumber(item
							.getString("SimpleEvent.iRepeatMonthWeekNumber"));
					eventsData.setiRepeatMonthDayOfWeek(item
							.getString("SimpleEvent.iRepeatMonthDayOfWeek"));
					eventsData.setiRepeatMonthDay(item
							.getString("SimpleEvent.iRepeatMonthDay"));
					eventsData.setiRepeatCount(item
							.getString("SimpleEvent.iRepeatCount"));
					eventsData.setdStopTime(item
							.getString("SimpleEvent.dStopTime"));
					eventsData.setdOverrideTime(item
							.getString("SimpleEvent.dOverrideTime"));
					eventsData.setScore(item
							.getString("SimpleEvent.iScore"));
					eventsData.setOpponentScore(item
							.getString("SimpleEvent.iOpponentScore"));
					eventsData
							.setdModifiedTimeStamp(item
									.getString("dModifiedTimestamp"));
					eventsData.setiModifiedUserId(item
							.getString("iModifiedUserId"));
					// isNull is true both for a missing key and for an explicit JSON null, so the
					// setter runs only when a real value is present.
					if(!item
							.isNull("SimpleEvent.iShowInAttendance")){
						eventsData
							.setShowInAttendance(item
									.getInt("SimpleEvent.iShowInAttendance") > 0);
					}
					// An absent gdrUrl key gives a null URL.
					if(item.has("SimpleEvent.gdrUrl")){
						eventsData.setGdrUrl(item.getString("SimpleEvent.gdrUrl"));
					}else{
						eventsData.setGdrUrl(null);
					}
					
					// Three cases: an absent key gives null, an explicit JSON null gives an empty
					// string, otherwise the text value.
					if(item.has("SimpleEvent.scoreUrl") ){
						eventsData.setScoreUrl(item.isNull("SimpleEvent.scoreUrl") ? "" : item
								.getString("SimpleEvent.scoreUrl"));
					}else{
						eventsData.setScoreUrl(null);
					}
					
					
					// Missing and explicit-null map_img both end up as null.
					if(!item.isNull("SimpleEvent.map_img")){
						eventsData.setMapImg(item.getString("SimpleEvent.map_img"));
					}else{
						eventsData.setMapImg(null);
					}
					// From here on the keys are required again; an event lacking any of them fails
					// the whole parse.
					eventsData.setFieldUrl(item.getString("SimpleEvent.cLocationWebsite"));
					eventsData.setSamTeamSpecific(item.getString("iSamTeamSpecific"));
					eventsData.setCommentCount(item.getString("commentCount"));
					eventsData.setThisTeamPlaying(item.getString("SimpleEvent.iThisTeamPlaying"));
					eventsData.setEnableFrontEndScores(item.getString("SimpleEvent.iEnableFrontEndScores"));
					eventsData.setCoachScoreEntry(item.getString("SimpleEvent.iCoachScoreEntry"));
					eventsData.setPitchCount(item.getString("SimpleEvent.pitchCount"));
					eventsData.setLocked(item.getString("SimpleEvent.isLocked"));
					
					// This inner try catches any Exception, so a missing attendance key or
					// malformed attendance text only logs, leaves attendance unset, and the event
					// is still added.
					try {
						// The attendance value is taken as text and parsed a second time by Gson
						// into the nested EventsData.Attendance type.
						String attendance = item.getString("SimpleEvent.attendance");
						
						Gson gson = new Gson();
						
						EventsData.Attendance att = gson.fromJson(attendance, EventsData.Attendance.class);
						eventsData.setAttendance(att);
					} catch (Exception e) {
						LogUtils.LOGE(TAG, "Create campaign Error: " + e.getMessage());
					}
					result.add(eventsData);
				}
			} else {
				// A false status returns null rather than an empty list.
				result = null;
			}

		} catch (JSONException exception) {
			LogUtils.LOGE(TAG, Log.getStackTraceString(exception));
			// Discards events already parsed, so one bad element loses the whole list.
			result = null;
		}

		return result;
	}
}
