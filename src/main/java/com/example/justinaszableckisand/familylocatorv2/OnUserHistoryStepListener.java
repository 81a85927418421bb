/*
 * Callback pair for one HistoryUser: one method shows it on a map, the other reports its selected
 * steps.
 */
package com.example.justinaszableckisand.familylocatorv2;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;

public interface OnUserHistoryStepListener {
    void displayMap(HistoryUser historyUser);
    void onUserStepsSelected(HistoryUser historyUser);
}
