/*
 * Holds one photo record, with file details such as md5, size and MIME type, as strings built from
 * a key/value map or through setters after the no-argument constructor; it is Serializable on its
 * own. The layout mirrors FormsData, with photo_ keys in place of form_ keys.
 */
package com.fennovia.models;

import java.io.Serializable;
import java.util.HashMap;

public class PhotosData implements Serializable {

	/**
	 * Fixed stream version; changing it makes data serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String iId;
	private String ownerId;
	private String teamId;
	private String subject;
	/**
	 * Checksum copied as given; nothing here computes or compares it.
	 */
	private String md5;
	private String photo_url;
	private String id;
	private String type;
	private String text;
	private String createdBy;
	private String modifiedBy;
	private String createdTimeStamp;
	private String modifiedTimeStamp;
	private String size;
	private String temp;
	private String mime;
	
	/**
	 * Copies sixteen keys; an absent key leaves its field null. photo_uri fills photo_url, and
	 * photo_size, photo_temp and photo_mime fill size, temp and mime, so key and field names
	 * differ.
	 */
	public PhotosData(HashMap<String, String> data)
	{
		iId = data.get("i_id");
		ownerId = data.get("owner_id");
		teamId = data.get("team_id");
		subject = data.get("subject");
		md5= data.get("md5");
		// Stored exactly as the map gives it; nothing here checks its form.
		photo_url = data.get("photo_uri");
		id = data.get("id");
		type = data.get("type");
		text = data.get("text");
		createdBy = data.get("created_by");
		modifiedBy = data.get("modified_by");
		createdTimeStamp = data.get("created_time_stamp");
		modifiedTimeStamp = data.get("modified_time_stamp");
		// Size stays text; callers must parse it.
		size = data.get("photo_size");
		temp = data.get("photo_temp");
		mime = data.get("photo_mime");
	}
	
	/**
	 * Every field starts null until setters run.
	 */
	public PhotosData(){
		
	}

	public String getMime() {
		return mime;
	}

	public String getText() {
		return text;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public String getCreatedTimeStamp() {
		return createdTimeStamp;
	}

	public String getModifiedTimeStamp() {
		return modifiedTimeStamp;
	}

	public String getTemp() {
		return temp;
	}

	public String getSize() {
		return size;
	}
	
	public String getSubject() {
		return subject;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public String getTeamId() {
		return teamId;
	}
	public String getiId() {
		return iId;
	}
	public String getPhoto_url() {
		return photo_url;
	}
	public String getMd5() {
		return md5;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}
	
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}
	public void setCreatedTimeStamp(String createdTimeStamp) {
		this.createdTimeStamp = createdTimeStamp;
	}
	public void setModifiedTimeStamp(String modifiedTimeStamp) {
		this.modifiedTimeStamp = modifiedTimeStamp;
	}
	
	public void setSize(String size) {
		this.size = size;
	}
	public void setTemp(String temp) {
		this.temp = temp;
	}
	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}
	public void setiId(String iId) {
		this.iId = iId;
	}
	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}
	public void setMime(String mime) {
		this.mime = mime;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setType(String type) {
		this.type = type;
	}	
}
