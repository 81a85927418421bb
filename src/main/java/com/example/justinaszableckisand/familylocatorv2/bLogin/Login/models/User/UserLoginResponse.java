/*
 * Wraps a login reply, a success flag and the User under "data", which Gson fills from the JSON
 * and which can be passed between Android components as a Parcelable. The Parcel round trip writes
 * success and then the nested User, and the Parcel constructor reads them back in the same order.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserLoginResponse implements Parcelable {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private User data;

    public final static Parcelable.Creator<UserLoginResponse> CREATOR = new Creator<UserLoginResponse>() {
        @Override
        public UserLoginResponse createFromParcel(Parcel in) {
            return new UserLoginResponse(in);
        }

        @Override
        public UserLoginResponse[] newArray(int size) {
            return new UserLoginResponse[size];
        }
    };

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public User getData() {
        return data;
    }

    public void setData(User data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Written as a boxed value so that a null success flag survives the round trip as null.
        parcel.writeValue(success);
        // The nested User is written as a Parcelable, with the flags passed through; a null data
        // field is written as null and read back as null.
        parcel.writeParcelable(data, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public UserLoginResponse() {
    }

    protected UserLoginResponse(Parcel in) {
        success = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // User's class loader is needed so that readParcelable can find User's CREATOR when it
        // rebuilds the nested object.
        data = in.readParcelable(User.class.getClassLoader());
    }
}
