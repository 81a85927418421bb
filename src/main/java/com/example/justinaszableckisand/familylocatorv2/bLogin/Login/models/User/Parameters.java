/*
 * Carries one set of readings (speed, acc, phone usage, bat and steps), mapped by Gson from the
 * JSON keys named in the annotations. It can be passed between Android components as a Parcelable.
 * The fields are written and read in their own order (bat, steps, speed, acc, then phone usage),
 * which differs from their declaration order.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Parameters implements Parcelable {

    @SerializedName("speed")
    @Expose
    private String speed;
    @SerializedName("acc")
    @Expose
    private String acc;
    @SerializedName("phone_usage")
    @Expose
    private Object phoneUsage;
    @SerializedName("bat")
    @Expose
    private String bat;
    @SerializedName("steps")
    @Expose
    private String steps;


    public static final Creator<Parameters> CREATOR = new Creator<Parameters>() {
        @Override
        public Parameters createFromParcel(Parcel in) {
            return new Parameters(in);
        }

        @Override
        public Parameters[] newArray(int size) {
            return new Parameters[size];
        }
    };

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public Object getPhoneUsage() {
        return phoneUsage;
    }

    public void setPhoneUsage(Object phoneUsage) {
        this.phoneUsage = phoneUsage;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getBat() {
        return bat;
    }

    public void setBat(String bat) {
        this.bat = bat;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(bat);
        parcel.writeString(steps);
        parcel.writeString(speed);
        parcel.writeString(acc);
        // writeValue accepts only types that Parcel can marshal, so phoneUsage must hold such a
        // value (or null) when the object is parcelled, or this call throws at runtime.
        parcel.writeValue(phoneUsage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Parameters() {
    }

    protected Parameters(Parcel in) {
        bat = in.readString();
        steps = in.readString();
        speed = in.readString();
        acc = in.readString();
        // The class loader is passed so that readValue can rebuild phoneUsage when it holds a
        // Parcelable or other class-based value.
        phoneUsage = in.readValue(Parameters.class.getClassLoader());
    }
}
