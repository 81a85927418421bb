/*
 * Gson fills both fields from the JSON keys success and data, data as one PlaceResponseData object
 * rather than a list.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to creating or updating a place: the saved place.
 */
public class PlaceResponse {

    /**
     * Boxed, so a missing key leaves it null and unboxing it throws.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private PlaceResponseData data;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public PlaceResponseData getData() {
        return data;
    }

    public void setData(PlaceResponseData data) {
        this.data = data;
    }

}
