/*
 * Holds an opponent's name and contact name, phone and email, and moves them between Android
 * components as a Parcelable. The private Parcel constructor reads the four strings in the exact
 * order writeToParcel writes them, and toString gives a one-line summary.
 */
package com.fennovia.models;

import android.os.Parcel;
import android.os.Parcelable;

public class OpponentsData implements Parcelable {

    private String opponentName;
    private String contactName;
    private String contactPhone;
    private String contactEmail;

    public OpponentsData() {}

    /**
     * For example name A, contact B, email C, phone D gives "OpponentData( name: A, contact: B,
     * email: C, phone: D )"; a null field prints as null. Email comes before phone here, unlike
     * the parcel order.
     */
    public String toString(){
        return "OpponentData( name: " + opponentName
                + ", contact: " + contactName
                + ", email: " + contactEmail
                + ", phone: " + contactPhone
                + " )";
    }

    public void setOpponentName(String opponentName) {
        this.opponentName = opponentName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getOpponentName(){
        return this.opponentName;
    }

    public String getContactName(){
        return this.contactName;
    }

    public String getContactPhone(){
        return this.contactPhone;
    }

    public String getContactEmail(){
        return this.contactEmail;
    }

    public static final Parcelable.Creator<OpponentsData> CREATOR = new Creator<OpponentsData>(){
        @Override
        public OpponentsData createFromParcel(Parcel source) {
            return new OpponentsData(source);
        }
        @Override
        public OpponentsData[] newArray(int size) {
            return new OpponentsData[size];
        }
    };
    /**
     * Order must match writeToParcel: name, contact name, phone, email.
     */
    private OpponentsData(Parcel in) {
        opponentName = in.readString();
        contactName = in.readString();
        contactPhone = in.readString();
        contactEmail = in.readString();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(opponentName);
        dest.writeString(contactName);
        dest.writeString(contactPhone);
        dest.writeString(contactEmail);
    }
    @Override
    public int describeContents() {
        return 0;
    }

}
