/*
 * Holds a reply that lists circles: a success flag and a list of CircleData parsed by Gson. It
 * implements Parcelable by writing the flag first and then the list.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.CircleData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CircleResponse implements Parcelable
{
    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("data")
    @Expose
    private List<CircleData> data = null;

    @Override
    public int describeContents() {
        return 0;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public List<CircleData> getData() {
        return data;
    }

    public void setData(List<CircleData> data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(success);
        // writeList writes the size and then each element through writeValue, so the constructor
        // reads the list back element by element.
        dest.writeList(data);
    }

    public CircleResponse() {

    }

    protected CircleResponse(Parcel in) {
        this.success = (Boolean) in.readValue((Boolean.class.getClassLoader()));
        // A fresh ArrayList is needed because readList appends into an existing list; when a null
        // list was written, no items are read, so the field ends up empty rather than null.
        this.data = new ArrayList<CircleData>();
        // The CircleData class loader is passed so readValue can resolve each element's class
        // while rebuilding the list.
        in.readList(this.data, com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.CircleData.class.getClassLoader());
    }

    public static final Creator<CircleResponse> CREATOR = new Creator<CircleResponse>() {
        @Override
        public CircleResponse createFromParcel(Parcel source) {
            return new CircleResponse(source);
        }

        @Override
        public CircleResponse[] newArray(int size) {
            return new CircleResponse[size];
        }
    };
}
