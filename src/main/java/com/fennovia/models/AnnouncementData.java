/*
 * Holds one announcement record as strings and carries it between Android components through
 * Parcelable. A record is built from a key/value map, through setters after the no-argument
 * constructor, or from a Parcel; clearNulls then swaps the literal text "null" for an empty
 * string. writeToParcel and the private Parcel constructor must handle the fifteen fields in the
 * same order, because a Parcel holds values by position only.
 */
package com.fennovia.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class AnnouncementData implements Parcelable {
	private static final long serialVersionUID = 1L;
	
	private String iId;
	private String teamId;
	private String samID;
	private String ownerID;
	private String id;
	private String leagueID;
	private String subject;
	private String createdTimestamp;
	private String modifiedTimestamp;
	private String createdUserID;
	private String text;
	private String samTeamSpecfic;
	private String type;
	private String commentCount;
	private String modifiedUserId;
	
	
	
	/**
	 * Reads fifteen keys; any key the map lacks leaves its field null, which clearNulls cannot
	 * handle. Keys such as owner_Id and created_userId are matched exactly, case included.
	 */
	public AnnouncementData(HashMap<String, String> data)
	{
		iId = data.get("i_id");
		teamId = data.get("team_id");
		samID = data.get("sam_id");
		ownerID = data.get("owner_Id");
		id = data.get("id");
		leagueID = data.get("league_id");
		subject = data.get("subject");
		createdTimestamp = data.get("created_timestamp");
		modifiedTimestamp = data.get("modified_timestamp");
		createdUserID = data.get("created_userId");
		text = data.get("text");
		samTeamSpecfic = data.get("sam_team_specific");
		type = data.get("type");
		commentCount = data.get("comment_count");
		modifiedUserId = data.get("modified_user_id");
	}
	
	public AnnouncementData() {
		
	}
	
	public String getModifiedUserId() {
		return modifiedUserId;
	}

	public String getType() {
		return type;
	}

	public String getSubject() {
		return subject;
	}

	public String getTeamId() {
		return teamId;
	}

	public String getiId() {
		return iId;
	}

	public String getId() {
		return id;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public String getOwnerID() {
		return ownerID;
	}

	public String getLeagueID() {
		return leagueID;
	}

	public String getModifiedTimestamp() {
		return modifiedTimestamp;
	}

	public String getCreatedTimestamp() {
		return createdTimestamp;
	}

	public String getCreatedUserID() {
		return createdUserID;
	}

	public String getSamID() {
		return samID;
	}

	public String getText() {
		return text;
	}

	public String getSamTeamSpecfic() {
		return samTeamSpecfic;
	}
	
	public void setModifiedUserId(String modifiedUserId) {
		this.modifiedUserId = modifiedUserId;
	}
	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}
	public void setSamID(String samID) {
		this.samID = samID;
	}
	public void setOwnerID(String ownerID) {
		this.ownerID = ownerID;
	}
	public void setLeagueID(String leagueID) {
		this.leagueID = leagueID;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setCreatedTimestamp(String createdTimestamp) {
		this.createdTimestamp = createdTimestamp;
	}
	public void setModifiedTimestamp(String modifiedTimestamp) {
		this.modifiedTimestamp = modifiedTimestamp;
	}
	public void setCreatedUserID(String createdUserID) {
		this.createdUserID = createdUserID;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setSamTeamSpecfic(String samTeamSpecfic) {
		this.samTeamSpecfic = samTeamSpecfic;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setiId(String iId) {
		this.iId = iId;
	}
	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}
	public void setId(String id) {
		this.id = id;
	}	
	
	/**
	 * Replaces each field equal to the string "null" with "", so such a field shows as blank. It
	 * calls equals on every field, so all fifteen must be non-null first; one null field, for
	 * example from a key missing in the map, throws NullPointerException and leaves the later
	 * fields unchanged.
	 */
	public void clearNulls(){
		if(iId.equals("null"))
			iId = "";
		if(teamId.equals("null"))
			teamId = "";
		if(samID.equals("null"))
			samID = "";
		if(ownerID.equals("null"))
			ownerID = "";
		if(id.equals("null"))
			id = "";
		if(leagueID.equals("null"))
			leagueID = "";
		if(subject.equals("null"))
			subject = "";
		if(createdTimestamp.equals("null"))
			createdTimestamp = "";
		if(modifiedTimestamp.equals("null"))
			modifiedTimestamp = "";
		if(createdUserID.equals("null"))
			createdUserID = "";
		if(text.equals("null"))
			text = "";
		if(samTeamSpecfic.equals("null"))
			samTeamSpecfic = "";
		if(type.equals("null"))
			type = "";
		if(commentCount.equals("null"))
			commentCount = "";
		if(modifiedUserId.equals("null"))
			modifiedUserId = "";
		
	}
	
	/**
	 * Used by Android to rebuild records from a Parcel; newArray only sizes an array and fills
	 * nothing.
	 */
	public static final Parcelable.Creator<AnnouncementData> CREATOR = new Creator<AnnouncementData>(){
		
	
		@Override
		public AnnouncementData createFromParcel(Parcel source) {
			return new AnnouncementData(source);
		}

		@Override
		public AnnouncementData[] newArray(int size) {
			return new AnnouncementData[size];
		}
		
	};

	/**
	 * Zero means the parcelled content holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Reads in exactly the order writeToParcel writes, iId first and modifiedUserId last. Swapping
	 * two lines shifts every later value into the wrong field without any error.
	 */
	private AnnouncementData(Parcel in) {
		iId = in.readString();
		teamId = in.readString();
		samID = in.readString();
		ownerID = in.readString();
		id = in.readString();
		leagueID = in.readString();
		subject = in.readString();
		createdTimestamp = in.readString();
		modifiedTimestamp = in.readString();
		createdUserID = in.readString();
		text = in.readString();
		samTeamSpecfic = in.readString();
		type = in.readString();
		commentCount = in.readString();
		modifiedUserId = in.readString();
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	public void writeToParcel(Parcel dest, int arg1) {
		// This write order is the layout the private Parcel constructor reads back, so a new field
		// must go at the same position in both. The flags argument is ignored.
		dest.writeString(iId);
		dest.writeString(teamId);
		dest.writeString(samID);
		dest.writeString(ownerID);
		dest.writeString(id);
		dest.writeString(leagueID);
		dest.writeString(subject);
		dest.writeString(createdTimestamp);
		dest.writeString(modifiedTimestamp);
		dest.writeString(createdUserID);
		dest.writeString(text);
		dest.writeString(samTeamSpecfic);
		dest.writeString(type);
		dest.writeString(commentCount);
		dest.writeString(modifiedUserId);
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
