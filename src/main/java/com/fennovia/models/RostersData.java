/*
 * Holds one roster entry as a flat record of 64 string fields plus three flags. The record can be
 * built from a string map keyed by snake_case column names, edited through plain getters and
 * setters, and passed between Android components as a Parcelable. The map constructor copies each
 * key into its field and starts both Boolean flags at false. clearNulls then runs every string
 * through ConstantFunctions.clearIfEmpty and defaults any null flag to false. writeToParcel and
 * the private Parcel constructor share one fixed field order, and CREATOR routes unparceling back
 * through that constructor, so the two must change together. Values are kept as raw strings and
 * never parsed here, including fields named like flags such as isAdmin or canSMS.
 */
package com.fennovia.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fennovia.helpers.ConstantFunctions;

import java.util.HashMap;

public class RostersData implements Parcelable {
    private static final long serialVersionUID = 1L;

    /**
     * Leaves every String field null, isParent and remove null rather than false, and
     * publishTeamProfile false. Call clearNulls or the setters before relying on getIsParent or
     * getRemove, which would otherwise return null.
     */
    public RostersData() {
    }


    /**
     * Copies each entry by key. A key that is absent, or mapped to null, leaves its field null,
     * since HashMap.get returns null in both cases, and keys not listed here are ignored. A null
     * map throws NullPointerException at the first get. publishTeamProfile is not set here and
     * keeps its default false. Example: a map holding only first_name=X and last_name=Y yields
     * getFirstName() "X", getSubject() "X Y" and null for every other string.
     */
    public RostersData(HashMap<String, String> values){

        // Each value is stored exactly as the map holds it, with no trimming, conversion or
        // validation.
        iId = values.get("i_id");
        teamId = values.get("team_id");
        globalLoginId = values.get("global_login_id");
        firstName = values.get("first_name");
        lastName = values.get("last_name");
        samSpecific = values.get("sam_specific");
        subject = values.get("subject");
        createdBy = values.get("created_by");
        createdAt = values.get("created_at");
        address = values.get("address");
        city = values.get("city");
        state = values.get("state");
        zip = values.get("zip");
        id = values.get("id");
        type = values.get("type");
        dModifiedTimeStamp = values.get("d_modified_time_stamp");
        iModifiedUserId = values.get("i_modified_user_id");
        photoExt = values.get("photo_ext");
        photoID = values.get("photo_id");
        website = values.get("website");
        facebook = values.get("facebook");
        instagram = values.get("instagram");
        twitter = values.get("twitter");
        youtube = values.get("youtube");
        lastLogin = values.get("last_login");
        isPrimary = values.get("is_primary");
        shareEmail = values.get("share_email");
        parents = values.get("parents");
        verified = values.get("verified");
        pendingUsername = values.get("pending_username");
        email = values.get("email");
        userName = values.get("user_name");
        userBio = values.get("user_bio");
        coachNotes = values.get("coach_notes");
        // The field, getter and setter keep the spelling jerseryNumber while the map key read here
        // is jersey_number, so callers must use each spelling in its own place.
        jerseryNumber = values.get("jersey_number");
        teamPhotoExt = values.get("team_photo_ext");
        teamPhotoID = values.get("team_photo_id");
        teamPhotoGlobal = values.get("team_photo_global");
        photoSetBy = values.get("photo_set_by");
        position = values.get("position");
        role = values.get("role");
        coachAlias = values.get("coach_alias");
        inviteCode = values.get("invite_code");
        userTeamId = values.get("user_team_id");
        tuCreatedTimeStamp = values.get("tu_created_time_stamp");
        tuModifiedTimeStamp = values.get("tu_modified_time_stamp");
        status = values.get("status");
        teamName = values.get("team_name");
        season = values.get("season");
        // The key here is iSamId, unlike the snake_case keys around it, so a source map must use
        // exactly that spelling for samID to be filled.
        samID = values.get("iSamId");
        isSamImport = values.get("is_sam_import");
        hideFamilyAlert = values.get("hide_family_alert");
        phone = values.get("phone");
        birthdate = values.get("birthdate");
        messagePref = values.get("message_pref");
        alertPref = values.get("alert_pref");
        messageboardPref = values.get("messageboard_pref");
        schedulePref = values.get("schedule_pref");
        rosterPref = values.get("roster_pref");
        photoPref = values.get("photo_pref");
        formPref = values.get("form_pref");
        hasEmail = values.get("has_email");
        isAdmin = values.get("is_admin");
        canSMS = values.get("can_sms");
        // Both flags start as false here rather than null, so getIsParent, getRemove and
        // writeToParcel see non-null Booleans for map-built records.
        isParent = false;
        remove = false;
    }

