/*
 * Pairs the chat screen's view with its presenter. The presenter opens a socket for one user,
 * loads a chat room's messages, sends messages and fetches further pages. It reports each result
 * back through the three view callbacks, and errors through the onError inherited from BaseView.
 */
package com.example.justinaszableckisand.familylocatorv2.Messages.ChatFragment

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.Messages.MessageData
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.Messages.MessagesResponseData
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.SendMessage.SendMessageData
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User

interface ChatContract {

    interface View: BaseView<Presenter> {
        /**
         * The presenter passes the users it received in getChatMessages unchanged, and
         * messagesList is the messages list taken from messagesResponseData.
         */
        fun prepareChatRecyclerView(userList: List<User>, messagesList: List<MessageData>, messagesResponseData: MessagesResponseData)
        fun updateRecyclerViewAfterMessageSend(sendedMessageData: SendMessageData)
        fun updateAfterGetNextPage(messagesResponseData: MessagesResponseData)

    }

    interface Presenter: BasePresenter {
        fun connectSockets(userId: Int)
        fun getChatMessages(users: List<User>, chatRoomId: Int, apiKey: String)
        fun sendMessage(chatRoomId: Int, apiKey: String, message: String, currentUserId: Int)
        /**
         * urlString must already carry a query string, because the presenter appends the API key
         * with an ampersand.
         */
        fun getNextPage(urlString: String, apiKey: String)
    }
}
