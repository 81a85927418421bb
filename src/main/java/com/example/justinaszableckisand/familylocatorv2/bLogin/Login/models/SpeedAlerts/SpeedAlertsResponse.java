/*
 * Gson target for a reply listing speed alerts: a success flag and the "data" array as
 * SpeedAlertsData items.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.SpeedAlerts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpeedAlertsResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * Both the JSON key "data" and the Java name matter; the field stays null when the reply has
     * no "data".
     */
    @SerializedName("data")
    @Expose
    private List<SpeedAlertsData> speedAlertsData = null;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public List<SpeedAlertsData> getSpeedAlertsData() {
        return speedAlertsData;
    }

    public void setSpeedAlertsData(List<SpeedAlertsData> results) {
        this.speedAlertsData = results;
    }

}