    /**
     * Returns the publishTeamProfile flag, the value written by setPublishTeamProfile. It is false
     * unless that setter ran or a parcel carried a nonzero byte for it.
     */
    public boolean getPublishTeamPhoto(){
        return publishTeamProfile;
    }
    public String getiId(){
        return iId;
    }
    public String getTeamId(){
        return teamId;
    }
    /**
     * Builds a display name from firstName and lastName joined by one space instead of returning
     * the subject field, which getTrueSubject returns. The value is recomputed on each call. Java
     * string concatenation turns a null part into the text null, so firstName X with lastName
     * unset gives "X null".
     */
    public String getSubject(){
        return firstName + " " + lastName;
    }
    /**
     * Returns the raw value read from the subject key or set by setSubject, unlike getSubject.
     */
    public String getTrueSubject() {return subject;}
    public String getCreatedBy() {return createdBy;}
    public String getCreatedAt() {return createdAt;}
    public String getAddress() {return address;}
    public String getCity() {return city;}
    public String getState() {return state;}
    public String getZip() {return zip;}
    public String getId() {return id;}
    public String getType() {return type;}
    public String getdModifiedTimeStamp() {return dModifiedTimeStamp;}
    public String getiModifiedUserId() {return iModifiedUserId;}
    public String getGlobalLoginId() {return globalLoginId;}
    public String getFirstName() {return firstName;}
    public String getLastName() {return lastName;}
    public String getsamSpecific() {return samSpecific;}
    public String getPhotoExt() {return photoExt;}
    public String getPhotoID() {return photoID;}
    public String getWebsite() {return website;}
    public String getFacebook() {return facebook;}
    public String getInstagram() {return instagram;}
    public String getTwitter() {return twitter;}
    public String getYoutube() {return youtube;}
    public String getLastLogin() {return lastLogin;}
    /**
     * Values like this one come back as the raw strings the map, a setter or a parcel supplied, so
     * any conversion to a boolean or number is left to the caller.
     */
    public String getIsPrimary() {return isPrimary;}
    public String getShareEmail() {return shareEmail;}
    public String getParents() {return parents;}
    public String getVerified() {return verified;}
    public String getPendingUsername() {return pendingUsername;}
    public String getEmail() {return email;}
    public String getUserName() {return userName;}
    public String getUserBio() {return userBio;}
    public String getCoachNotes() {return coachNotes;}
    public String getJerseryNumber() {return jerseryNumber;}
    public String getTeamPhotoExt() {return teamPhotoExt;}
    public String getTeamPhotoID() {return teamPhotoID;}
    public String getTeamPhotoGlobal() {return teamPhotoGlobal;}
    public String getPhotoSetBy() {return photoSetBy;}
    public String getPosition() {return position;}
    public String getRole() {return role;}
    public String getCoachAlias() {return coachAlias;}
    public String getInviteCode() {return inviteCode;}
    public String getUserTeamId() {return userTeamId;}
    public String getTuCreatedTimeStamp() {return tuCreatedTimeStamp;}
    public String getTuModifiedTimeStamp() {return tuModifiedTimeStamp;}
    public String getStatus() {return status;}
    public String getTeamName() {return teamName;}
    public String getSeason() {return season;}
    public String getIsSamImport() {return isSamImport;}
    public String getHideFamilyAlert() {return hideFamilyAlert;}
    public String getSamID() {return samID;}
    public String getPhone() {return phone;}
    public String getBirthdate() {return birthdate;}
    public String getMessagePref() {return messagePref;}
    public String getAlertPref() {return alertPref;}
    public String getMessageboardPref() {return messageboardPref;}
    public String getSchedulePref() {return schedulePref;}
    public String getRosterPref() {return rosterPref;}
    public String getPhotoPref() {return photoPref;}
    public String getFormPref() {return formPref;}
    public String getHasEmail() {return hasEmail;}
    public String getIsAdmin() {return isAdmin;}
    public String getCanSMS() {return canSMS;}
    /**
     * Returns the Boolean object itself. A record made with the no-arg constructor, and not yet
     * cleaned or parcelled, yields null, and unboxing that into a boolean would throw
     * NullPointerException.
     */
    public Boolean getIsParent(){return isParent;}
    public Boolean getRemove(){return remove;}

