/*
 * Gson model of the promo reply, whose only field is the JSON "data" object, parsed as
 * PromoResponseData.
 */
package com.example.justinaszableckisand.familylocatorv2.PremiumActivity.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to an accepted promo code.
 */
public class PromoResponse {

    /**
     * Gson leaves this null when the reply has no data key.
     */
    @SerializedName("data")
    @Expose
    private PromoResponseData data;

    public PromoResponseData getData() {
        return data;
    }

    public void setData(PromoResponseData data) {
        this.data = data;
    }

}
