/*
 * The chat screen and its presenter talk through these two interfaces. The presenter takes users,
 * an API key and circle or chat room ids, runs the server calls, and reports results back through
 * the View methods. Each presenter registers itself with its view when it is constructed, as
 * ChatActivityPresenter shows.
 */
package com.example.justinaszableckisand.familylocatorv2.Messages.ChatActivity

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.ChatRoomData
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.CreateChatRoomResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User

interface ChatActivityContract {

    interface View: BaseView<Presenter> {

        fun setupRcUsers(usersList: List<User>)
        fun updateViewAfterCreateChatRoom(createChatRoomResponse: CreateChatRoomResponse)
        /**
         * Receives the same CreateChatRoomResponse that was given to sendMessage, not the send
         * result, so the view can refresh that room.
         */
        fun updateAfterMessageSend(createChatRoomResponse: CreateChatRoomResponse)
        /**
         * usersList from getAllChatRooms is passed through here unchanged, next to the fetched
         * rooms.
         */
        fun prepareChat(chatRoomsList: List<ChatRoomData>, users: List<User>)
    }

    interface Presenter: BasePresenter {

        /**
         * Only the users' ids reach the server, in list order.
         */
        fun createChat(users: List<User>, apiKey: String, circleId: Int)
        fun getAllUsers(circleId: Int, apiKey: String)
        fun sendMessage(createChatRoomResponse: CreateChatRoomResponse, apiKey: String, message: String)
        fun getChatMessages(users: List<User>, chatRoomId: Int, apiKey: String)
        fun updateReadedMessagesBeforeLeave(chatId: Int, apiKey: String)
        fun getAllChatRooms(usersList: List<User>, circleId: Int, apiKey: String)
    }
}
