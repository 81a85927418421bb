/*
 * Holds the step-challenge state that Gson maps from JSON: the previous winner with their step
 * count, the current goal and a map of step counts. Each getter returns the stored object itself,
 * and each setter replaces it.
 */
package com.example.justinaszableckisand.familylocatorv2.Steps;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class StepsGoalData {

    @SerializedName("last_winner")
    @Expose
    private User lastWinner;
    /**
     * Boxed, so it stays null when the key is absent, unlike stepsGoal, which is a primitive and
     * stays 0.
     */
    @SerializedName("last_winner_steps")
    @Expose
    private Integer lastWinnerSteps;
    @SerializedName("steps_goal")
    @Expose
    private int stepsGoal;
    /**
     * Gson reads each JSON object key into an Integer, e.g. key "12" becomes 12.
     */
    @SerializedName("users_steps")
    @Expose
    private HashMap<Integer, Integer> usersSteps;

    public User getLastWinner() {
        return lastWinner;
    }

    public void setLastWinner(User lastWinner) {
        this.lastWinner = lastWinner;
    }

    public Integer getLastWinnerSteps() {
        return lastWinnerSteps;
    }

    public void setLastWinnerSteps(Integer lastWinnerSteps) {
        this.lastWinnerSteps = lastWinnerSteps;
    }


    public int getStepsGoal() {
        return stepsGoal;
    }

    public void setStepsGoal(int stepsGoal) {
        this.stepsGoal = stepsGoal;
    }

    /**
     * Returns the live map, so changes made through it show in this object.
     */
    public HashMap<Integer, Integer> getUsersSteps() {
        return usersSteps;
    }

    public void setUsersSteps(HashMap<Integer, Integer> usersSteps) {
        this.usersSteps = usersSteps;
    }

}
