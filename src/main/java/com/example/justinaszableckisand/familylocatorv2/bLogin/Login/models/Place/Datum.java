/*
 * One item of a place reply as parsed by Gson: an id, the tracked user's id, two notification
 * settings held as integers, and the nested tracked user object. It also has a place id that the
 * JSON keys do not name.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("tracked_uid")
    @Expose
    private Integer trackedUid;
    /**
     * Held as Integer here, while InOut reads the same key as Boolean; each class follows its own
     * reply.
     */
    @SerializedName("notify_in")
    @Expose
    private Integer notifyIn;
    @SerializedName("notify_out")
    @Expose
    private Integer notifyOut;
    /**
     * Parsed as a full nested User object, not just an id.
     */
    @SerializedName("tracked_user")
    @Expose
    private User trackedUser;

    private Integer PlaceId;

    public Integer getPlaceId() {
        return PlaceId;
    }

    public void setPlaceId(Integer placeId) {
        PlaceId = placeId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getTrackedUid() {
        return trackedUid;
    }

    public void setTrackedUid(Integer trackedUid) {
        this.trackedUid = trackedUid;
    }

    public Integer getNotifyIn() {
        return notifyIn;
    }

    public void setNotifyIn(Integer notifyIn) {
        this.notifyIn = notifyIn;
    }

    public Integer getNotifyOut() {
        return notifyOut;
    }

    public void setNotifyOut(Integer notifyOut) {
        this.notifyOut = notifyOut;
    }

    public User getTrackedUser() {
        return trackedUser;
    }

    public void setTrackedUser(User trackedUser) {
        this.trackedUser = trackedUser;
    }

}
