package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One event of the events drawer. rcType is the list row type, set by the app: 99 for an event
 * row, 11 for the date headers the presenter inserts.
 */
public class NotificationData {

    @SerializedName("data")
    @Expose
    private NotificationMessage data;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    private int rcType = DefaultConstants.RC_TYPE_ITEM;

    public NotificationMessage getData() {
        return data;
    }

    public void setData(NotificationMessage data) {
        this.data = data;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getRcType() {
        return rcType;
    }

    public void setRcType(int rcType) {
        this.rcType = rcType;
    }

}
