/*
 * Holds one speed alert as parsed by Gson. It links an observer, a circle and a tracked user, and
 * gives the speed limit as a whole number and its unit as separate text. The tracked user appears
 * both as its id and as a nested User object. All fields are boxed or references, so any key
 * absent from the JSON leaves that field null.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.SpeedAlerts;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpeedAlertsData {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("observer_uid")
    @Expose
    private Integer observerUid;
    @SerializedName("circle_id")
    @Expose
    private Integer circleId;
    @SerializedName("tracked_uid")
    @Expose
    private Integer trackedUid;
    /**
     * Integer only, so a fractional limit in the JSON would not parse into this field; the unit
     * needed to read it is in the separate unit field.
     */
    @SerializedName("speed")
    @Expose
    private Integer speed;
    @SerializedName("unit")
    @Expose
    private String unit;
    /**
     * Filled from a nested "tracked_user" object when the reply includes one; trackedUid can be
     * set while this is null.
     */
    @SerializedName("tracked_user")
    @Expose
    private User trackedUser;


    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Integer getTrackedUid() {
        return trackedUid;
    }

    public void setTrackedUid(Integer trackedUid) {
        this.trackedUid = trackedUid;
    }

    public User getTrackedUser() {
        return trackedUser;
    }

    public void setTrackedUser(User trackedUser) {
        this.trackedUser = trackedUser;
    }

    public Integer getObserverUid() {
        return observerUid;
    }

    public void setObserverUid(Integer observerUid) {
        this.observerUid = observerUid;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCircleId() {
        return circleId;
    }

    public void setCircleId(Integer circleId) {
        this.circleId = circleId;
    }

    public Integer getSpeed() {
        return speed;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }
}