    /**
     * This is the only setter for publishTeamProfile. Its value survives a parcel round trip as
     * the last byte written.
     */
    public void setPublishTeamProfile(boolean state){ publishTeamProfile = state;}
    public void setiId(String id){this.iId = id;}
    public void setId(String indentity){ this.id = indentity;}
    public void setTeamId(String teamId){this.teamId = teamId;}
    public void setGlobalLoginId(String globalLoginId){this.globalLoginId = globalLoginId;}
    /**
     * Changing firstName or lastName changes what getSubject returns on its next call.
     */
    public void setFirstName(String firstName){this.firstName = firstName;}
    public void setLastName(String lastName){this.lastName = lastName;}
    public void setsamSpecific(String SamSpecific){this.samSpecific = SamSpecific;}
    public void setPhotoExt(String PhotoExt){this.photoExt = PhotoExt;}
    public void setPhotoID(String PhotoId){ this.photoID = PhotoId;}
    public void setWebsite(String Web){this.website = Web;}
    public void setFacebook(String fb){this.facebook = fb;}
    public void setInstagram(String insta){this.instagram = insta;}
    public void setTwitter(String twitter){this.twitter = twitter;}
    public void setYoutube(String yutube){this.youtube = yutube;}
    public void setLastLogin(String lastLogin){this.lastLogin = lastLogin;}
    public void setIsPrimary(String isPrimary){this.isPrimary = isPrimary;}
    public void setShareEmail(String shareEmail){this.shareEmail = shareEmail;}
    public void setParents(String parent){this.parents = parent;}
    public void setVerified(String premium){this.verified = premium;}
    public void setPendingUsername(String PUN){this.pendingUsername = PUN;}
    public void setEmail(String email){this.email = email;}
    public void setUserName(String username){this.userName = username;}
    public void setUserBio(String bio){this.userBio = bio;}
    public void setCoachNotes(String notes){this.coachNotes = notes;}
    public void setJerseryNumber(String number){this.jerseryNumber = number;}
    public void setTeamPhotoExt(String photoExt){this.teamPhotoExt = photoExt;}
    public void setTeamPhotoID(String photoId){this.teamPhotoID = photoId;}
    public void setTeamPhotoGlobal(String global){this.teamPhotoGlobal = global;}
    public void setPhotoSetBy(String setBy){this.photoSetBy = setBy;}
    public void setPosition(String position){this.position = position;}
    public void setRole(String role){this.role = role;}
    public void setCoachAlias(String alias){this.coachAlias = alias;}
    public void setInviteCode(String code){this.inviteCode = code;}
    public void setUserTeamId(String id){this.userTeamId = id;}
    public void setTuCreatedTimeStamp(String time){this.tuCreatedTimeStamp = time;}
    public void setTuModifiedTimeStamp(String time){this.tuModifiedTimeStamp = time;}
    public void setStatus(String status){this.status = status;}
    public void setTeamName(String name){this.teamName = name;}
    public void setSeason(String season){this.season = season;}
    public void setSamID(String id){this.samID = id;}
    public void setIsSamImport(String sync){this.isSamImport = sync;}
    public void setHideFamilyAlert(String hide){this.hideFamilyAlert = hide;}
    public void setPhone(String phone){this.phone = phone;}
    public void setBirthdate(String birthdate){this.birthdate = birthdate;}
    public void setMessagePref(String pref){this.messagePref = pref;}
    public void setAlertPref(String pref){this.alertPref = pref;}
    public void setMessageboardPref(String pref){this.messageboardPref = pref;}
    public void setSchedulePref(String pref){this.schedulePref = pref;}
    public void setRosterPref(String pref){this.rosterPref = pref;}
    public void setPhotoPref(String pref){this.photoPref = pref;}
    public void setFormPref(String pref){this.formPref = pref;}
    public void setHasEmail(String email){this.hasEmail = email;}
    public void setIsAdmin(String admin){this.isAdmin = admin;}
    public void setCanSMS(String sms){this.canSMS = sms;}


