/*
 * The chat rooms list screen and its presenter talk through this pair. The presenter fetches a
 * circle's rooms with an API key. The view either fills its list or handles the failure.
 */
package com.example.justinaszableckisand.familylocatorv2.Messages

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.ChatRoomData

interface MessagesRoomsActivityContract {

    interface View : BaseView<Presenter> {
        fun prepareRecyclerView(chatRoomsList: List<ChatRoomData>)
        fun handleNotSuccess()
    }

    interface Presenter : BasePresenter {
        fun getAllChatRooms(circleId: Int, apiKey: String)
    }
}
