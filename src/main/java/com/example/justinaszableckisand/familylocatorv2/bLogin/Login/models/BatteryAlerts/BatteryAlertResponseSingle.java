/*
 * Gson model of a single-alert reply: a success flag, and the created alert under "data" as
 * BatteryAlertData.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.BatteryAlerts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to creating a battery alert: the new alert.
 */
public class BatteryAlertResponseSingle {

    /**
     * Boxed, so it is null when the key is missing; unboxing it without a check would throw.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private BatteryAlertData data;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public BatteryAlertData getData() {
        return data;
    }

    public void setData(BatteryAlertData data) {
        this.data = data;
    }

}