    /**
     * Changes only the field getTrueSubject reads. getSubject is unaffected because it is built
     * from firstName and lastName.
     */
    public void setSubject(String subject){this.subject = subject;}
    public void setCreatedBy(String createdBy){this.createdBy = createdBy;}
    public void setCreatedAt(String createdAt){this.createdAt = createdAt;}
    public void setAddress(String address){this.address = address;}
    public void setCity(String city){this.city = city;}
    public void setState(String state){this.state = state;}
    public void setdModifiedTimeStamp(String timeStamp){this.dModifiedTimeStamp = timeStamp;}
    public void setiModifiedUserId(String iModifiedUserId){this.iModifiedUserId = iModifiedUserId;}
    public void setType(String type){this.type = type;}
    public void setZip(String zip){this.zip = zip;}
    /**
     * Accepts null, which leaves the flag null until clearNulls or writeToParcel replaces it with
     * false.
     */
    public void setIsParent(Boolean isParent) {this.isParent = isParent;}
    public void setRemove(Boolean remove) {this.remove = remove;}

    /**
     * Replaces each of the 64 string fields, in place, with whatever
     * ConstantFunctions.clearIfEmpty returns for it, then sets isParent and remove to false if
     * they are null. publishTeamProfile is a primitive boolean and needs no default. Nothing is
     * returned, so callers see the result only through the getters and later parcelling.
     */
    public void clearNulls(){
        iId = ConstantFunctions.clearIfEmpty(iId);
        teamId = ConstantFunctions.clearIfEmpty(teamId);
        globalLoginId = ConstantFunctions.clearIfEmpty(globalLoginId);
        firstName = ConstantFunctions.clearIfEmpty(firstName);
        lastName = ConstantFunctions.clearIfEmpty(lastName);
        samSpecific = ConstantFunctions.clearIfEmpty(samSpecific);
        subject = ConstantFunctions.clearIfEmpty(subject);
        createdBy = ConstantFunctions.clearIfEmpty(createdBy);
        createdAt = ConstantFunctions.clearIfEmpty(createdAt);
        address = ConstantFunctions.clearIfEmpty(address);
        city = ConstantFunctions.clearIfEmpty(city);
        state = ConstantFunctions.clearIfEmpty(state);
        zip = ConstantFunctions.clearIfEmpty(zip);
        id = ConstantFunctions.clearIfEmpty(id);
        type = ConstantFunctions.clearIfEmpty(type);
        dModifiedTimeStamp = ConstantFunctions.clearIfEmpty(dModifiedTimeStamp);
        iModifiedUserId = ConstantFunctions.clearIfEmpty(iModifiedUserId);
        photoExt = ConstantFunctions.clearIfEmpty(photoExt);
        photoID = ConstantFunctions.clearIfEmpty(photoID);
        website = ConstantFunctions.clearIfEmpty(website);
        facebook = ConstantFunctions.clearIfEmpty(facebook);
        instagram = ConstantFunctions.clearIfEmpty(instagram);
        twitter = ConstantFunctions.clearIfEmpty(twitter);
        youtube = ConstantFunctions.clearIfEmpty(youtube);
        lastLogin = ConstantFunctions.clearIfEmpty(lastLogin);
        isPrimary = ConstantFunctions.clearIfEmpty(isPrimary);
        shareEmail = ConstantFunctions.clearIfEmpty(shareEmail);
        parents = ConstantFunctions.clearIfEmpty(parents);
        verified = ConstantFunctions.clearIfEmpty(verified);
        pendingUsername = ConstantFunctions.clearIfEmpty(pendingUsername);
        email = ConstantFunctions.clearIfEmpty(email);
        userName = ConstantFunctions.clearIfEmpty(userName);
        userBio = ConstantFunctions.clearIfEmpty(userBio);
        coachNotes = ConstantFunctions.clearIfEmpty(coachNotes);
        jerseryNumber = ConstantFunctions.clearIfEmpty(jerseryNumber);
        teamPhotoExt = ConstantFunctions.clearIfEmpty(teamPhotoExt);
        teamPhotoID = ConstantFunctions.clearIfEmpty(teamPhotoID);
        lastLogin = ConstantFunctions.clearIfEmpty(lastLogin);
        lastLogin = ConstantFunctions.clearIfEmpty(lastLogin);
        lastLogin = ConstantFunctions.clearIfEmpty(lastLogin);
        lastLogin = ConstantFunctions.clearIfEmpty(lastLogin);
        teamPhotoGlobal = ConstantFunctions.clearIfEmpty(teamPhotoGlobal);
        photoSetBy = ConstantFunctions.clearIfEmpty(photoSetBy);
        position = ConstantFunctions.clearIfEmpty(position);
        role = ConstantFunctions.clearIfEmpty(role);
        coachAlias = ConstantFunctions.clearIfEmpty(coachAlias);
        inviteCode = ConstantFunctions.clearIfEmpty(inviteCode);
        userTeamId = ConstantFunctions.clearIfEmpty(userTeamId);
        tuCreatedTimeStamp = ConstantFunctions.clearIfEmpty(tuCreatedTimeStamp);
        tuModifiedTimeStamp = ConstantFunctions.clearIfEmpty(tuModifiedTimeStamp);
        status = ConstantFunctions.clearIfEmpty(status);
        teamName = ConstantFunctions.clearIfEmpty(teamName);
        season = ConstantFunctions.clearIfEmpty(season);
        samID = ConstantFunctions.clearIfEmpty(samID);
        isSamImport = ConstantFunctions.clearIfEmpty(isSamImport);
        hideFamilyAlert = ConstantFunctions.clearIfEmpty(hideFamilyAlert);
        phone = ConstantFunctions.clearIfEmpty(phone);
        birthdate = ConstantFunctions.clearIfEmpty(birthdate);
        messagePref = ConstantFunctions.clearIfEmpty(messagePref);
        alertPref = ConstantFunctions.clearIfEmpty(alertPref);
        messageboardPref = ConstantFunctions.clearIfEmpty(messageboardPref);
        schedulePref = ConstantFunctions.clearIfEmpty(schedulePref);
        rosterPref = ConstantFunctions.clearIfEmpty(rosterPref);
        photoPref = ConstantFunctions.clearIfEmpty(photoPref);
        formPref = ConstantFunctions.clearIfEmpty(formPref);
        hasEmail = ConstantFunctions.clearIfEmpty(hasEmail);
        isAdmin = ConstantFunctions.clearIfEmpty(isAdmin);
        canSMS = ConstantFunctions.clearIfEmpty(canSMS);
        // Only a null flag is changed. A flag already true or false is left as it is.
        if (isParent == null)   isParent = false;
        if (remove == null)   remove = false;
    }

