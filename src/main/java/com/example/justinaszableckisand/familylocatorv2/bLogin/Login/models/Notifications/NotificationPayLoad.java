/*
 * Gson model of an event's payload. Ids are boxed Integers and coordinates are strings, so missing
 * keys leave nulls instead of zeros.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What an event is about: the member (userId), the circle and the position, kept as strings.
 */
public class NotificationPayLoad {

    /**
     * A second type field, separate from the one in NotificationMessage; Gson parses the two
     * independently.
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("circle_id")
    @Expose
    private Integer circleId;
    /**
     * lat and lng must be parsed into numbers before use; a null or non-numeric string throws when
     * parsed.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lng")
    @Expose
    private String lng;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getCircleId() {
        return circleId;
    }

    public void setCircleId(Integer circleId) {
        this.circleId = circleId;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

}
