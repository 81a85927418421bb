/*
 * Callback for a speed-alert toggle. It passes the Switch itself, its new state and that user's
 * alert data.
 */
package com.example.justinaszableckisand.familylocatorv2.SpeedLimitAlerts

import android.widget.Switch

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.SpeedAlerts.SpeedAlertsData

interface OnSwitchPositinionChange {
    fun onSwitchPositinionChange(switchSelf: Switch, status: Boolean, userSpeedAlertsData: SpeedAlertsData)
}
