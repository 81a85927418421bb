/*
 * Gson model of a reply that lists battery alerts: a success flag, and a list of BatteryAlertData
 * under "data".
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.BatteryAlerts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Envelope for the battery alerts the signed-in user set in a circle.
 */
public class BatteryAlertsResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * Stays null, not empty, when the reply has no data key, so callers must check it before
     * iterating.
     */
    @SerializedName("data")
    @Expose
    private List<BatteryAlertData> data = null;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public List<BatteryAlertData> getData() {
        return data;
    }

    public void setData(List<BatteryAlertData> data) {
        this.data = data;
    }

}
