package com.example.justinaszableckisand.familylocatorv2.PremiumActivity.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The subscription a promo code gave the circle; expired_at is when it ends.
 */
public class PromoResponseData {

    @SerializedName("expired_at")
    @Expose
    private String expiredAt;

    public String getExpiredAt() {
        return expiredAt;
    }

    public void setExpiredAt(String expiredAt) {
        this.expiredAt = expiredAt;
    }

}