    /**
     * Set by setPublishTeamProfile or read back from a parcel; the map constructor does not read
     * it.
     */
    private boolean publishTeamProfile;
    /**
     * Declared in the same order that writeToParcel writes them and the Parcel constructor reads
     * them, which makes a mismatch easy to spot when a field is added. Every one is a nullable
     * String, including ids, timestamps and preference values.
     */
    private String iId;
    private String teamId;
    private String globalLoginId;
    private String subject;
    private String createdBy;
    private String createdAt;
    private String firstName;
    private String lastName;
    private String samSpecific;
    private String address;
    private String city;
    private String state;
    private String zip;
    private String id;
    private String type;
    private String dModifiedTimeStamp;
    private String iModifiedUserId;
    private String photoExt;
    private String photoID;
    private String website;
    private String facebook;
    private String instagram;
    private String twitter;
    private String youtube;
    private String lastLogin;
    private String isPrimary;
    private String shareEmail;
    private String parents;
    private String verified;
    private String pendingUsername;
    private String email;
    private String userName;
    private String userBio;
    private String coachNotes;
    private String jerseryNumber;
    private String teamPhotoExt;
    private String teamPhotoID;
    private String teamPhotoGlobal;
    private String photoSetBy;
    private String position;
    private String role;
    private String coachAlias;
    private String inviteCode;
    private String userTeamId;
    private String tuCreatedTimeStamp;
    private String tuModifiedTimeStamp;
    private String status;
    private String teamName;
    private String season;
    private String samID;
    private String isSamImport;
    private String hideFamilyAlert;
    private String phone;
    private String birthdate;
    private String messagePref;
    private String alertPref;
    private String messageboardPref;
    private String schedulePref;
    private String rosterPref;
    private String photoPref;
    private String formPref;
    private String hasEmail;
    private String isAdmin;
    private String canSMS;
    /**
     * These are boxed Booleans, unlike publishTeamProfile, so they can be null after the no-arg
     * constructor or a setter call with null. The map constructor, clearNulls, the Parcel
     * constructor and writeToParcel each leave them non-null.
     */
    private Boolean isParent;
    private Boolean remove;

