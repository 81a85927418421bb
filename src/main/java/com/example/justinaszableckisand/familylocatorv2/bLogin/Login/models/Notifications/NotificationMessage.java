/*
 * Gson model of an event message. All four fields come straight from JSON keys of the same names,
 * and payload is parsed as NotificationPayLoad.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The message of an event: its type (for example "CheckIn", "Emergency", "LowBattery", "Speed"),
 * title and body, and the payload it is about.
 */
public class NotificationMessage {

    /**
     * Kept as a plain string, so a type the app does not know still parses, and callers must
     * handle unknown values themselves.
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("body")
    @Expose
    private String body;
    /**
     * Null when the event has no payload object.
     */
    @SerializedName("payload")
    @Expose
    private NotificationPayLoad payLoad;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public NotificationPayLoad getPayLoad() {
        return payLoad;
    }

    public void setPayLoad(NotificationPayLoad payLoad) {
        this.payLoad = payLoad;
    }

}
