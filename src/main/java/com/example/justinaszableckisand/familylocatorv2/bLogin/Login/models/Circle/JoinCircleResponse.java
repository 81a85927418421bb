/*
 * Models the server reply to a circle invitation check: an error message, a success flag and the
 * joined circle's data. The join presenter reads all three fields and hands the whole object to
 * the view's loadNextActivity. As a Parcelable it can also be written to and rebuilt from a
 * Parcel.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JoinCircleResponse implements Parcelable {

    /**
     * Filled only from JSON; writeToParcel skips it, so an instance rebuilt from a Parcel always
     * has a null error.
     */
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private JoinCircleData data;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public JoinCircleData getData() {
        return data;
    }

    public void setData(JoinCircleData data) {
        this.data = data;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.success);
        // Only success and data are written, in this order, which the Parcel constructor below
        // mirrors; this call needs JoinCircleData to be Parcelable.
        dest.writeParcelable(data, flags);

    }

    public JoinCircleResponse() {
    }

    protected JoinCircleResponse(Parcel in) {
        this.success = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Uses JoinCircleData's class loader so its CREATOR can be found; if null was written
        // here, data comes back null.
        this.data = in.readParcelable(JoinCircleData.class.getClassLoader());

    }

    public static final Creator<JoinCircleResponse> CREATOR = new Creator<JoinCircleResponse>() {
        @Override
        public JoinCircleResponse createFromParcel(Parcel source) {
            return new JoinCircleResponse(source);
        }

        @Override
        public JoinCircleResponse[] newArray(int size) {
            return new JoinCircleResponse[size];
        }
    };
}
