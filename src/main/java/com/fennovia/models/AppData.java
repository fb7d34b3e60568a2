/*
 * Holds eight string values, ids, a type, attendance note and display options and a
 * send-notifications value, set and read through plain accessors. It has no map constructor, so
 * every field starts null until its setter runs, and it is Serializable through BonziTeamModel.
 */
package com.fennovia.models;

public class AppData extends BonziTeamModel{

	public void setAttendanceNotes(String attendanceNotes) {
		this.attendanceNotes = attendanceNotes;
	}
	public void setAttendanceNotesRequired(String attendanceNotesRequired) {
		this.attendanceNotesRequired = attendanceNotesRequired;
	}
	public void setAttendanceDisplayTypes(String attendanceDisplayTypes) {
		this.attendanceDisplayTypes = attendanceDisplayTypes;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setiSendNotifications(String iSendNotifications) {
		this.iSendNotifications = iSendNotifications;
	}
	public void setAttendanceDisplayRoles(String attendanceDisplayRoles) {
		this.attendanceDisplayRoles = attendanceDisplayRoles;
	}
	public void setiId(String iId) {
		this.iId = iId;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	private String iId;
	private String id;
	/**
	 * Kept as a string rather than a boolean; BonziTeamModel.isEmpty would treat "0", "null", ""
	 * and null alike here.
	 */
	private String attendanceNotesRequired;
	private String attendanceNotes;
	private String attendanceDisplayTypes;
	private String iSendNotifications;
	private String type;
	private String attendanceDisplayRoles;
	
	public String getAttendanceNotesRequired() {
		return attendanceNotesRequired;
	}
	public String getAttendanceNotes() {
		return attendanceNotes;
	}
	public String getAttendanceDisplayTypes() {
		return attendanceDisplayTypes;
	}
	public String getiSendNotifications() {
		return iSendNotifications;
	}
	public String getType() {
		return type;
	}
	public String getAttendanceDisplayRoles() {
		return attendanceDisplayRoles;
	}
	public String getiId() {
		return iId;
	}
	public String getId() {
		return id;
	}

		

}
