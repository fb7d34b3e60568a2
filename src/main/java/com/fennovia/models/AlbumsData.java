/*
 * Holds one album record as strings, filled either from a key/value map of snake_case keys or
 * field by field through setters after the no-argument constructor. Every value, counts and dates
 * included, stays text, and the class is Serializable through BonziTeamModel, whose isEmpty helper
 * can test these strings. photosIds and queryToDo are never read from the map and change only
 * through their setters.
 */
package com.fennovia.models;

import java.util.HashMap;

public class AlbumsData extends BonziTeamModel{
	 private String modifiedAt;
	 private String ownerId;
	 private String text;
	 private String iCreatedUserId;
	 private String iID;
	 private String type;
	 private String category;
	 private String id;
	 private String coverItemId;
	 private String date;
	 private String subject;
	 private String createdAt;
	 private String coverUri;
	 private String teamId;
	 private String childCount;
	 /**
	  * Not filled by the map constructor; stays null until setPhotosIds is called.
	  */
	 private String photosIds;
	 private String queryToDo;
	 private String modifiedUserId;
	 
	 
	 /**
	  * Copies sixteen fields out of the map; HashMap.get returns null for any absent key, so a
	  * missing entry leaves that field null rather than failing. Key names differ from field
	  * names, for example album_date fills date and coveritem_id fills coverItemId, so renaming a
	  * field must not change the key it reads.
	  */
	 public AlbumsData(HashMap<String, String> data)
	 {
		 iID = data.get("i_id");
		 teamId = data.get("team_id");
		 subject = data.get("subject");
		 createdAt = data.get("created_at");
		 // Kept as text, so callers must parse it; BonziTeamModel.isEmpty treats "0" as empty.
		 childCount = data.get("child_count");
		 category = data.get("category");
		 coverItemId = data.get("coveritem_id");
		 date=data.get("album_date");
		 coverUri = data.get("cover_uri");
		 id= data.get("id");
		 type = data.get("type");
		 // Read from the camelCase key iCreatedUserId; its accessors are named getCreatedUserId
		 // and setCreatedUserId.
		 iCreatedUserId = data.get("iCreatedUserId");
		 ownerId = data.get("owner_id");
		 text = data.get("text");
		 modifiedUserId = data.get("modified_user_id");
		 modifiedAt = data.get("modified_at");
	 }
	 
	 /**
	  * Leaves every field null, for callers that fill the record through setters.
	  */
	 public AlbumsData()
	 {
		 
	 }

	public String getModifiedAt() {
		return modifiedAt;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public String getText() {
		return text;
	}

	public String getModifiedUserId() {
		return modifiedUserId;
	}

	public String getiID() {
		return iID;
	}

	public String getCreatedUserId() {
		return iCreatedUserId;
	}

	public String getTeamId() {
		return teamId;
	}

	public String getType() {
		return type;
	}

	public String getSubject() {
		return subject;
	}

	public String getId() {
		return id;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public String getCategory() {
		return category;
	}

	public String getCoverUri() {
		return coverUri;
	}

	public String getChildCount() {
		return childCount;
	}

	public String getDate() {
		return date;
	}

	public String getCoverItemId() {
		return coverItemId;
	}


	public String getPhotosIds() {
		return photosIds;
	}

	public String getQueryToDo() {
		return queryToDo;
	}
	
	public void setPhotosIds(String photosIds) {
		this.photosIds = photosIds;
	}

	public void setQueryToDo(String queryToDo) {
		this.queryToDo = queryToDo;
	}

	public void setCoverItemId(String coverItemId) {
		this.coverItemId = coverItemId;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setChildCount(String childCount) {
		this.childCount = childCount;
	}

	public void setCoverUri(String coverUri) {
		this.coverUri = coverUri;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public void setCreatedUserId(String iCreatedUserId) {
		this.iCreatedUserId = iCreatedUserId;
	}

	public void setiID(String iID) {
		this.iID = iID;
	}

	public void setModifiedAt(String modifiedAt) {
		this.modifiedAt = modifiedAt;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setModifiedUserId(String modifiedUserId) {
		this.modifiedUserId = modifiedUserId;
	}
	 
	 
}
