/*
 * Gson fills both fields from the JSON keys success and data, data as a list of CirclePlaceData;
 * the accessors add no checks.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Envelope for the places of a circle.
 */
public class Place {

    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * Stays null when the reply lacks the key; getUserAddress checks for that.
     */
    @SerializedName("data")
    @Expose
    private List<CirclePlaceData> data = null;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public List<CirclePlaceData> getData() {
        return data;
    }

    public void setData(List<CirclePlaceData> data) {
        this.data = data;
    }

}
