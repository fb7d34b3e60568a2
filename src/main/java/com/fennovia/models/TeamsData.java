/*
 * Holds one team's profile, settings and jersey colors as strings read from a string-keyed map,
 * and supports Java's built-in serialization. The map constructor is the main way in: it copies
 * each value into a field by key, and several keys differ from their field names. clearNulls then
 * passes seven location and league fields through ConstantFunctions.clearIfEmpty. The getters and
 * setters expose fields one by one, and no value is parsed, so flags, dates and colors all stay
 * text.
 */
package com.fennovia.models;

import com.fennovia.helpers.ConstantFunctions;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Uses default field-by-field serialization. Every field is a String, so all of them are written
 * and restored with the object.
 */
public class TeamsData implements Serializable {

    /**
     * All fields share one declaration and start as null. The getters and setters use the mixed
     * snake_case and camelCase names as they stand, so renaming a field means updating the
     * constructor line and its accessor pair by hand.
     */
    private String i_id,name ,sport,city,state,zip,logo_id, photo_id, created_at, subject, id, type, league, leagueUrl, season, sam_id, coach_tools, hide_contacts, show_status, allow_coach_remove, invite_code, jerseyColorsEnabled, jerseyEditable, jerseyPatternTop, jerseyColorBottom, jerseyAwayBottom, jerseyAwayTop, homeTopColorOne, homeTopColorTwo, homeBottomColor, awayTopColorOne, awayTopColorTwo, awayBottomColor, created_by, modified_at, modified_by, publicTeamPageUrl, division, isPublic, hasLoggedIn, enabled, seasonStart, seasonEnd, fundraisingUrl, layoutType, primaryColor, secondaryColor, webLinkId, samDomain, backgroundUrl, allowColorMod, advancedPlayerProfile, samGroupId, relatedToUser, rosterLock, groupTheme;

