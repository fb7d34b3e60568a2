/*
 * Holds a Boolean status and a list of nested TeamsData entries, each a handful of team fields
 * kept as strings. Nothing is computed; values go in and out through plain getters and setters.
 */
package com.fennovia.models;

import java.util.List;

public class TeamsResult {

    /**
     * In this file TeamsData means the nested TeamsResult.TeamsData declared below, which shadows
     * com.fennovia.models.TeamsData; the two types are not interchangeable.
     */
    private List<TeamsData> results;
    /**
     * A Boolean wrapper, so it can be null. Unboxing a null getStatus() result into a boolean
     * throws NullPointerException.
     */
    private Boolean status;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, which is null until setResults is called.
     */
    public List<TeamsData> getResults() {
        return results;
    }

    /**
     * Keeps the given list reference, so later changes to that list show through getResults.
     */
    public void setResults(List<TeamsData> results) {
        this.results = results;
    }

    /**
     * An inner, non-static class. Each instance keeps a reference to the TeamsResult that created
     * it and must be built as outer.new TeamsData(). Its fields have package access, so other
     * classes in com.fennovia.models can read them without the getters.
     */
    public class TeamsData {

        String team_cCity;
        String team_cName;
        String team_cSport;
        String id;
        String team_iLogoId;
        String iId;
        String cSubject;
        String team_cState;
        String type;

        public String getcSubject() {
            return cSubject;
        }

        public void setcSubject(String cSubject) {
            this.cSubject = cSubject;
        }

        public String getiId() {
            return iId;
        }

        public void setiId(String iId) {
            this.iId = iId;
        }

        public String getTeam_cName() {
            return team_cName;
        }

        public void setTeam_cName(String team_cName) {
            this.team_cName = team_cName;
        }

        public String getTeam_cSport() {
            return team_cSport;
        }

        public void setTeam_cSport(String team_cSport) {
            this.team_cSport = team_cSport;
        }

        public String getTeam_cCity() {
            return team_cCity;
        }

        public void setTeam_cCity(String team_cCity) {
            this.team_cCity = team_cCity;
        }

        public String getTeam_cState() {
            return team_cState;
        }

        public void setTeam_cState(String team_cState) {
            this.team_cState = team_cState;
        }

        public String getTeam_iLogoId() {
            return team_iLogoId;
        }

        public void setTeam_iLogoId(String team_iLogoId) {
            this.team_iLogoId = team_iLogoId;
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
}