    /**
     * Reads fields in exactly the order writeToParcel writes them: 64 strings, then isParent,
     * remove and publishTeamProfile as one byte each. Adding, removing or reordering a field on one side but not the
     * other shifts every later read onto the wrong value.
     */
    private RostersData(Parcel in) {
        // Parcel.readString returns null where writeString wrote null, so null strings survive the
        // round trip unchanged.
        iId = in.readString();
        teamId = in.readString();
        globalLoginId = in.readString();
        subject = in.readString();
        createdBy = in.readString();
        createdAt = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        samSpecific = in.readString();
        address = in.readString();
        city = in.readString();
        state = in.readString();
        zip = in.readString();
        id = in.readString();
        type = in.readString();
        dModifiedTimeStamp = in.readString();
        iModifiedUserId = in.readString();
        photoExt = in.readString();
        photoID = in.readString();
        website = in.readString();
        facebook = in.readString();
        instagram = in.readString();
        twitter = in.readString();
        youtube = in.readString();
        lastLogin = in.readString();
        isPrimary = in.readString();
        shareEmail = in.readString();
        parents = in.readString();
        verified = in.readString();
        pendingUsername = in.readString();
        email = in.readString();
        userName = in.readString();
        userBio = in.readString();
        coachNotes = in.readString();
        jerseryNumber = in.readString();
        teamPhotoExt = in.readString();
        teamPhotoID = in.readString();
        teamPhotoGlobal = in.readString();
        photoSetBy = in.readString();
        position = in.readString();
        role = in.readString();
        coachAlias = in.readString();
        inviteCode = in.readString();
        userTeamId = in.readString();
        tuCreatedTimeStamp = in.readString();
        tuModifiedTimeStamp = in.readString();
        status = in.readString();
        teamName = in.readString();
        season = in.readString();
        samID = in.readString();
        isSamImport = in.readString();
        hideFamilyAlert = in.readString();
        phone = in.readString();
        birthdate = in.readString();
        messagePref = in.readString();
        alertPref = in.readString();
        messageboardPref = in.readString();
        schedulePref = in.readString();
        rosterPref = in.readString();
        photoPref = in.readString();
        formPref = in.readString();
        hasEmail = in.readString();
        isAdmin = in.readString();
        canSMS = in.readString();
        // Any nonzero byte reads as true. writeToParcel writes only 1 or 0, so a round trip keeps
        // each flag, and a flag that was null on the sender arrives as false.
        isParent = in.readByte() != 0;
        remove = in.readByte() != 0;
        publishTeamProfile = in.readByte() != 0;
    }

