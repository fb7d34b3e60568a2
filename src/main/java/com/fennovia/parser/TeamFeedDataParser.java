/*
 * Parses a team activity feed response, a status flag and a results array, into TeamFeedData
 * objects, one per log entry. Each entry carries common keys, log keys prefixed "Log.", and item
 * keys whose prefix is the entry's own type value, so those key names are built at run time. The
 * result is null when status is false, through the fall-through return at the end, and also null
 * on any JSONException. Every key is read with getString, so all of them must be present.
 */
package com.fennovia.parser;

import android.content.Context;
import android.util.Log;

import com.fennovia.helpers.LogUtils;
import com.fennovia.models.TeamFeedData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamFeedDataParser {
	
	Context mContext;
	static final String TAG="TeamFeedDataParser";
	
	public TeamFeedDataParser (Context c)
	{
		this.mContext=c;
	}
	
	public List<TeamFeedData> parseTeamFeedResult(String json)
	{
		List<TeamFeedData> tlist=new ArrayList<TeamFeedData>();
		try
		{
			JSONObject jobj=new JSONObject(json);
			Boolean status=jobj.getBoolean("status");
			if(status)
			{
				JSONArray mArray=jobj.getJSONArray("results");
				for(int i=0;i<mArray.length();i++)
				{
					TeamFeedData tFdata=new TeamFeedData();
					JSONObject sobj=mArray.getJSONObject(i);
					
					tFdata.setId(sobj.getString("id"));
					tFdata.setiID(sobj.getString("iId"));
					tFdata.setTeamId(sobj.getString("iTeamId"));
					tFdata.setSamId(sobj.getString("iSamId"));
					tFdata.setSystem(sobj.getString("Log.iSystem"));
					tFdata.setAction(sobj.getString("Log.cAction"));
					tFdata.setJson(sobj.getString("Log.cJSON"));
					tFdata.setReferenceItemDeleted(sobj.getString("Log.referenceItemDeleted"));
					tFdata.setItemId(sobj.getString("Log.iItemId"));
					tFdata.setOwnerId(sobj.getString("iOwnerId"));
					tFdata.setSubject(sobj.getString("cSubject"));
					tFdata.setCreatedTimeStamp(sobj.getString("dCreatedTimestamp"));
					tFdata.setCreatedUserId(sobj.getString("iCreatedUserId"));
					tFdata.setText(sobj.getString("cText"));
					
					// Item fields are keyed by the item type, e.g. "<type>.teamId"
					String type=sobj.getString("type");
					
					tFdata.setType(type);
					tFdata.setItemTeamId(sobj.getString(type+".teamId"));
					tFdata.setPhotoExt(sobj.getString(type+".cPhotoExt"));
					tFdata.setPhotoId(sobj.getString(type+".iPhotoId"));
					tFdata.setPhone(sobj.getString(type+".cPhone"));
					tFdata.setTeamPhotoExt(sobj.getString(type+".teamPhotoExt"));
					tFdata.setRoles(sobj.getString(type+".roles"));
					tFdata.setStartTime(sobj.getString(type+".dStartTime"));
					tFdata.setFirstName(sobj.getString(type+".cFirstName"));
					tFdata.setLastName(sobj.getString(type+".cLastName"));
					tFdata.setItemType(sobj.getString(type+".cEventType"));
					tFdata.setCoverItemId(sobj.getString(type+".iCoverItemId"));
					// childCount and commentCount are plain keys again, not type-prefixed.
					tFdata.setChildCount(sobj.getString("childCount"));
					tFdata.setCommentCount(sobj.getString("commentCount"));
					
					tlist.add(tFdata);
				}
				return tlist;
			}
		}
		catch(JSONException e)
		{
			LogUtils.LOGE(TAG, Log.getStackTraceString(e));
			return null;
		}
		// Reached only when status is false, since the true branch always returns inside the try.
		return null;
	}

}
