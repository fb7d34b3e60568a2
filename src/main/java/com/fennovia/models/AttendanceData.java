package com.fennovia.models;

/**
 * Profile values of one user_attendance row (name, jersey number, photo, position).
 */
public class AttendanceData {

    private String name, jerseyNo, photoUrl, position;

    public AttendanceData() {
    }

    public void setName(String name) {this.name = name;}
    public void setJerseyNo(String jerseyNo) {this.jerseyNo = jerseyNo;}
    public void setPhotoUrl(String photoUrl) {this.photoUrl = photoUrl;}
    public void setPosition(String position) {this.position = position;}
}
