/*
 * Runs the chat screen's server calls through NetworkingManager's main API and passes successful
 * results to the view. Each method builds one Retrofit request and enqueues it, so view updates
 * happen in callbacks after the method has returned. The presenter holds no state beyond the
 * context and the view. Arguments such as the users list or the chat room response are captured by
 * the callbacks and handed back to the view unchanged.
 */
package com.example.justinaszableckisand.familylocatorv2.Messages.ChatActivity

import android.content.Context
import android.util.Log
import com.example.justinaszableckisand.familylocatorv2.DefaultConstants
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.ChatRoomsResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.CreateChatRoomResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.Messages.MessagesResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.SendMessage.SendMessageResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * mContext is handed to NetworkingManager.getMainApi on every request.
 */
class ChatActivityPresenter(val mContext: Context, val mView: ChatActivityContract.View): ChatActivityContract.Presenter {

    /**
     * Registering here means the view has its presenter as soon as this object is constructed.
     */
    init {
        mView.setPresenter(this)
    }

    override fun onCreate() {
        TODO("not implemented")
    }

    override fun onResume() {
        TODO("not implemented")
    }

    /**
     * Collects the ids into an IntArray for the request. For example, users with ids 3 and 7 are
     * sent as [3, 7].
     */
    override fun createChat(users: List<User>, apiKey: String, circleId: Int) {
        val usersId: MutableList<Int> = mutableListOf()
        for (user: User in users) {
            usersId.add(user.id)
        }
        NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)
                .createChatRoom(apiKey = apiKey ,circleId = circleId, usersInChatRoom = usersId.toIntArray())
                .enqueue(object : Callback<CreateChatRoomResponse> {
                    override fun onFailure(call: Call<CreateChatRoomResponse>, t: Throwable) {

                    }

                    override fun onResponse(call: Call<CreateChatRoomResponse>, response: Response<CreateChatRoomResponse>) {
                        // The view is updated only when both the HTTP status is successful and the
                        // body's own success flag is true. Otherwise the view gets no signal.
                        if (response.isSuccessful && response.body()!!.success) {
                            if (response.body() != null) {
                                mView.updateViewAfterCreateChatRoom(response.body()!!)
                            }
                        }
                    }

                })
    }

    /**
     * Requests the messages of one chat room, identified by chatRoomId and authorised by apiKey.
     */
    override fun getChatMessages(users: List<User>, chatRoomId: Int, apiKey: String) {
        NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)
                .getChatMessages(apiKey = apiKey, chatRoomID = chatRoomId)
                .enqueue(object : Callback<MessagesResponse> {
                    override fun onFailure(call: Call<MessagesResponse>, t: Throwable) {

                    }

                    override fun onResponse(call: Call<MessagesResponse>, response: Response<MessagesResponse>?) {
                        // The loaded messages are not handled
                    }

                })
    }

    override fun getAllUsers(circleId: Int, apiKey: String) {
        NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)
                .getAllCircleUsers(circleId, apiKey)
                .enqueue(object : Callback<CircleUsers> {
                    override fun onResponse(call: Call<CircleUsers>, response: Response<CircleUsers>) {
                        // Three things must all hold before setupRcUsers is called: an HTTP
                        // success, a body success flag, and non-null data. If any of them fails,
                        // the view hears nothing.
                        if (response.isSuccessful && response.body()!!.success) {
                            if (response.body() != null && response.body()?.data != null) {
                                Log.e("onResponse", "responseOk")
                                mView.setupRcUsers(response.body()!!.data.users)
                            }
                         }
                    }

                    override fun onFailure(call: Call<CircleUsers>, t: Throwable) {

                    }
                })
    }

    /**
     * The room id is read from createChatRoomResponse.data.id. On success the view gets that same
     * response object back, not the SendMessageResponse.
     */
    override fun sendMessage(createChatRoomResponse: CreateChatRoomResponse, apiKey: String, message: String) {
        NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)
                .sendMessageToChatRoom(chatRoomID = createChatRoomResponse.data.id, apiKey = apiKey, message = message)
                .enqueue(object : Callback<SendMessageResponse>{
                    override fun onFailure(call: Call<SendMessageResponse>, t: Throwable) {

                    }

                    override fun onResponse(call: Call<SendMessageResponse>, response: Response<SendMessageResponse>) {
                        if (response.isSuccessful && response.body()!!.success) {
                            if (response.body() != null) {
                                Log.e("onResponse", "responseOk")
                                mView.updateAfterMessageSend(createChatRoomResponse)
                            }
                        }
                    }
                })
    }

    /**
     * The caller is never told how this request turned out, because neither callback acts on the
     * result.
     */
    override fun updateReadedMessagesBeforeLeave(chatId: Int, apiKey: String) {
        NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)
                .updateReadedOnLeave(chatId = chatId, apiKey = apiKey)
                .enqueue(object : Callback<BasicApiResponse> {
                    override fun onFailure(call: Call<BasicApiResponse>, t: Throwable) {

                    }

                    override fun onResponse(call: Call<BasicApiResponse>, response: Response<BasicApiResponse>) {
                        // Nothing to do with the result
                    }
                })
    }

    /**
     * Unlike the other calls here, an HTTP response that is not a success reaches the view through
     * onError. usersList is only forwarded to prepareChat.
     */
    override fun getAllChatRooms(usersList: List<User>, circleId: Int, apiKey: String) {
        NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)
               .getCircleChats(circleId, apiKey)
               .enqueue(object : Callback<ChatRoomsResponse> {
                   override fun onFailure(call: Call<ChatRoomsResponse>, t: Throwable) {

                   }

                   override fun onResponse(call: Call<ChatRoomsResponse>, response: Response<ChatRoomsResponse>) {
                       // Only the HTTP status is checked here. The body's success flag is not
                       // consulted.
                       if (response.isSuccessful) {
                           if (response.body()?.chatRoomData != null) {
                               mView.prepareChat(response.body()!!.chatRoomData, usersList)
                           } else {
                               mView.onError("Something went wrong...")
                           }
                       } else {
                           // A 404 is read as an empty circle. For example, a 404 shows "There is
                           // no chat rooms", while a 500 shows the generic message.
                           if (response.code() == 404) {
                               mView.onError("There is no chat rooms")
                           } else {
                               mView.onError("Something went wrong...")
                           }
                       }
                   }
               })
    }
}
