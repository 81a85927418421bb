/*
 * Holds the data part of a reply to a place creation request. The id is numeric, but the tracked
 * uid and the two notify flags are read as Strings. Gson's String handling accepts JSON numbers
 * and booleans too, so a value like 12 or true comes back as the text "12" or "true".
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserPlaceCreatedResponseData {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("tracked_uid")
    @Expose
    private String trackedUid;
    @SerializedName("notify_in")
    @Expose
    private String notifyIn;
    @SerializedName("notify_out")
    @Expose
    private String notifyOut;

    public String getTrackedUid() {
        return trackedUid;
    }

    public void setTrackedUid(String trackedUid) {
        this.trackedUid = trackedUid;
    }

    public String getNotifyIn() {
        return notifyIn;
    }

    public void setNotifyIn(String notifyIn) {
        this.notifyIn = notifyIn;
    }

    public String getNotifyOut() {
        return notifyOut;
    }

    public void setNotifyOut(String notifyOut) {
        this.notifyOut = notifyOut;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

}
