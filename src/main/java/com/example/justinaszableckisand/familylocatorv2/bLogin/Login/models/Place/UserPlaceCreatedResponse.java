/*
 * Gson fills both fields from the JSON keys success and data, data as one
 * UserPlaceCreatedResponseData object; the accessors only read and write the fields.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to creating an arrive/leave alert setting.
 */
public class UserPlaceCreatedResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * Stays null when the reply carries no data key.
     */
    @SerializedName("data")
    @Expose
    private UserPlaceCreatedResponseData data;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public UserPlaceCreatedResponseData getData() {
        return data;
    }

    public void setData(UserPlaceCreatedResponseData data) {
        this.data = data;
    }

}