    /**
     * Each field takes map.get of its key, which gives null when the key is absent, so a partial
     * map leaves those fields null without any error. A null map throws NullPointerException on
     * the first get. Only the keys named here are read, and any other entries are ignored.
     */
    public TeamsData(HashMap<String, String> map) {
        this.i_id = map.get("i_id");
        this.name = map.get("name");
        this.sport = map.get("sport");
        this.city = map.get("city");
        this.state = map.get("state");
        this.zip = map.get("zip");
        this.logo_id = map.get("logo_id");
        this.photo_id = map.get("photo_id");
        this.created_at = map.get("created_at");
        this.subject = map.get("subject");
        this.id = map.get("id");
        this.type = map.get("type");
        this.league = map.get("league");
        // leagueUrl is filled from "league_url". From here on, field names mix snake_case and
        // camelCase, while every key stays snake_case apart from "webLink_id".
        this.leagueUrl = map.get("league_url");
        this.season = map.get("season");
        // The key is "i_sam_id", not "sam_id", so a map carrying only "sam_id" leaves this field
        // null. getSam_Id returns this field.
        this.sam_id = map.get("i_sam_id");
        this.coach_tools = map.get("coach_tools");
        this.hide_contacts = map.get("hide_contacts");
        this.show_status = map.get("show_status");
        this.allow_coach_remove = map.get("allow_coach_remove");
        this.invite_code = map.get("invite_code");
        this.jerseyColorsEnabled = map.get("jersey_colors_enabled");
        // Read from the plural key "jerseys_editable", while the field and its getter use the
        // singular jerseyEditable.
        this.jerseyEditable = map.get("jerseys_editable");
        this.jerseyPatternTop = map.get("jersey_pattern_top");
        this.jerseyColorBottom = map.get("jersey_color_bottom");
        this.jerseyAwayBottom = map.get("jersey_away_bottom");
        this.jerseyAwayTop = map.get("jersey_away_top");
        // The six home and away color values are copied as raw strings with no format check.
        this.homeTopColorOne = map.get("home_top_color_one");
        this.homeTopColorTwo = map.get("home_top_color_two");
        this.homeBottomColor = map.get("home_bottom_color");
        this.awayTopColorOne = map.get("away_top_color_one");
        this.awayTopColorTwo = map.get("away_top_color_two");
        this.awayBottomColor = map.get("away_bottom_color");
        this.created_by = map.get("created_by");
        this.modified_at = map.get("modified_at");
        this.modified_by = map.get("modified_by");
        this.publicTeamPageUrl = map.get("public_team_page_url");
        this.division = map.get("division");
        // The key "is_public" fills isPublic. It is read back through getPublic and written
        // through setPublic.
        this.isPublic = map.get("is_public");
        this.hasLoggedIn = map.get("has_logged_in");
        // Flags such as enabled and has_logged_in stay as the raw strings from the map. Nothing
        // here turns them into booleans, so each caller decides what counts as true.
        this.enabled = map.get("enabled");
        // Season bounds stay as unparsed text, so comparing or sorting them requires the caller to
        // parse them first.
        this.seasonStart = map.get("season_start");
        this.seasonEnd = map.get("season_end");
        this.fundraisingUrl = map.get("fundraising_url");
        this.layoutType = map.get("layout_type");
        this.primaryColor = map.get("primary_color");
        this.secondaryColor = map.get("secondary_color");
        // The key keeps a capital L, "webLink_id". HashMap.get matches keys case-sensitively, so a
        // map keyed "weblink_id" would leave this field null.
        this.webLinkId = map.get("webLink_id");
        this.samDomain = map.get("sam_domain");
        this.backgroundUrl = map.get("background_url");
        this.allowColorMod = map.get("allow_color_mod");
        this.advancedPlayerProfile = map.get("advanced_player_profile");
        this.samGroupId = map.get("sam_group_id");
        this.relatedToUser = map.get("related_to_user");
        // Like every key here, "roster_lock" and "group_theme" are matched exactly; a differently
        // spelled key leaves its field null.
        this.rosterLock = map.get("roster_lock");
        this.groupTheme = map.get("group_theme");
    }

    /**
     * Replaces each of league, leagueUrl, season, sport, city, state and zip, in place, with
     * whatever ConstantFunctions.clearIfEmpty returns for it. All other fields are left exactly as
     * they were. Neither constructor calls it, so a caller who wants these seven fields normalized
     * must invoke it after construction or after setting them.
     */
    public void clearNulls() {
        league = ConstantFunctions.clearIfEmpty(league);
        leagueUrl = ConstantFunctions.clearIfEmpty(leagueUrl);
        season = ConstantFunctions.clearIfEmpty(season);
        sport = ConstantFunctions.clearIfEmpty(sport);
        city = ConstantFunctions.clearIfEmpty(city);
        state = ConstantFunctions.clearIfEmpty(state);
        zip = ConstantFunctions.clearIfEmpty(zip);
    }

    /**
     * Runs Object's constructor and leaves every field null, for callers that fill the object
     * through setters instead of a map.
     */
    public TeamsData() {
        super();
    }

