/*
 * Listener for a battery alert Switch toggle that receives the switch, its new state and the alert
 * entry it belongs to.
 */
package com.example.justinaszableckisand.familylocatorv2.BatteryAlerts

import android.widget.Switch

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.BatteryAlerts.BatteryAlertData

interface OnBatteryAlertSwitchChange {
    fun onBatteryAlertSwitchChange(switchSelf: Switch, status: Boolean, batteryAlertData: BatteryAlertData)
}
