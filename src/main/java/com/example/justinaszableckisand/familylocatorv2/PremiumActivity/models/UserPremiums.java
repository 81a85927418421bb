/*
 * Gson model that wraps one UserPremiumsData object under the JSON key "data".
 */
package com.example.justinaszableckisand.familylocatorv2.PremiumActivity.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope for the signed-in user's subscribed circles.
 */
public class UserPremiums {

    /**
     * Gson leaves this null when the reply has no data key.
     */
    @SerializedName("data")
    @Expose
    private UserPremiumsData data;

    public UserPremiumsData getData() {
        return data;
    }

    public void setData(UserPremiumsData data) {
        this.data = data;
    }

}
