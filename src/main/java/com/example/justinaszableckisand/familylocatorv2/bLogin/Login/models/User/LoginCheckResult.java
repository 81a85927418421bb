/*
 * Holds the reply to an email check, a success flag and a name, which Gson fills from the JSON
 * keys "success" and "name" and which Android can pass between components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, success first
 * and then name.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginCheckResult implements Parcelable {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("name")
    @Expose
    private String name;

    public static final Creator<LoginCheckResult> CREATOR = new Creator<LoginCheckResult>() {
        @Override
        public LoginCheckResult createFromParcel(Parcel in) {
            return new LoginCheckResult(in);
        }

        @Override
        public LoginCheckResult[] newArray(int size) {
            return new LoginCheckResult[size];
        }
    };

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public LoginCheckResult() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue is used for the boxed Boolean so that a null flag is written as null rather
        // than forced to true or false.
        parcel.writeValue(success);
        parcel.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected LoginCheckResult(Parcel in) {
        // readValue gives back null when null was written, so a missing success flag stays null
        // after the trip through the Parcel.
        success = (Boolean) in.readValue(Boolean.class.getClassLoader());
        name = in.readString();

    }
}
