/*
 * Callback that receives the HistoryUser whose step history should be shown on a map.
 */
package com.example.justinaszableckisand.familylocatorv2;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;

public interface OnUserHistoryStepMapDisplayListener {
    void onUserStepsHistoryMapDisplay(HistoryUser historyUser);
}
