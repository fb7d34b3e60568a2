package com.fennovia.models;

import java.io.Serializable;

/**
 * One member's attendance answer for one event. Serializable so lists of it can be put into
 * Bundles. isAttending is 0 yes, 1 no, 2 maybe, 3 no response; parsers leave it unset when the
 * member has not answered, so it starts at 3.
 */
public class MembersData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String i_id, user_id, name, notes;
    private int isAttending = 3;

    public MembersData() {
    }

    public String getI_id() {return i_id;}
    public String getUser_id() {return user_id;}
    public String getName() {return name;}
    public String getNotes() {return notes;}
    public int getIsAttending() {return isAttending;}

    public void setI_id(String i_id) {this.i_id = i_id;}
    public void setUser_id(String user_id) {this.user_id = user_id;}
    public void setName(String name) {this.name = name;}
    public void setNotes(String notes) {this.notes = notes;}
    public void setIsAttending(int isAttending) {this.isAttending = isAttending;}
}
