/*
 * Collects the fields of a sign-in or password-reset reply through setters and exposes status, id,
 * email, temporaryPassword and error through getters. isParent, username, superUser, adminTeamId
 * and teams have setters but within this class appear only in toString, which prints every field.
 */
package com.fennovia.models;

import java.util.ArrayList;

/**
 * The answer to a sign-in or password reset. On success it carries the account values; on
 * failure only status false and the server's error text.
 */
public class LoginResult {

    private boolean status;
    private String id;
    private boolean isParent;
    private String email;
    private String username;
    private boolean temporaryPassword;
    private boolean superUser;
    /**
     * Defaults to 0, teams to null and status to false, the failure value, when a reply leaves
     * them unset.
     */
    private int adminTeamId;
    private ArrayList<String> teams;
    private String error;

    public LoginResult() {
    }

    @Override
    public String toString() {
        return "LoginResult( status: " + status + ", id: " + id + ", isParent: " + isParent
                + ", email: " + email + ", username: " + username
                + ", temporaryPassword: " + temporaryPassword + ", superUser: " + superUser
                + ", adminTeamId: " + adminTeamId + ", teams: " + teams + ", error: " + error + " )";
    }

    public boolean getStatus() {return status;}
    public String getId() {return id;}
    public String getEmail() {return email;}
    public boolean getTemporaryPassword() {return temporaryPassword;}
    public String getError() {return error;}

    public void setStatus(boolean status) {this.status = status;}
    public void setId(String id) {this.id = id;}
    public void setIsParent(boolean isParent) {this.isParent = isParent;}
    public void setEmail(String email) {this.email = email;}
    public void setUsername(String username) {this.username = username;}
    public void setTemporaryPassword(boolean temporaryPassword) {this.temporaryPassword = temporaryPassword;}
    public void setSuperUser(boolean superUser) {this.superUser = superUser;}
    public void setAdminTeamId(int adminTeamId) {this.adminTeamId = adminTeamId;}
    public void setTeams(ArrayList<String> teams) {this.teams = teams;}
    public void setError(String error) {this.error = error;}
}
