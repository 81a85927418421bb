/*
 * Holds one entry of a history reply: a status, a duration, a maximum speed kept as text, and a
 * list of positions. It is filled by Gson from the JSON keys or by the four-argument constructor.
 * As a Parcelable it is written and read back field by field in the same order: status, duration,
 * maxSpeed, positions. Any new field must go into both writeToParcel and the Parcel constructor at
 * the same position.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HistoryUser implements Parcelable {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("duration")
    @Expose
    private long duration;
    @SerializedName("max_speed")
    @Expose
    private String maxSpeed;
    @SerializedName("positions")
    @Expose
    private List<HistoryUserPositions> positions = null;

    public HistoryUser() {
    }

    /**
     * Assignment order here does not matter; only the Parcel read and write order is fixed.
     */
    public HistoryUser(String status, long duration, String maxSpeed, List<HistoryUserPositions> positions) {
        this.status = status;
        this.duration = duration;
        this.positions = positions;
        this.maxSpeed = maxSpeed;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(String maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public List<HistoryUserPositions> getPositions() {
        return positions;
    }

    public void setPositions(List<HistoryUserPositions> positions) {
        this.positions = positions;
    }

    public static final Creator<HistoryUser> CREATOR = new Creator<HistoryUser>() {
        @Override
        public HistoryUser createFromParcel(Parcel in) {
            return new HistoryUser(in);
        }

        @Override
        public HistoryUser[] newArray(int size) {
            return new HistoryUser[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a mismatch would shift every
     * later value.
     */
    protected HistoryUser(Parcel in) {
        status = in.readString();
        // writeValue boxed the long into a Long, so readValue returns a Long that the cast unboxes
        // back into the field.
        duration = (Long) in.readValue(long.class.getClassLoader());
        maxSpeed = in.readString();
        // A new list is filled in place, so positions is never null after unparcelling.
        positions = new ArrayList<HistoryUserPositions>();
        in.readList(positions, HistoryUserPositions.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        // Written with writeValue, not writeLong, so the read side must use readValue with a cast.
        dest.writeValue(duration);
        dest.writeString(maxSpeed);
        dest.writeList(positions);
    }
}
