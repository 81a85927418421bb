/*
 * Gson model of one circle place, with its id, creator, name, address, centre and radius.
 * HistoryUserPositions refers to it for the place a position lies in.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One place of a circle: a named circle on the map, radius in meters around lat/lng. lat and lng
 * are kept as the strings the server sends; callers parse them with Double.valueOf.
 */
public class CirclePlaceData {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Boxed, so it is null when the JSON has no creator_id key.
     */
    @SerializedName("creator_id")
    @Expose
    private Integer creatorId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Double.valueOf throws NumberFormatException on a non-numeric string and NullPointerException
     * on null, so a place missing lat or lng fails when callers parse it.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lng")
    @Expose
    private String lng;
    /**
     * Unlike the other fields this is a primitive int, so a missing or null radius key leaves it
     * at 0 rather than null.
     */
    @SerializedName("radius")
    @Expose
    private int radius;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(Integer creatorId) {
        this.creatorId = creatorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

}
