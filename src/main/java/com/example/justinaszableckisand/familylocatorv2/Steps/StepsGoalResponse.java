package com.example.justinaszableckisand.familylocatorv2.Steps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope for a circle's steps competition. success is false when the circle has no goal yet.
 */
public class StepsGoalResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private StepsGoalData stepsGoalData;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public StepsGoalData getStepsGoalData() {
        return stepsGoalData;
    }

    public void setStepsGoalData(StepsGoalData stepsGoalData) {
        this.stepsGoalData = stepsGoalData;
    }

}
