package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The store purchase that made a circle premium: the circle it is for and the subscription
 * product id.
 */
public class Purchase {

    @SerializedName("circle_id")
    @Expose
    private Integer circleId;
    @SerializedName("product_id")
    @Expose
    private String productId;

    public Integer getCircleId() {
        return circleId;
    }

    public void setCircleId(Integer circleId) {
        this.circleId = circleId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

}
