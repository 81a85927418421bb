/*
 * Gson model holding the list of UserPremiumDataHistory entries found under the JSON key "data".
 */
package com.example.justinaszableckisand.familylocatorv2.PremiumActivity.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The subscribed circles, each with its purchase.
 */
public class UserPremiumsData {

    /**
     * Starts as null and is set only by Gson, so it stays null, not empty, when the JSON has no
     * data key.
     */
    @SerializedName("data")
    @Expose
    private List<UserPremiumDataHistory> data = null;

    public List<UserPremiumDataHistory> getData() {
        return data;
    }

    public void setData(List<UserPremiumDataHistory> data) {
        this.data = data;
    }

}