    /**
     * Getters return the field as stored and substitute no default, so each may be null when its
     * key was absent.
     */
    public String getInviteCode() { return invite_code; }
    public String getAllowCoachRemove() { return allow_coach_remove; }
    public String getShowStatus() { return show_status; }
    public String getHideContacts() { return hide_contacts; }
    public String getCoach_tools() {  return coach_tools; }
    /**
     * Returns the value read from the "i_sam_id" key.
     */
    public String getSam_Id() {  return sam_id; }
    public String getI_id() { return i_id; }
    public String getName() { return name; }
    public String getSport() { return sport; }
    public String getState() { return state; }
    public String getZip() { return zip; }
    public String getCity() { return city; }
    public String getSeason() { return season; }
    public String getLeague() { return league; }
    public String getLeagueUrl() { return leagueUrl; }
    public String getType() {  return type; }
    public String getId() { return id; }
    public String getSubject() { return subject; }
    public String getPhoto_id() { return photo_id; }
    public String getLogo_id() {  return logo_id; }
    public String getCreated_at() {  return created_at; }
    public String getJerseyEditable() { return jerseyEditable; }
    public String getJerseyColorsEnabled() { return jerseyColorsEnabled; }
    public String getJerseyPatternTop() { return jerseyPatternTop; }
    public String getJerseyColorBottom() { return jerseyColorBottom; }
    public String getJerseyAwayBottom() { return jerseyAwayBottom; }
    public String getJerseyAwayTop() { return jerseyAwayTop; }
    public String getHomeTopColorOne() { return homeTopColorOne; }
    public String getHomeTopColorTwo() { return homeTopColorTwo; }
    public String getHomeBottomColor() { return homeBottomColor; }
    public String getAwayTopColorOne() { return awayTopColorOne; }
    public String getAwayTopColorTwo() { return awayTopColorTwo; }
    public String getAwayBottomColor() { return awayBottomColor; }
    /**
     * Returns the groupTheme field, which the map constructor fills from "group_theme".
     */
    public String getGroupTheme() {
        return groupTheme;
    }
    public String getCreated_by() { return created_by; }
    public String getModified_at() { return modified_at; }
    public String getModified_by() { return modified_by; }
    public String getPublicTeamPageUrl() { return publicTeamPageUrl; }
    public String getAdvancedPlayerProfile() { return advancedPlayerProfile; }
    public String getRelatedToUser() {  return relatedToUser; }
    public String getSamGroupId() { return samGroupId; }
    public String getRosterLock() { return rosterLock; }
    public String getPrimaryColor() { return primaryColor; }
    public String getSecondaryColor() { return secondaryColor; }
    public String getWebLinkId() { return webLinkId; }
    public String getSamDomain() { return samDomain; }
    public String getBackgroundUrl() { return backgroundUrl; }
    public String getAllowColorMod() { return allowColorMod; }
    public String getEnabled() { return enabled; }
    public String getSeasonStart() { return seasonStart; }
    public String getSeasonEnd() { return seasonEnd; }
    public String getFundraisingUrl() { return fundraisingUrl; }
    public String getLayoutType() { return layoutType; }
    public String getDivision() { return division; }
    public String getHasLoggedIn() { return hasLoggedIn; }
    /**
     * Returns isPublic, the value of the "is_public" key, unchanged.
     */
    public String getPublic() { return isPublic; }

