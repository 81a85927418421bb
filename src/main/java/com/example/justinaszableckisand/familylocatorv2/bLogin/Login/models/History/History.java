/*
 * Holds one history reply parsed by Gson, with a success flag and a list of HistoryUser entries,
 * and lets it travel between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the two fields in the same order, success first and then the list.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class History implements Parcelable {

    /**
     * Boxed rather than primitive, so it stays null when the reply has no "success" key.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private List<HistoryUser> data = null;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public List<HistoryUser> getData() {
        return data;
    }

    public void setData(List<HistoryUser> data) {
        this.data = data;
    }

    /**
     * Android uses this to rebuild History objects, one at a time or as an array, from a Parcel.
     */
    public static final Creator<History> CREATOR = new Creator<History>() {
        @Override
        public History createFromParcel(Parcel in) {
            return new History(in);
        }

        @Override
        public History[] newArray(int size) {
            return new History[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, so a null success survives the round trip.
        dest.writeValue(success);
        dest.writeList(data);
    }

    protected History(Parcel in) {
        success = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // A fresh list is created before filling, so data is never null after unparcelling, even
        // when it was null when written.
        data = new ArrayList<HistoryUser>();
        in.readList(data, com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser.class.getClassLoader());
    }

    public History() {
    }


}
