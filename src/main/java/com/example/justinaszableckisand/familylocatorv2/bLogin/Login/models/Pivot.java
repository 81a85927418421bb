/*
 * Holds the three per-membership values Gson reads from a pivot JSON object, a user id, a circle
 * id and a location sharing setting, and carries them across a Parcel in a fixed order.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pivot implements Parcelable {

    @SerializedName("uid")
    @Expose
    private Integer uid;
    @SerializedName("circle_id")
    @Expose
    private Integer circleId;

    /**
     * Kept as a number rather than a boolean, and null when the key is missing.
     */
    @SerializedName("location_sharing")
    @Expose
    private Integer locationSharing;


    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public Integer getCircleId() {
        return circleId;
    }

    public void setCircleId(Integer circleId) {
        this.circleId = circleId;
    }


    public Integer getLocationSharing() {
        return locationSharing;
    }

    public void setLocationSharing(Integer locationSharing) {
        this.locationSharing = locationSharing;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boxed Integer goes through writeValue, which records a type tag, so a null field
        // survives the round trip and comes back as null.
        dest.writeValue(this.uid);
        dest.writeValue(this.circleId);
        dest.writeValue(this.locationSharing);
    }

    public Pivot() {

    }

    /**
     * Reads the fields in the order writeToParcel wrote them: uid, circleId, then locationSharing.
     * A Parcel has no field names, so any reordering shifts the values.
     */
    protected Pivot(Parcel in) {
        this.uid = (Integer) in.readValue((Integer.class.getClassLoader()));
        this.circleId = (Integer) in.readValue((Integer.class.getClassLoader()));
        this.locationSharing = (Integer) in.readValue((Integer.class.getClassLoader()));
    }

    /**
     * Android finds this static field by name to rebuild Pivot objects from a Parcel, for example
     * through readParcelable.
     */
    public static final Creator<Pivot> CREATOR = new Creator<Pivot>() {
        @Override
        public Pivot createFromParcel(Parcel source) {
            return new Pivot(source);
        }

        @Override
        public Pivot[] newArray(int size) {
            return new Pivot[size];
        }
    };
}
