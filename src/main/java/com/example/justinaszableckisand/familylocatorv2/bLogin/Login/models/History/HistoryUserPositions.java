package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.CirclePlaceData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One recorded position of a HistoryUser entry. created_at is "yyyy-MM-dd HH:mm:ss" in UTC, and
 * place is the circle place the position lies in, or null.
 */
public class HistoryUserPositions implements Parcelable {

    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lng")
    @Expose
    private String lng;
    @SerializedName("created_at")
    @Expose
    private String created_at;
    @SerializedName("place")
    @Expose
    private CirclePlaceData place;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public CirclePlaceData getPlace() {
        return place;
    }

    public void setPlace(CirclePlaceData place) {
        this.place = place;
    }

    public static final Creator<HistoryUserPositions> CREATOR = new Creator<HistoryUserPositions>() {
        @Override
        public HistoryUserPositions createFromParcel(Parcel in) {
            return new HistoryUserPositions(in);
        }

        @Override
        public HistoryUserPositions[] newArray(int size) {
            return new HistoryUserPositions[size];
        }
    };

    public HistoryUserPositions() {
    }

    /**
     * Reads in the order writeToParcel writes. place is not parcelled: the screens that receive a
     * parcelled HistoryUser read only coordinates and times.
     */
    protected HistoryUserPositions(Parcel in) {
        lat = in.readString();
        lng = in.readString();
        created_at = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lat);
        dest.writeString(lng);
        dest.writeString(created_at);
    }
}
