/*
 * Gson model of an events reply: a success flag, and one NotificationsDataFromResponse page under
 * "data".
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope for one page of events.
 */
public class NotificationsResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * The page holds the list of events and the link to the next page; this field is null if data
     * is missing.
     */
    @SerializedName("data")
    @Expose
    private NotificationsDataFromResponse data;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public NotificationsDataFromResponse getData() {
        return data;
    }

    public void setData(NotificationsDataFromResponse data) {
        this.data = data;
    }

}
