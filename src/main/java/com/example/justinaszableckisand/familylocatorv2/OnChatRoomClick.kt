/*
 * Callback that receives the ChatRoomData of a chat room the user clicked.
 */
package com.example.justinaszableckisand.familylocatorv2

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.ChatRoomData

interface OnChatRoomClick {

    fun onChatRoomClicked(chatRoom: ChatRoomData)
}
