/*
 * Holds one place entry for an observer and a tracked user, as parsed by Gson. It records which
 * place is meant, whether entering and leaving should notify, and, through "is_in", whether the
 * tracked user is inside the place. All fields are boxed, so each key missing from the JSON leaves
 * null rather than 0 or false. Callers reading the Boolean getters should allow for null before
 * unboxing.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InOut {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("observer_uid")
    @Expose
    private Integer observerUid;
    @SerializedName("tracked_uid")
    @Expose
    private Integer trackedUid;
    @SerializedName("place_id")
    @Expose
    private Integer placeId;
    @SerializedName("notify_in")
    @Expose
    private Boolean notifyIn;
    @SerializedName("notify_out")
    @Expose
    private Boolean notifyOut;
    /**
     * The JSON key "is_in" maps to isIn, and its accessors are getIsIn and setIsIn.
     */
    @SerializedName("is_in")
    @Expose
    private Boolean isIn;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getObserverUid() {
        return observerUid;
    }

    public void setObserverUid(Integer observerUid) {
        this.observerUid = observerUid;
    }

    public Integer getTrackedUid() {
        return trackedUid;
    }

    public void setTrackedUid(Integer trackedUid) {
        this.trackedUid = trackedUid;
    }

    public Integer getPlaceId() {
        return placeId;
    }

    public void setPlaceId(Integer placeId) {
        this.placeId = placeId;
    }

    public Boolean getNotifyIn() {
        return notifyIn;
    }

    public void setNotifyIn(Boolean notifyIn) {
        this.notifyIn = notifyIn;
    }

    public Boolean getNotifyOut() {
        return notifyOut;
    }

    public void setNotifyOut(Boolean notifyOut) {
        this.notifyOut = notifyOut;
    }

    public Boolean getIsIn() {
        return isIn;
    }

    /**
     * The parameter keeps the JSON style name is_in; it only sets isIn.
     */
    public void setIsIn(Boolean is_in) {
        this.isIn = is_in;
    }

}
