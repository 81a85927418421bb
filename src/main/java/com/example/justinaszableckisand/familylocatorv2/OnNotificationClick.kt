/*
 * Callback that hands the clicked notification's NotificationData to its implementer.
 */
package com.example.justinaszableckisand.familylocatorv2

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications.NotificationData

interface OnNotificationClick {

    fun onNotificationClick(data: NotificationData)
}
