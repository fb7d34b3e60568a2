/*
 * Maps a single JSON object describing a scheduled event onto one EventsData, with no status
 * wrapper or results array. Item fields are top-level keys, while event details use flat keys
 * prefixed "Event.", which org.json treats as ordinary names. Every field except the attendance
 * flag is read with a throwing getter. So one missing or unconvertible key makes the method log
 * the stack trace and return null instead of a partly filled object.
 */
package com.fennovia.parser;

import android.content.Context;
import android.util.Log;

import com.fennovia.helpers.LogUtils;
import com.fennovia.models.EventsData;

import org.json.JSONException;
import org.json.JSONObject;

public class RepeatDataParser {
	
	Context mContext;
	static final String TAG="RepeatDataParser";
	public RepeatDataParser(Context c)
	{
		this.mContext=c;
	}
	
	public EventsData parseEventsData(String json)
	{
		EventsData eData;
		try
		{
			eData=new EventsData();
			JSONObject jobj=new JSONObject(json);
			
				// Parse item info and store in eData
				eData.setiId(jobj.getString("iId"));
				eData.setOwnerId(jobj.getString("iOwnerId"));
				eData.setSamID(jobj.getString("iSamId"));
				eData.setTeamId(jobj.getString("iTeamId"));
				eData.setSubject(jobj.getString("cSubject"));
				eData.setCreatedBy(jobj.getString("iCreatedUserId"));
				eData.setCreatedAt(jobj.getString("dCreatedTimestamp"));
			
				// Parse event info and store in eData
				eData.setName(jobj.getString("Event.cName"));
				eData.setAddress(jobj.getString("Event.cAddress"));
				eData.setCity(jobj.getString("Event.cCity"));
				eData.setState(jobj.getString("Event.cState"));
				eData.setZip(jobj.getString("Event.cZip"));
				eData.setStartingAt(jobj.getString("Event.dStartTime"));
				eData.setEndingAt(jobj.getString("Event.dEndTime"));
				eData.setIsHomeMatch(jobj.getString("Event.iIsHome"));
				eData.setMinutesToArrive(jobj.getString("Event.iMinutesArrive"));
				eData.setNotes(jobj.getString("Event.bNotes"));
				eData.setEventType(jobj.getString("Event.cEventType"));
				eData.setLocationName(jobj.getString("Event.cLocationName"));
				eData.setField(jobj.getString("Event.cLocationField"));
				eData.setFieldUrl(jobj.getString("Event.cLocationWebsite"));
				eData.setId(jobj.getString("id"));
				eData.setType(jobj.getString("type"));
				eData.setLatitude(jobj.getString("Event.cLat"));
				eData.setLongitude(jobj.getString("Event.cLng"));
				// Integer flags become booleans by sign: 1 gives true, while 0 or any negative
				// value gives false. getInt fails if the value cannot be read as a number.
				eData.setIsCancelled((jobj.getInt("Event.iIsCancelled") <=0?false:true));
				// Unlike the neighbouring flags, iAllowGDR is passed through as the raw int rather
				// than turned into a boolean.
				eData.setAllowGDR(jobj.getInt("Event.iAllowGDR"));
				eData.setOpponent(jobj.getString("Event.cOpponent"));
				eData.setContactName(jobj.getString("Event.cContactName"));
				eData.setContactPhone(jobj.getString("Event.cContactPhone"));
				eData.setContactEmail(jobj.getString("Event.cContactEmail"));
				// Same sign rule as iIsCancelled, so an iAllDay of 0 means the event is not
				// all-day.
				eData.setiAllDay((jobj.getInt("Event.iAllDay") <=0?false:true));
				eData.setRepeatType(jobj.getString("Event.cRepeatType"));
				eData.setiRepeatsEvery(jobj.getString("Event.iRepeatsEvery"));
				eData.setiRepeatDays(jobj.getString("Event.iRepeatDays"));
				eData.setiRepeatMonthWeekNumber(jobj.getString("Event.iRepeatMonthWeekNumber"));
				eData.setiRepeatMonthDayOfWeek(jobj.getString("Event.iRepeatMonthDayOfWeek"));
				eData.setiRepeatMonthDay(jobj.getString("Event.iRepeatMonthDay"));
				eData.setiRepeatCount(jobj.getString("Event.iRepeatCount"));
				eData.setdStopTime(jobj.getString("Event.dStopTime"));
				eData.setdOverrideTime(jobj.getString("Event.dOverrideTime"));
				eData.setScore(jobj.getString("Event.iScore"));
				eData.setOpponentScore(jobj.getString("Event.iOpponentScore"));
				
				eData.setdModifiedTimeStamp(jobj.getString("dModifiedTimestamp"));
				eData.setiModifiedUserId(jobj.getString("iModifiedUserId"));
            
               // isNull is true both for a missing key and for a JSON null, which makes this the
               // only optional field. When it is skipped, setShowInAttendance is not called and
               // the object keeps whatever its default is.
               if(!jobj.isNull("Event.iShowInAttendance"))
               {
            	   eData.setShowInAttendance((jobj.getInt("Event.iShowInAttendance") <=0?false:true));
               }
			
			
			
			return eData;
		}
		catch(JSONException e)
		{
			LogUtils.LOGE(TAG, Log.getStackTraceString(e));
			return null;
		}
	}

}
