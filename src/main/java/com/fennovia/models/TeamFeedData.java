/*
 * Holds one team feed entry as plain strings taken from a string-keyed map, and extends
 * BonziTeamModel. The map constructor copies each value into a field by its snake_case key. The
 * getters and setters then read or replace fields one at a time, with no checks or conversion.
 * Every field stays a String, so identifiers, counts and timestamps reach callers exactly as the
 * map held them, or as null.
 */
package com.fennovia.models;

import java.util.HashMap;

public class TeamFeedData extends BonziTeamModel {
    /**
     * Every field starts as null and stays null unless the map constructor or its setter gives it
     * a value. No field is trimmed, parsed or checked.
     */
    private String id;
    /**
     * Filled from the key "i_id", so this name does not follow its key the way the other camelCase
     * fields follow theirs.
     */
    private String iID;
    private String samId;
    private String teamId;
    private String system;
    private String action;
    private String json;
    private String referenceItemDeleted;
    private String itemId;
    private String ownerId;
    private String subject;
    private String createdUserId;
    private String createdTimeStamp;
    private String text;
    private String itemTeamId;
    private String photoExt;
    private String photoId;
    private String phone;
    private String teamPhotoExt;
    private String roles;
    private String startTime;
    private String firstName;
    private String lastName;
    private String itemType;
    private String coverItemId;
    /**
     * Held as text, like commentCount below. A caller who needs a number must parse it, and a
     * missing key leaves null rather than zero.
     */
    private String childCount;
    private String commentCount;
    private String type;

    /**
     * Calls the BonziTeamModel no-argument constructor and leaves every field null.
     */
    public TeamFeedData() {
        super();
    }

    /**
     * Each field comes from HashMap.get, which returns null for an absent key. A partial map
     * therefore yields a partly null object rather than an error, while a null map throws
     * NullPointerException at the first get. Java still runs the superclass no-argument
     * constructor first, even though no super() call is written here. Values are read once: later
     * changes to the map do not reach this object, because each field holds its own reference to
     * an immutable String.
     */
    public TeamFeedData(HashMap<String, String> map) {
        this.id = map.get("id");
        this.iID = map.get("i_id");
        this.samId = map.get("sam_id");
        this.teamId = map.get("team_id");
        this.system = map.get("system");
        this.action = map.get("action");
        this.json = map.get("json");
        // Stored as whatever string the map held; nothing here interprets it as true/false or 0/1.
        this.referenceItemDeleted = map.get("reference_item_deleted");
        this.itemId = map.get("item_id");
        this.ownerId = map.get("owner_id");
        this.subject = map.get("subject");
        this.createdUserId = map.get("created_user_id");
        // Kept as raw text with no date parsing, so its format is whatever the source map
        // supplied.
        this.createdTimeStamp = map.get("created_time_stamp");
        this.text = map.get("text");
        this.itemTeamId = map.get("item_team_id");
        this.photoExt = map.get("photo_ext");
        this.photoId = map.get("photo_id");
        this.phone = map.get("phone");
        this.teamPhotoExt = map.get("team_photo_ext");
        this.roles = map.get("roles");
        this.startTime = map.get("start_time");
        this.firstName = map.get("first_name");
        this.lastName = map.get("last_name");
        this.itemType = map.get("item_type");
        this.coverItemId = map.get("cover_item_id");
        this.childCount = map.get("child_count");
        this.commentCount = map.get("comment_count");
        this.type = map.get("type");
    }

    /**
     * Getters return the stored field directly. Each can return null when its key was missing from
     * the map or the field was never set.
     */
    public String getId() {
        return id;
    }

    public String getiID() {
        return iID;
    }

    public String getSamId() {
        return samId;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getSystem() {
        return system;
    }

    public String getAction() {
        return action;
    }

    public String getJson() {
        return json;
    }

    public String getReferenceItemDeleted() {
        return referenceItemDeleted;
    }

    public String getItemId() {
        return itemId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getSubject() {
        return subject;
    }

    public String getItemTeamId() {
        return itemTeamId;
    }

    public String getCreatedUserId() {
        return createdUserId;
    }

    public String getCreatedTimeStamp() {
        return createdTimeStamp;
    }

    public String getText() {
        return text;
    }

    public String getPhotoExt() {
        return photoExt;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getPhone() {
        return phone;
    }

    public String getTeamPhotoExt() {
        return teamPhotoExt;
    }

    public String getRoles() {
        return roles;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getItemType() {
        return itemType;
    }

    public String getCoverItemId() {
        return coverItemId;
    }

    public String getChildCount() {
        return childCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getType() {
        return type;
    }

    /**
     * Setters store the given reference as is, null included, with no validation, so a caller can
     * put the object into any combination of values.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setiID(String iID) {
        this.iID = iID;
    }

    public void setSamId(String samId) {
        this.samId = samId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setReferenceItemDeleted(String referenceItemDeleted) {
        this.referenceItemDeleted = referenceItemDeleted;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setItemTeamId(String itemTeamId) {
        this.itemTeamId = itemTeamId;
    }

    public void setCreatedUserId(String createdUserId) {
        this.createdUserId = createdUserId;
    }

    public void setCreatedTimeStamp(String createdTimeStamp) {
        this.createdTimeStamp = createdTimeStamp;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPhotoExt(String photoExt) {
        this.photoExt = photoExt;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTeamPhotoExt(String teamPhotoExt) {
        this.teamPhotoExt = teamPhotoExt;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setCoverItemId(String coverItemId) {
        this.coverItemId = coverItemId;
    }

    public void setChildCount(String childCount) {
        this.childCount = childCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setType(String type) {
        this.type = type;
    }
}
