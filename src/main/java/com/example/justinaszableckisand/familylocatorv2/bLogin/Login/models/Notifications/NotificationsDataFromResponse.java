package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of events. next_page_url is the link to the following page, or null on the last one.
 */
public class NotificationsDataFromResponse {

    @SerializedName("data")
    @Expose
    private List<NotificationData> data = null;
    @SerializedName("next_page_url")
    @Expose
    private String nextPageUrl;

    public List<NotificationData> getData() {
        return data;
    }

    public void setData(List<NotificationData> data) {
        this.data = data;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }

}