    /**
     * Writes the 64 strings, then three flag bytes, and does not consult flags. Example: a record
     * with isParent true, remove null and publishTeamProfile false ends with the bytes 1, 0, 0,
     * and its own remove field is false afterwards.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iId);
        dest.writeString(teamId);
        dest.writeString(globalLoginId);
        dest.writeString(subject);
        dest.writeString(createdBy);
        dest.writeString(createdAt);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(samSpecific);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(zip);
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(dModifiedTimeStamp);
        dest.writeString(iModifiedUserId);
        dest.writeString(photoExt);
        dest.writeString(photoID);
        dest.writeString(website);
        dest.writeString(facebook);
        dest.writeString(instagram);
        dest.writeString(twitter);
        dest.writeString(youtube);
        dest.writeString(lastLogin);
        dest.writeString(isPrimary);
        dest.writeString(shareEmail);
        dest.writeString(parents);
        dest.writeString(verified);
        dest.writeString(pendingUsername);
        dest.writeString(email);
        dest.writeString(userName);
        dest.writeString(userBio);
        dest.writeString(coachNotes);
        dest.writeString(jerseryNumber);
        dest.writeString(teamPhotoExt);
        dest.writeString(teamPhotoID);
        dest.writeString(teamPhotoGlobal);
        dest.writeString(photoSetBy);
        dest.writeString(position);
        dest.writeString(role);
        dest.writeString(coachAlias);
        dest.writeString(inviteCode);
        dest.writeString(userTeamId);
        dest.writeString(tuCreatedTimeStamp);
        dest.writeString(tuModifiedTimeStamp);
        dest.writeString(status);
        dest.writeString(teamName);
        dest.writeString(season);
        dest.writeString(samID);
        dest.writeString(isSamImport);
        dest.writeString(hideFamilyAlert);
        dest.writeString(phone);
        dest.writeString(birthdate);
        dest.writeString(messagePref);
        dest.writeString(alertPref);
        dest.writeString(messageboardPref);
        dest.writeString(schedulePref);
        dest.writeString(rosterPref);
        dest.writeString(photoPref);
        dest.writeString(formPref);
        dest.writeString(hasEmail);
        dest.writeString(isAdmin);
        dest.writeString(canSMS);
        // These defaults are needed because the ternaries below unbox the Booleans, which would
        // throw NullPointerException on null. They write back into this object, so parcelling a
        // record also changes its isParent and remove from null to false.
        if (isParent == null)   isParent = false;
        if (remove == null)   remove = false;
        dest.writeByte((byte) (isParent ? 1 : 0));
        dest.writeByte((byte) (remove ? 1 : 0));
        // publishTeamProfile goes last, matching the last read in the Parcel constructor.
        dest.writeByte((byte) (publishTeamProfile ? 1 : 0));
    }

    /**
     * Returns 0 because only strings and bytes are written and no file descriptors go into the
     * parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by the name CREATOR when unparceling, so it must stay public,
     * static and named exactly this.
     */
    public static final Creator<RostersData> CREATOR = new Creator<RostersData>() {
        @Override
        public RostersData createFromParcel(Parcel in) {
            // Delegates to the private Parcel constructor, which reads fields in the order
            // writeToParcel wrote them.
            return new RostersData(in);
        }

        @Override
        public RostersData[] newArray(int size) {
            // Returns an array of the requested size with every slot null; callers fill it.
            return new RostersData[size];
        }
    };

}
