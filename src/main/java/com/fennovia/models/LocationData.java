/*
 * Carries a chosen place as seven plain strings (name, street address parts, field name and field
 * link), filled through setters and read through getters. Across Parcels it travels through
 * writeToParcel and the private Parcel constructor, which CREATOR calls; both handle the seven
 * strings in one fixed order.
 */
package com.fennovia.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved event location passed between fragments in a Parcel. Any field may be null, since the
 * no-arg constructor sets none.
 */
public class LocationData implements Parcelable {

    private String locationName;
    private String address;
    private String city;
    private String state;
    private String zip;
    private String fieldName;
    private String fieldUrl;

    public LocationData() {}

    /**
     * Null fields print as "null"; address, city, state and zip are joined into a single address
     * part.
     */
    public String toString(){
        return "LocationData( name: " + locationName
                + ", address: " + address + ", " + city + ", " + state + " " + zip
                + ", field: " + fieldName
                + ", url: " + fieldUrl
                + " )";
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setFieldUrl(String fieldUrl) {
        this.fieldUrl = fieldUrl;
    }

    public String getLocationName(){
        return this.locationName;
    }

    public String getAddress(){
        return this.address;
    }

    public String getCity(){
        return this.city;
    }

    public String getState(){
        return this.state;
    }

    public String getZip(){
        return this.zip;
    }

    public String getFieldName(){
        return this.fieldName;
    }

    public String getFieldUrl(){
        return this.fieldUrl;
    }

    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel;
     * without it unparcelling fails.
     */
    public static final Parcelable.Creator<LocationData> CREATOR = new Creator<LocationData>(){
        @Override
        public LocationData createFromParcel(Parcel source) {
            return new LocationData(source);
        }
        @Override
        public LocationData[] newArray(int size) {
            return new LocationData[size];
        }
    };
    /**
     * Reads in the same order writeToParcel writes.
     */
    private LocationData(Parcel in) {
        // A new field has to go at the same position in both methods, or every later value shifts
        // into the wrong field.
        locationName = in.readString();
        address = in.readString();
        city = in.readString();
        state = in.readString();
        zip = in.readString();
        fieldName = in.readString();
        fieldUrl = in.readString();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives null back, so unset fields survive the
        // round trip.
        dest.writeString(locationName);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(zip);
        dest.writeString(fieldName);
        dest.writeString(fieldUrl);
    }
    @Override
    public int describeContents() {
        // 0 because the Parcel holds only strings and no file descriptors.
        return 0;
    }

}
