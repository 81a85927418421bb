/*
 * Wraps a create-circle reply, a success flag plus the created CreateCircleData, for Gson parsing
 * and for passing through a Parcel.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateCircleResponse implements Parcelable
{
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private CreateCircleData data;


    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public CreateCircleData getData() {
        return data;
    }

    public void setData(CreateCircleData data) {
        this.data = data;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.success);
        // writeParcelable stores the class name before the contents and writes a null marker when
        // data is null, so a reply without data comes back with null data.
        dest.writeParcelable(data, flags);
    }

    public CreateCircleResponse() {
    }

    protected CreateCircleResponse(Parcel in) {
        this.success = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Reads in the same order as writeToParcel, the flag first and then the nested object,
        // using CreateCircleData's class loader to find its CREATOR.
        this.data = in.readParcelable(CreateCircleData.class.getClassLoader());
    }

    public static final Creator<CreateCircleResponse> CREATOR = new Creator<CreateCircleResponse>() {
        @Override
        public CreateCircleResponse createFromParcel(Parcel source) {
            return new CreateCircleResponse(source);
        }

        @Override
        public CreateCircleResponse[] newArray(int size) {
            return new CreateCircleResponse[size];
        }
    };
}
