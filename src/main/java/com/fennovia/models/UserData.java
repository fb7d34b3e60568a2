/*
 * Holds one user's identity, team link and admin flag, built either empty or from a string-keyed
 * map. The map constructor copies string values by key and turns is_admin into a boolean. toString
 * renders the fields as a multi-line dump.
 */
package com.fennovia.models;

import java.util.HashMap;

public class UserData {

    private String i_id,subject, created_at, global_login_id, first_name,last_name, email, team_id, team_name, user_role, id, type;
    /**
     * A primitive, so it can never be null, and it stays false until the map constructor or
     * setIs_admin sets it.
     */
    private boolean is_admin;

    @Override
    public String toString() {
        return "UserData: \n" +
                "i_id: " + i_id +"\n" +
                "subject: " + subject +"\n" +
                "global_login_id: " + global_login_id +"\n" +
                "first_name: " + first_name +"\n" +
                "last_name: " + last_name +"\n" +
                "email: " + email +"\n" +
                "team_id: " + team_id +"\n" +
                "team_name: " + team_name +"\n" +
                "is_admin: " + is_admin +"\n" +
                "user_role: " + user_role +"\n" +
                "id: " + id +"\n" +
                "type: " + type;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * String fields take map.get of their key and become null when that key is absent.
     */
    public UserData(HashMap<String, String> map) {
        this.i_id = map.get("i_id");
        this.subject= map.get("subject");
        this.created_at = map.get("created_at");
        this.global_login_id = map.get("global_login_id");
        this.first_name = map.get("first_name");
        this.last_name = map.get("last_name");
        this.email = map.get("email");
        this.team_id = map.get("team_id");
        this.team_name = map.get("team_name");
        // Integer.parseInt throws NumberFormatException when "is_admin" is missing, empty or not a
        // plain integer; " 1" with a space fails too. In that case the whole construction fails.
        // Any value above zero counts as admin: "1" or "2" give true, while "0" or "-1" give
        // false.
        this.is_admin = Integer.parseInt(map.get("is_admin")) > 0;
        this.user_role = map.get("user_role");
        this.id = map.get("id");
        this.type = map.get("type");
    }

    /**
     * Leaves every string null and is_admin false.
     */
    public UserData() {
        super();
    }

    public String getI_id() {
        return i_id;
    }

    public void setI_id(String i_id) {
        this.i_id = i_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getGlobal_login_id() {
        return global_login_id;
    }

    public void setGlobal_login_id(String global_login_id) {
        this.global_login_id = global_login_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    /**
     * Returns the primitive flag, which is false for an object built with the no-argument
     * constructor.
     */
    public boolean getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(boolean is_admin) {
        this.is_admin = is_admin;
    }

    public String getUser_role() {
        return user_role;
    }

    public void setUser_role(String user_role) {
        this.user_role = user_role;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
