/*
 * Gson fills both fields from the JSON keys success and data, data as one CircleUsersData, which
 * holds the circle and its users.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope for one circle with its members.
 */
public class CircleUsers {

    /**
     * Boxed, so a missing key leaves it null.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private CircleUsersData data;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public CircleUsersData getData() {
        return data;
    }

    public void setData(CircleUsersData data) {
        this.data = data;
    }

}
