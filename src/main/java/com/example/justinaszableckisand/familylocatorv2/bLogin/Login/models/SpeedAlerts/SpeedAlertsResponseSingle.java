/*
 * Gson target for a reply carrying one speed alert: "data" is a single object here, not an array
 * as in SpeedAlertsResponse.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.SpeedAlerts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpeedAlertsResponseSingle {

    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * Gson would fail to parse the reply if "data" arrived as an array for this class.
     */
    @SerializedName("data")
    @Expose
    private SpeedAlertsData speedAlertsData = null;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public SpeedAlertsData getSpeedAlertsData() {
        return speedAlertsData;
    }

    public void setSpeedAlertsData(SpeedAlertsData results) {
        this.speedAlertsData = results;
    }

}
