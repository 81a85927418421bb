/*
 * Holds one battery alert record as Gson maps it from JSON, linking a tracked user to an observer
 * within a circle, and exposes every field through plain getters and setters with no logic of its
 * own.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.BatteryAlerts;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BatteryAlertData {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("tracked_uid")
    @Expose
    private Integer trackedUid;
    @SerializedName("observer_uid")
    @Expose
    private Integer observerUid;
    /**
     * Sent as a number, not a JSON boolean, so callers compare it against integer values; as a
     * boxed Integer it is null when the key is absent.
     */
    @SerializedName("is_enabled")
    @Expose
    private Integer isEnabled;
    /**
     * Parsed as a full nested User object, separate from the numeric trackedUid; nothing in this
     * class keeps the two in step.
     */
    @SerializedName("tracked_user")
    @Expose
    private User trackedUser;
    /**
     * Also a numeric flag rather than a boolean, and null when the JSON lacks it.
     */
    @SerializedName("was_fired")
    @Expose
    private Integer wasFired;
    @SerializedName("circle_id")
    @Expose
    private Integer circleId;
    /**
     * Timestamps stay as the raw strings from the JSON; no date parsing happens in this class.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Integer getCircleId() {
        return circleId;
    }

    public void setCircleId(Integer circleId) {
        this.circleId = circleId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getWasFired() {
        return wasFired;
    }

    public void setWasFired(Integer wasFired) {
        this.wasFired = wasFired;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public User getTrackedUser() {
        return trackedUser;
    }

    public void setTrackedUser(User trackedUser) {
        this.trackedUser = trackedUser;
    }

    public Integer getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(Integer isEnabled) {
        this.isEnabled = isEnabled;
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

}