    /**
     * Setters store the argument without checks, so null or empty strings go in as given. Calling
     * clearNulls afterwards passes the seven fields it covers through clearIfEmpty again.
     */
    public void setInviteCode(String invite_code) { this.invite_code = invite_code; }
    public void setAllowCoachRemove(String allow_coach_remove) { this.allow_coach_remove = allow_coach_remove; }
    public void setShowStatus(String show_status) { this.show_status = show_status; }
    public void setHideContacts(String hide_contacts) {  this.hide_contacts = hide_contacts; }
    public void setState(String state) {  this.state = state; }
    public void setCoach_tools(String coach_tools) {   this.coach_tools = coach_tools; }
    public void setSam_Id(String sam_id) {  this.sam_id = sam_id; }
    public void setI_id(String i_id) { this.i_id = i_id; }
    public void setName(String name) { this.name = name; }
    public void setSport(String sport) { this.sport = sport; }
    public void setZip(String zip){ this.zip = zip; }
    public void setLogo_id(String logo_id) { this.logo_id = logo_id; }
    public void setPhoto_id(String photo_id) { this.photo_id = photo_id; }
    public void setCreated_at(String created_at) {  this.created_at = created_at; }
    public void setSubject(String subject) { this.subject = subject; }
    public void setId(String id) {  this.id = id; }
    public void setType(String type) {   this.type = type; }
    public void setCity(String city) { this.city = city; }
    public void setLeague(String league) {this.league = league; }
    public void setLeagueUrl(String leagueUrl) {  this.leagueUrl = leagueUrl; }
    public void setSeason(String season) { this.season = season; }
    public void setJerseyColorsEnabled(String jerseyColorsEnabled) { this.jerseyColorsEnabled = jerseyColorsEnabled; }
    public void setJerseyEditable(String jerseyEditable) { this.jerseyEditable = jerseyEditable; }
    public void setJerseyPatternTop(String jerseyPatternTop) { this.jerseyPatternTop = jerseyPatternTop; }
    public void setJerseyColorBottom(String jerseyColorBottom) { this.jerseyColorBottom = jerseyColorBottom; }
    public void setJerseyAwayBottom(String jerseyAwayBottom) { this.jerseyAwayBottom = jerseyAwayBottom; }
    public void setJerseyAwayTop(String jerseyAwayTop) { this.jerseyAwayTop = jerseyAwayTop; }
    public void setHomeTopColorOne(String homeTopColorOne) { this.homeTopColorOne = homeTopColorOne; }
    public void setHomeTopColorTwo(String homeTopColorTwo) { this.homeTopColorTwo = homeTopColorTwo; }
    public void setHomeBottomColor(String homeBottomColor) { this.homeBottomColor = homeBottomColor; }
    public void setAwayTopColorOne(String awayTopColorOne) { this.awayTopColorOne = awayTopColorOne; }
    public void setAwayTopColorTwo(String awayTopColorTwo) { this.awayTopColorTwo = awayTopColorTwo; }
    public void setAwayBottomColor(String awayBottomColor) { this.awayBottomColor = awayBottomColor; }
    public void setPublicTeamPageUrl(String publicTeamPageUrl) { this.publicTeamPageUrl = publicTeamPageUrl; }
    public void setGroupTheme(String groupTheme) { }
    public void setCreated_by(String created_by) { this.created_by = created_by; }
    public void setModified_at(String modified_at) { this.modified_at = modified_at; }
    public void setModified_by(String modified_by) { this.modified_by = modified_by; }
    public void setDivision(String division) { this.division = division; }
    /**
     * Writes the isPublic field, which getPublic reads.
     */
    public void setPublic(String isPublic) { this.isPublic = isPublic; }
    public void setHasLoggedIn(String hasLoggedIn) { this.hasLoggedIn = hasLoggedIn; }
    public void setEnabled(String enabled) { this.enabled = enabled; }
    public void setSeasonStart(String seasonStart) { this.seasonStart = seasonStart; }
    public void setSeasonEnd(String seasonEnd) { this.seasonEnd = seasonEnd; }
    public void setFundraisingUrl(String fundraisingUrl) { this.fundraisingUrl = fundraisingUrl; }
    public void setLayoutType(String layoutType) { this.layoutType = layoutType; }
    public void setPrimaryColor(String primaryColor) { this.primaryColor = primaryColor; }
    public void setSecondaryColor(String secondaryColor) { this.secondaryColor = secondaryColor; }
    public void setWebLinkId(String webLinkId) { this.webLinkId = webLinkId; }
    public void setSamDomain(String samDomain) { this.samDomain = samDomain; }
    public void setBackgroundUrl(String backgroundUrl) { this.backgroundUrl = backgroundUrl; }
    public void setAllowColorMod(String allowColorMod) { this.allowColorMod = allowColorMod; }
    public void setAdvancedPlayerProfile(String advancedPlayerProfile) { this.advancedPlayerProfile = advancedPlayerProfile; }
    public void setSamGroupId(String samGroupId) { this.samGroupId = samGroupId; }
    public void setRelatedToUser(String relatedToUser) { this.relatedToUser = relatedToUser; }
    public void setRosterLock(String rosterLock) { this.rosterLock = rosterLock; }
}
